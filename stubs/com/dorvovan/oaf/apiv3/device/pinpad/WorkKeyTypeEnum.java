/*
 * Stand-in for the N5 terminal SDK (com.dorvovan.oaf.apiv3, vendor jar, not published): a constant set.
 */
package com.dorvovan.oaf.apiv3.device.pinpad;

public enum WorkKeyTypeEnum {
    MACKEY, PINKEY, TDKEY, ENCRYPTIONKEY
}
