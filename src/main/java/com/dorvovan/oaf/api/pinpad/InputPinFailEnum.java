/*
 * Failure reasons passed to OnInputPinListener.onInputPinFail, including ENTER_BYPASS.
 */
package com.dorvovan.oaf.api.pinpad;

public enum InputPinFailEnum {
    CANCEL_INPUT, INPUT_TIMEOUT, OTHER_ERROR, PINKEY_NOT_EXIST, ENTER_BYPASS
}
