/*
 * Gets the entered PIN entity, or an InputPinFailEnum reason.
 */
package com.dorvovan.oaf.api.pinpad;

public interface OnInputPinListener {

    void onInputPinSuccess(InputPinEntity entity);

    void onInputPinFail(InputPinFailEnum failEnum);

}
