/*
 * Horizontal alignment of a line; MultiLineTransBytes sends its ordinal.
 */
package com.dorvovan.oaf.api.display;

public enum DisplayDirectEnum {
    ALIGN_LEFT_DISPLAY, ALIGN_CENTER_DISPLAY, ALIGN_RIGHT_DISPLAY
}
