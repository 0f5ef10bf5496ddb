/*
 * Stand-in for the N5 terminal SDK (com.dorvovan.oaf.apiv3, vendor jar, not published): the
 * built-in receipt printer. Appended content is kept as lines; startPrint "prints" them (they stay
 * readable through getPrintedLines) and reports the printer status (0 = ok, set with setStatus,
 * e.g. -1005 out of paper).
 */
package com.dorvovan.oaf.apiv3.device.printer;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

public class Printer {

    private final List<String> buffer = new ArrayList<>();
    private final List<String> printed = new ArrayList<>();
    private int status = 0;
    private GrayLevelEnum gray;
    private int letterSpacing;
    private Typeface typeface;

    public void initPrinter() {
        buffer.clear();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    public void setGray(GrayLevelEnum gray) {
        this.gray = gray;
    }

    public void setLetterSpacing(int spacing) {
        this.letterSpacing = spacing;
    }

    public void appendPrnStr(String text, FontEntity font, AlignEnum align) {
        buffer.add(text);
    }

    public void appendPrnStr(String text, int fontSize, AlignEnum align, boolean bold) {
        buffer.add(text);
    }

    public void appendPrnStr(String leftText, String rightText, int fontSize, boolean bold) {
        buffer.add(leftText + " " + rightText);
    }

    public void appendImage(Bitmap bitmap, AlignEnum align) {
        buffer.add("[image " + (bitmap == null ? 0 : bitmap.getWidth()) + "x" + (bitmap == null ? 0 : bitmap.getHeight()) + "]");
    }

    public void appendBarcode(String content, int height, int spacing, int textHeight, BarcodeFormatEnum format, AlignEnum align, boolean showText) {
        buffer.add("[barcode " + content + "]");
    }

    public void startPrint(boolean rollPaperEnd, OnPrintListener listener) {
        if (status == 0) {
            printed.addAll(buffer);
        }
        buffer.clear();
        if (listener != null) {
            listener.onPrintResult(status);
        }
    }

    public List<String> getPrintedLines() {
        return printed;
    }
}
