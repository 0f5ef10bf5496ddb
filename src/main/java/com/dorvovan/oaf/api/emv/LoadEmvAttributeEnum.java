/*
 * Outcome reported to OnLoadEmvAttributeListener for key, AID and TLV loads.
 */
package com.dorvovan.oaf.api.emv;

public enum LoadEmvAttributeEnum {
    SUCCESS, PARAMETER_ERROR, OTHER_ERROR
}
