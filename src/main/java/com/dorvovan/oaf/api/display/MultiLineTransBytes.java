/*
 * Turns a display list into the reader's byte layout in a single pass over the lines.
 */
package com.dorvovan.oaf.api.display;

import java.nio.charset.Charset;

/**
 * Encodes a multi-line display request: timeout, line count, then for each line its number, mode
 * (0 reversed, 1 positive), alignment (0 left, 1 centre, 2 right), text length and text (GBK, or
 * UTF-8 when asked).
 */
public class MultiLineTransBytes {

    public static byte[] toBytes(DisPlayContentList list, boolean isUtf8) {
        Charset charset = Charset.forName(isUtf8 ? "UTF-8" : "GBK");
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // ByteArrayOutputStream.write(int) keeps only the low 8 bits, so a timeout, line count,
        // line number or text length above 255 wraps.
        out.write(list.getTimeout());
        out.write(list.getContentList().size());
        for (DisplayContentEntity line : list.getContentList()) {
            byte[] text = line.getContent() == null ? new byte[0] : line.getContent().getBytes(charset);
            out.write(line.getLineNum());
            // Any mode other than reversed, including null, is sent as positive (1).
            out.write(line.getDisplayMode() == DisplayModeEnum.REVERSED_DISPLAY ? 0 : 1);
            // A null alignment is sent as 0, the same code as left.
            out.write(line.getDisplayDirect() == null ? 0 : line.getDisplayDirect().ordinal());
            // The length is the encoded byte count, not the character count: in GBK "中文" takes 4
            // bytes.
            out.write(text.length);
            out.write(text, 0, text.length);
        }
        return out.toByteArray();
    }
}
