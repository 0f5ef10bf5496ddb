/*
 * Turns each IPrinterCmd request into a byte array for a POS printer, built mostly through the
 * DataForSendToPrinterPos80 helpers, with text encoded as Big5. No method keeps state, so each
 * returned array stands alone and the arrays can be joined in any order. The getLineChars and
 * column-start methods return fixed counts that depend only on whether the paper width is exactly
 * 58.
 */
package com.braranor.invoicecenter.print.support;

import android.graphics.Bitmap;

import java.io.UnsupportedEncodingException;

import net.posprinter.utils.BitmapToByteData;
import net.posprinter.utils.DataForSendToPrinterPos80;

public class PosPrinterCmd implements IPrinterCmd {

    @Override
    public byte[] setPosition(int x, int y) {
       // Builds its bytes with the library's buzzing-hint call, passing x and y through unchanged
       // with a fixed third argument of 1.
       return DataForSendToPrinterPos80.printerOrderBuzzingHint(x, y, 1);
    }

    @Override
    public byte[] initPrinter() {
        return DataForSendToPrinterPos80.initializePrinter();
    }

    @Override
    public byte[] printBitmap(Bitmap bitmap, int margin, Alignment alignment) {
        // Left is the default, so Alignment.L and any other value, null included, fall through to
        // left.
        BitmapToByteData.AlignType type = BitmapToByteData.AlignType.Left;
        if (alignment == Alignment.C) {
            type = BitmapToByteData.AlignType.Center;
        } else if (alignment == Alignment.R) {
            type = BitmapToByteData.AlignType.Right;
        }
        // The raster conversion uses the Threshold bitmap type with a fixed first argument of 0;
        // margin is passed on unchanged.
        return DataForSendToPrinterPos80.printRasterBmp(0, bitmap, BitmapToByteData.BmpType.Threshold, type, margin);
    }

    @Override
    public byte[] setFontSize(FontSize size) {
        // N maps to 0x11 and L to 0x15; any other size, null included, keeps 0x00.
        int value = 0x00;
        if ( size == FontSize.N ) {
            value = 0x11;
        } else if ( size == FontSize.L ) {
            value = 0x15;
        }
        return DataForSendToPrinterPos80.selectCharacterSize(value);
    }

    @Override
    public byte[] setAlignment(Alignment alignment) {
        // C maps to 1 and R to 2; L and any other value stay 0.
        int value = 0x00;
        if ( alignment == Alignment.C ) {
            value = 0x01;
        } else if ( alignment == Alignment.R ) {
            value = 0x02;
        }
        return DataForSendToPrinterPos80.selectAlignment(value);
    }

    @Override
    public byte[] cutPaper() {
        return DataForSendToPrinterPos80.printAndFeedLine();
    }

    @Override
    public byte[] printText(String text) {
        return encodeBig5(text);
    }

    @Override
    public byte[] feedLines(int lines) {
        return DataForSendToPrinterPos80.printAndFeedForward(lines);
    }

    @Override
    public byte[] lineFeed() {
        return DataForSendToPrinterPos80.selectCutPagerModerAndCutPager(66, 1);
    }

    @Override
    public byte[] setWordSpace(WordSpaceSize size) {
        int left = 0x00;
        int right = 0x00;
        // N gives 3 on each side and L gives 6; any other size sends 0 and 0.
        if ( size == WordSpaceSize.N ) {
            left = 0x03;
            right = 0x03;
        }
        else if ( size == WordSpaceSize.L ) {
            left = 0x06;
            right = 0x06;
        }

        return DataForSendToPrinterPos80.setChineseCharLeftAndRightSpace(left, right);
    }

    @Override
    public byte[] setInverse(boolean b) {
        int value = 0x00;
        // Sends 1 to the library's bold-mode selector when b is true and 0 otherwise.
        if ( b ) value = 0x01;
        return DataForSendToPrinterPos80.selectOrCancelBoldModel(value);
    }

    /**
     * Encodes to UTF-8, decodes back to a String, then encodes that String as Big5. Characters
     * Big5 cannot hold become the charset's replacement bytes. If a charset were unsupported, the
     * catch leaves str null and null is returned.
     */
    public static byte[] encodeBig5(String srcStr) {
        byte[] str = null;
        try {
            // 先轉成UTF-8
            byte[] bytes = srcStr.getBytes("utf-8");
            String utf8 = new String(bytes, "utf-8");

            // 將UTF-8轉成Big5
            str = utf8.getBytes("big5");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return str;
    }

    @Override
    public byte[] resetStyle() {
        return DataForSendToPrinterPos80.creatCashboxContorlPulse(0x30, 0xFE, 0xFE);
    }

    @Override
    public int getLineChars(int paperWidth) {
        // A width of exactly 58 gives 33 characters per line; every other width, for example 80,
        // gives 48.
        return paperWidth == 58 ? 33 : 48;
    }

    @Override
    public byte[] setBold(boolean b) {
        // Returns an empty array, so adding it to a byte stream adds nothing.
        return new byte[0];
    }

    @Override
    public int getLeftColumnStart(int paperWidth) {
        // 58 gives 25 and any other width 36; StarPrinterCmd uses 22 for 58.
        return paperWidth == 58 ? 25 : 36;
    }

    @Override
    public int getRightColumnStart(int paperWidth) {
        // 58 gives 8 and any other width 12; StarPrinterCmd uses 11 for 58.
        return paperWidth == 58 ? 8 : 12;
    }

    @Override
    public byte[] setLineSpacing(int n) {
        // n is cast to a byte, so only its low eight bits are sent: 24 is sent as 0x18, while 300
        // wraps to 44.
        return new byte[]{0x1b, 0x33, (byte) n};
    }
}
