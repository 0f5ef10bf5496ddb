/*
 * REQUEST or RESPONSE key mode, chosen for each dukptEncrypt call.
 */
package com.dorvovan.oaf.api.pinpad;

public enum DukptKeyModeEnum {
    REQUEST, RESPONSE
}
