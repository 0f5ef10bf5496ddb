/*
 * Gets the entered text entity, or an InputTextFailEnum reason.
 */
package com.dorvovan.oaf.api.pinpad;

public interface OnInputTextListener {

    void onInputTextSuccess(InputTextEntity entity);

    void onInputTextFail(InputTextFailEnum failEnum);

}
