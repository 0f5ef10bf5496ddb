/*
 * Normal or reversed display mode of a line.
 */
package com.dorvovan.oaf.api.display;

public enum DisplayModeEnum {
    POSITIVE_DISPLAY, REVERSED_DISPLAY
}
