/*
 * MAC algorithms that a caller picks for PinPad.calculateMAC.
 */
package com.dorvovan.oaf.api.pinpad;

public enum MacTypeEnum {
    ECB, CBC, X919, MAC9606, DISPERSED_BY_MASTERKEY, DISPERSED_BY_MACKEY
}
