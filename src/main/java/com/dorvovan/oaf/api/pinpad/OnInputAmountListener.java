/*
 * Gets the entered amount entity, or an InputAmountFailEnum reason.
 */
package com.dorvovan.oaf.api.pinpad;

public interface OnInputAmountListener {

    void onInputAmountSuccess(InputAmountEntity entity);

    void onInputAmountFail(InputAmountFailEnum failEnum);

}
