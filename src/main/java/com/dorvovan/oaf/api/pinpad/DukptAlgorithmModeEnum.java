/*
 * ECB or CBC mode for dukptEncrypt, which also takes an iv.
 */
package com.dorvovan.oaf.api.pinpad;

public enum DukptAlgorithmModeEnum {
    ECB, CBC
}
