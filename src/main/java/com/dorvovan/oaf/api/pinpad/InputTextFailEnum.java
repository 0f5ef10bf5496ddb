/*
 * Failure reasons passed to OnInputTextListener.onInputTextFail.
 */
package com.dorvovan.oaf.api.pinpad;

public enum InputTextFailEnum {
    CANCEL_INPUT, INPUT_TIMEOUT, OTHER_ERROR
}
