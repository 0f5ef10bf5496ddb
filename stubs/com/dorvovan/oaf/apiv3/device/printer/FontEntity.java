/* Stand-in for the N5 terminal SDK (com.dorvovan.oaf.apiv3, vendor jar): a printer font. */
package com.dorvovan.oaf.apiv3.device.printer;

public class FontEntity {

    private final DotMatrixFontEnum chFont;
    private final DotMatrixFontEnum ascFont;
    private final boolean underline;
    private final boolean zoomX;

    public FontEntity(DotMatrixFontEnum chFont, DotMatrixFontEnum ascFont) {
        this(chFont, ascFont, false, false);
    }

    public FontEntity(DotMatrixFontEnum chFont, DotMatrixFontEnum ascFont, boolean underline, boolean zoomX) {
        this.chFont = chFont;
        this.ascFont = ascFont;
        this.underline = underline;
        this.zoomX = zoomX;
    }

    public DotMatrixFontEnum getChFont() {
        return chFont;
    }

    public DotMatrixFontEnum getAscFont() {
        return ascFont;
    }
}
