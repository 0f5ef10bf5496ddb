/*
 * Turns text into the hex of its XOR block; empty text gives sixteen zeros.
 */
package com.braranor.baselibrary.data.n5.core;

import java.nio.charset.Charset;

/** XOR MAC block: the text's bytes XOR-ed 8 at a time (zero-filled), as 16 hex digits. */
public class TLXOR {

    public static String toHexString(String text) {
        byte[] data = text.getBytes(Charset.forName("UTF-8"));
        byte[] block = new byte[8];
        for (int i = 0; i < data.length; i++) {
            // Byte i lands in slot i mod 8, so for "ABCDEFGHI" the ninth byte 0x49 meets 0x41 in
            // slot 0 and the result is 0842434445464748.
            block[i % 8] ^= data[i];
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : block) {
            // %02X writes each byte, negative ones included, as exactly two digits, so the output
            // is always 16 characters.
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
