/*
 * Direction of a DES call; PinPadByteUtil sends DECRYPT as 1, ENCRYPT as 0.
 */
package com.dorvovan.oaf.api.pinpad;

public enum DesModeEnum {
    ENCRYPT, DECRYPT
}
