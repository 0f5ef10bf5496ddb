/*
 * Success and error callbacks, both handed the JSON response as text.
 */
package com.solsatia.core.callback;

/**
 * Result of a payment-SDK call; both methods get a JSON string ({"code":..,"msg":..,"data":..}).
 */
public interface PayCallBack {

    void onSuccess(String response);

    void onError(String response);
}
