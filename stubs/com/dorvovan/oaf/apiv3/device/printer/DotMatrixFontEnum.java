/*
 * Stand-in for the N5 terminal SDK (com.dorvovan.oaf.apiv3, vendor jar, not published): a constant set.
 */
package com.dorvovan.oaf.apiv3.device.printer;

public enum DotMatrixFontEnum {
    CH_SONG_20X20, CH_SONG_24X24, ASC_SONG_8X16, ASC_SONG_12X24, ASC_SONG_BOLD_16X24
}
