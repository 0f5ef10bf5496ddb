/*
 * Working key kinds, sent by ordinal, so their order matters.
 */
package com.dorvovan.oaf.api.pinpad;

public enum WorkKeyTypeEnum {
    TDKEY, PINKEY, MACKEY
}
