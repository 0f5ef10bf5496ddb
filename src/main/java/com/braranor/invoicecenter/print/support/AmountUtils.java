/*
 * A char below 0x80 is one column wide and every other char is two. The parse helpers catch any
 * runtime failure and return a default instead of throwing.
 */
package com.braranor.invoicecenter.print.support;

/**
 * Text checks and printer widths for the receipt formatters: a printer cell is one column for
 * ASCII and two for any wider (CJK) character.
 */
public class AmountUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** Printed width in columns; null counts as empty. */
    public static int textWidth(String text) {
        if (text == null) {
            return 0;
        }
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            // Example: "A1中" is 1 + 1 + 2 = 4 columns.
            width += text.charAt(i) < 0x80 ? 1 : 2;
        }
        return width;
    }

    public static int measureWidth(String text) {
        return textWidth(text);
    }

    public static int measureLength(String text) {
        return textWidth(text);
    }

    /** The whole part of a number written as text, or fallback when the text is not a number. */
    public static int parseIntSafe(String text, int fallback) {
        try {
            // Parses as a double, then truncates toward zero: "12.9" gives 12 and "-3.7" gives -3.
            // Null text throws inside the try and yields fallback.
            return (int) Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** The amount written as text (e.g. a price typed by the user), or 0 when it is not a number. */
    public static double parseAmount(String text) {
        try {
            // Double.parseDouble also accepts exponent forms, so "1e3" passes as 1000.0.
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
