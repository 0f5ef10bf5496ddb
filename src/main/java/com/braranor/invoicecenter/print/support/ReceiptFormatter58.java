/*
 * Receipt layout for 58 paper: every width and column position is asked of the held IPrinterCmd
 * with 58, so the same formatter lays out differently per printer model. Rules and titles fill the
 * full line, two-column rows push the value to the column's right edge, and three-column rows
 * center the middle value on the left column start.
 */
package com.braranor.invoicecenter.print.support;

public class ReceiptFormatter58 extends ReceiptFormatter {
    public ReceiptFormatter58(IPrinterCmd printerCmd) {
        this.printerCmd = printerCmd;
    }

    @Override
    public String decorateTitle(String content) {
        int len = measureWidth(content);
        int cc = getLineChars58();
        if (len < cc) {
            int pads = cc - len;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < pads / 2; ++i) {
                sb.append("-");
            }

            content = sb.toString() + content + sb.toString();
        }

        return content;
    }

    @Override
    public String buildSingleRule() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < getLineChars58(); ++i) {
            sb.append("-");
        }

        return sb.toString();
    }

    @Override
    public String buildDoubleRule() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < getLineChars58(); ++i) {
            sb.append("=");
        }

        return sb.toString();
    }

    @Override
    public int getLineChars() {
        return getLineChars58();
    }

    public int getLineChars58() {
        return printerCmd.getLineChars(58);
    }

    @Override
    public int getLeftColumnWidth() {
        return getLeftColumnWidth58();
    }

    public int getLeftColumnWidth58() {
        return printerCmd.getLeftColumnStart(58);
    }

    public int getRightColumnStart58() {
        return printerCmd.getRightColumnStart(58);
    }

    @Override
    public byte[] alignBytes(IPrinterCmd.Alignment align) {
        return printerCmd.setAlignment(align);
    }

    @Override
    public String formatPair(String key, String value) {
        return formatColumns(key, value, 1);
    }

    @Override
    public String formatColumns(String key, String value, int numColumns) {
        StringBuilder sb = new StringBuilder();
        int keyWidth = measureWidth(key);
        int valueWidth = measureWidth(value);

        // 打印在同一行
        int gap = getLineChars58() / numColumns - keyWidth - valueWidth;
        // When both fit, the spaces make the row exactly one column wide. Example: 32 per line,
        // one column, key 6 and value 5 give 21 spaces.
        if (gap > 0) {
            sb.append(key);
            for (int i = 0; i < gap; ++i) {
                sb.append(" ");
            }

            sb.append(value);
        } else {
            // measure key, if out of range (cols - 2),
            int w = 0;
            int nw = getLineChars58() / numColumns - 2;
            char[] chars = key.toCharArray();

            String n = "";
            String o = "";

            for (char c : chars) {
                w += measureWidth(String.valueOf(c));
                // Key characters stay in n while the running width is below the column width minus
                // 4 (nw - 2); the others collect in o.
                if (w < (nw - 2)) {
                    n += String.valueOf(c);
                } else {
                    o += String.valueOf(c);
                }
            }

            sb.append(n);

            gap = getLineChars58() / numColumns - measureWidth(n) - valueWidth;
            for (int i = 0; i < gap; ++i) {
                sb.append(" ");
            }

            sb.append(value);
            // Leftover key characters follow the value, so such a row runs past the column width.
            sb.append(o);
        }

        return sb.toString();
    }

    @Override
    public String formatThreeColumns(String key, String v1, String v2) {
        StringBuilder sb = new StringBuilder();
        int v1w = measureWidth(v1);
        int v2w = measureWidth(v2);
        int keyWidth = measureWidth(key);

        sb.append(key);
        int half = v1w / 2;
        if (half == 0) half = 1;
        // v1 starts half its width before the left column start, half being at least 1; a key too
        // wide for that leaves no spaces and pushes v1 right.
        int gap = getLeftColumnWidth58() - keyWidth - half;
        for (int i = 0; i < gap; ++i) {
            sb.append(" ");
        }

        sb.append(v1);

        // This gap is relative, not a column position: for an even v1 width, v2 ends at the left
        // start plus the right start. Example: starts 16 and 16, key 3, v1 2 and v2 5 wide give 12
        // and 10 spaces, ending at 32.
        gap = getRightColumnStart58() - half - v2w;
        for (int i = 0; i < gap; ++i) {
            sb.append(" ");
        }

        sb.append(v2);

        return sb.toString();
    }

    @Override
    public int getPaperPixelWidth() {
        return 410;
    }
}
