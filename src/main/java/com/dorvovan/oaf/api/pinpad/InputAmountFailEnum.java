/*
 * Failure reasons passed to OnInputAmountListener.onInputAmountFail.
 */
package com.dorvovan.oaf.api.pinpad;

public enum InputAmountFailEnum {
    CANCEL_INPUT, INPUT_TIMEOUT, OTHER_ERROR
}
