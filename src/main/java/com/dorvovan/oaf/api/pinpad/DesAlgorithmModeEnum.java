/*
 * DES, TDES or NONE; PinPadByteUtil sends DES as 1, the others as 0.
 */
package com.dorvovan.oaf.api.pinpad;

public enum DesAlgorithmModeEnum {
    DES, TDES, NONE
}
