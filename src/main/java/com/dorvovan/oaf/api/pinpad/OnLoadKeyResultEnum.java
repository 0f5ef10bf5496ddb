/*
 * Outcome codes that OnPinPadListener receives for every kind of key load.
 */
package com.dorvovan.oaf.api.pinpad;

public enum OnLoadKeyResultEnum {
    SUCCESS, ALGORITHM_NOTSUPPORT, KEY_NOT_EXIST, PARAMETER_ERROR, OTHER_ERROR
}
