/*
 * Declares the command set a printer model must provide: each call turns one printing action, such
 * as text, a bitmap, alignment, a style or a paper cut, into the bytes to send, and the enums
 * attach an int id to each option. The layout queries at the end report character counts and
 * column starts for a paper size, which the receipt formatters pass as 58 or 80.
 */
package com.braranor.invoicecenter.print.support;

import android.graphics.Bitmap;

public interface IPrinterCmd {
    enum Alignment {
        L(0), C(1), R(2);
        int id;

        Alignment(int id) {
            this.id = id;
        }
    }

    enum FontSize {
        L(1), // 大
        N(0), // 中
        M(-1); // 小
        int id;

        FontSize(int id) {
            this.id = id;
        }
    }

    enum WordSpaceSize {
        L(1), // 大
        N(0), // 中
        M(-1); // 小
        int id;

        WordSpaceSize(int id) {
            this.id = id;
        }
    }

    public byte[] initPrinter();

    public byte[] setAlignment(Alignment align);

    public byte[] setFontSize(FontSize fontSize);

    public byte[] setWordSpace(WordSpaceSize wordSpace);

    public byte[] printText(String text);

    public byte[] printBitmap(Bitmap bitmap, int usePrinterWidth, Alignment alignment);

    public byte[] feedLines(int n);

    public byte[] lineFeed();

    public byte[] cutPaper();

    public byte[] setPosition(int line, int row);

    public byte[] setBold(boolean bold);

    public byte[] setInverse(boolean inverse);

    public byte[] resetStyle();

    /** Line feed amount in dots (ESC 3 n). */
    public byte[] setLineSpacing(int n);


    public int getLineChars(int pageSize);

    public int getLeftColumnStart(int pageSize);

    public int getRightColumnStart(int pageSize);
}
