/*
 * Implementers must handle onProcess as well as onSuccess and onError.
 */
package com.solsatia.core.callback;

/**
 * A PayCallBack that also reports the steps of a longer job (key loading, firmware update).
 */
public interface InitCallback extends PayCallBack {

    void onProcess(String message);
}
