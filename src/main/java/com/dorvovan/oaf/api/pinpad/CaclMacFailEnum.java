/*
 * Reasons passed to OnCalculatMACListener.onCalculationMacFail when a MAC cannot be computed.
 */
package com.dorvovan.oaf.api.pinpad;

public enum CaclMacFailEnum {
    ALGORITHM_NOTSUPPORT, KEY_NOT_EXIST, OTHER_ERROR
}
