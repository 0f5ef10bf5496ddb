/*
 * Base for text receipt layouts: subclasses supply the line width and column positions for one
 * paper size from the IPrinterCmd they hold, and this class pads, centers and splits text with
 * them. Widths are measured with AmountUtils.textWidth rather than string length, and finished
 * lines are encoded in the shared CHARSET.
 */
package com.braranor.invoicecenter.print.support;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public abstract class ReceiptFormatter {
    public IPrinterCmd printerCmd;

    /**
     * Public, static and mutable, so changing it alters the encoding for every formatter.
     */
    public static String CHARSET = "big5";

    public abstract String decorateTitle(String content);

    public abstract String buildSingleRule();

    public abstract String buildDoubleRule();

    public abstract int getLineChars();

    public abstract int getLeftColumnWidth();

    public abstract String formatColumns(String col1, String col2, int cols);

    public abstract String formatThreeColumns(String col1, String col2, String col3);

    public abstract byte[] alignBytes(IPrinterCmd.Alignment alignment);

    public abstract int getPaperPixelWidth();

    public static int measureWidth(String text) {
        int width = AmountUtils.textWidth(text);
        return width;
    }

    public static List<String> splitLines(String text, int I) {
        List result = new ArrayList();
        // Lines are cut once the running width reaches I - 1, checked before adding each
        // character. Example: at one unit per character, "abcdef" with I = 4 gives "abc" and
        // "def".
        splitLinesInto(result, text, I - 1);
        return result;
    }


    private static List<String> splitLinesInto(List<String> result, String text, int targetWidth) {
        int width = 0;
        int n = text.length();
        int i = 0;

        for (; i < n; ++i) {
            String k = text.substring(i, i + 1);
            // The character that brings the width to the target stays on the current line, so a
            // line can pass the target by part of one wide character; the rest is split
            // recursively.
            if (width >= targetWidth) {
                String current = text.substring(0, i);
                result.add(current);
                String remain = text.substring(i);
                return splitLinesInto(result, remain, targetWidth);
            }
            width = width + measureWidth(k);
        }

        result.add(text);
        return result;
    }

    public static byte[] toCharsetBytes(String text) {
        byte[] result = null;

        String new_str = "";
        try {
            byte[] send = text.getBytes("utf-8");
            new_str = new String(send, "utf-8");
            // The bytes come from encoding in CHARSET, where characters it cannot represent become
            // the encoder's replacement byte; an unsupported charset yields null.
            result = new_str.getBytes(CHARSET);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return result;
    }

    public byte[] formatPairBytes(String key, String value) {
        String text = formatPair(key, value);
        return toCharsetBytes(text);
    }

    public String formatPair(String key, String value) {
        return formatColumns(key, value, 1);
    }

    public byte[] centerTextBytes(String text, int cols) {
        StringBuilder sb = new StringBuilder();

        int textWidth = measureWidth(text);
        // Only left padding of half the gap is added, never trailing spaces. Example: 32 per line,
        // cols 1 and text width 10 give a gap of 22 and 11 leading spaces.
        int gap = getLineChars() / cols - textWidth;
        if (gap > 0) {
            int half = gap / 2;
            for (int i = 0; i < half; ++i) {
                sb.append(" ");
            }
        }

        sb.append(text);

        return toCharsetBytes(sb.toString());
    }

    /**
     * Like centerTextBytes, this pads only the left side with half of the gap, so the text sits in
     * the middle of the column.
     */
    public String centerText(String text, int cols) {
        StringBuilder sb = new StringBuilder();

        int textWidth = measureWidth(text);
        int gap = getLineChars() / cols - textWidth;
        if (gap > 0) {
            for (int i = 0; i < gap / 2; ++i) {
                sb.append(" ");
            }
        }

        sb.append(text);

        return sb.toString();
    }
}
