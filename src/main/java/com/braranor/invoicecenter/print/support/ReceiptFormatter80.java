/*
 * Receipt layout for 80 paper, matching the 58 layout but asking the held IPrinterCmd for sizes
 * with 80. Its three-column rows differ: an over-wide key is cut to fit the left column and the
 * cut-off part is moved past the end of the line, and odd middle values are centered with the
 * extra unit on the left.
 */
package com.braranor.invoicecenter.print.support;

public class ReceiptFormatter80 extends ReceiptFormatter {
    public ReceiptFormatter80(IPrinterCmd printerCmd) {
        this.printerCmd = printerCmd;
    }

    @Override
    public String decorateTitle(String content) {
        int len = measureWidth(content);
        int cc = getLineChars80();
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
        for (int i = 0; i < getLineChars80(); ++i) {
            sb.append("-");
        }

        return sb.toString();
    }

    @Override
    public String buildDoubleRule() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < getLineChars80(); ++i) {
            sb.append("=");
        }

        return sb.toString();
    }

    @Override
    public int getLineChars() {
        return getLineChars80();
    }

    public int getLineChars80() {
        return printerCmd.getLineChars(80);
    }

    @Override
    public byte[] alignBytes(IPrinterCmd.Alignment align) {
        return printerCmd.setAlignment(align);
    }

    @Override
    public int getLeftColumnWidth() {
        return getLeftColumnWidth80();
    }

    public int getLeftColumnWidth80() {
        return printerCmd.getLeftColumnStart(80);
    }

    public int getRightColumnStart80() {
        return printerCmd.getRightColumnStart(80);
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
        int gap = getLineChars80() / numColumns - keyWidth - valueWidth;
        if (gap > 0) {
            sb.append(key);
            for (int i = 0; i < gap; ++i) {
                sb.append(" ");
            }

            sb.append(value);
        } else {
            // measure key, if out of range (cols - 2),
            int w = 0;
            int nw = getLineChars80() / numColumns - 2;
            char[] chars = key.toCharArray();

            String n = "";
            String o = "";

            for (char c : chars) {
                w += measureWidth(String.valueOf(c));
                // Same split as the 58 layout: key characters stay while the running width is
                // below the column width minus 4, and the rest is appended after the value.
                if (w < (nw - 2)) {
                    n += String.valueOf(c);
                } else {
                    o += String.valueOf(c);
                }
            }

            sb.append(n);

            gap = getLineChars80() / numColumns - measureWidth(n) - valueWidth;
            for (int i = 0; i < gap; ++i) {
                sb.append(" ");
            }

            sb.append(value);
            sb.append(o);
        }

        return sb.toString();
    }

    @Override
    public String formatThreeColumns(String key, String v1, String v2) {
        StringBuilder sb = new StringBuilder();
        int kw = measureWidth(key);
        int lw = getLeftColumnWidth80();
        String n = "";
        String o = "";
        // measure key
        // 超出的key截断，剩余部分追加在行尾
        if (kw > lw) {
            int w = 0;
            char[] kchars = key.toCharArray();

            for (char c : kchars) {
                w += measureWidth(String.valueOf(c));
                // Characters stay while the running width is below the left column start minus 2;
                // the rest goes to o. The kw > lw test only triggers the cut, so a key no wider
                // than lw stays whole.
                if (w < (getLeftColumnWidth80() - 2)) {
                    n += String.valueOf(c);
                } else {
                    o += String.valueOf(c);
                }
            }

            key = n;
        }

        int v1w = measureWidth(v1);
        int v2w = measureWidth(v2);
        int keyWidth = measureWidth(key);

        sb.append(key);
        int half = v1w / 2;
        if (half == 0) half = 1;
        // half rounds up for odd widths above 2, moving v1 one unit further left: width 5 gives
        // half 3, width 3 gives 2, and width 1 stays at 1.
        if (v1w % 2 != 0 && v1w > 2) ++half;
        int gap = getLeftColumnWidth80() - keyWidth - half;
        for (int i = 0; i < gap; ++i) {
            sb.append(" ");
        }

        sb.append(v1);

        // Relative gap as in the 58 layout; with this rounding, any odd v1 makes v2 end one unit
        // before the left start plus the right start.
        gap = getRightColumnStart80() - half - v2w;
        for (int i = 0; i < gap; ++i) {
            sb.append(" ");
        }

        sb.append(v2);

        if (!AmountUtils.isEmpty(o)) {
            // 定位
            gap = measureWidth(sb.toString());
            // Pads the row to the full line width and then appends the cut-off key part, so it
            // starts exactly at the line boundary; a row already that wide gets no padding.
            for (int i = 0; i < getLineChars80() - gap; ++i) {
                sb.append(" ");
            }

            sb.append(o);
        }
        return sb.toString();
    }

    @Override
    public int getPaperPixelWidth() {
        // Fixed pixel width, unlike the character counts taken from printerCmd.
        return 576;
    }
}
