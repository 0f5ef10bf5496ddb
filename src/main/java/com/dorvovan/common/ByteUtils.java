/*
 * Converts between raw bytes and the text and number forms used in device frames. It covers hex
 * strings both ways, packed BCD and big-endian integers, ASCII strings, array concatenation and an
 * 8-byte XOR. All methods are static and share only the HEX digit table. Most methods turn a null
 * input into an empty array or string instead of throwing.
 */
package com.dorvovan.common;

import java.nio.charset.Charset;

/**
 * Byte, hex, BCD and ASCII conversions used by the device protocol.
 */
public class ByteUtils {

    /**
     * Upper-case digits indexed by a nibble value 0..15, so every hex string produced here is
     * upper case.
     */
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /** "1A2B" -> {0x1A, 0x2B}; an odd trailing digit is dropped. */
    public static byte[] hexString2ByteArray(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            // Example: "1A" gives hi 1 and lo 10, so (1 << 4) + 10 = 26 = 0x1A; the byte cast
            // stores values above 0x7F as negative bytes.
            out[i] = (byte) ((hi << 4) + lo);
        }
        return out;
    }

    public static String byteArray2HexString(byte[] data) {
        if (data == null) {
            return "";
        }
        return getHexString(data, 0, data.length);
    }

    /** Hex of data[start, end). */
    public static String getHexString(byte[] data, int start, int end) {
        StringBuilder sb = new StringBuilder();
        // The loop stops at the array's end as well as at end, so an end past data.length is
        // clipped instead of throwing.
        for (int i = start; i < end && i < data.length; i++) {
            // The mask after the shift removes sign extension: byte 0xF0 is -16, -16 >> 4 is -1,
            // and & 0x0F gives 15, which is 'F'.
            sb.append(HEX[(data[i] >> 4) & 0x0F]).append(HEX[data[i] & 0x0F]);
        }
        return sb.toString();
    }

    public static String byteArray2HexStringWithSpace(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            // A space goes only between bytes, so {0x01, 0xAB} becomes "01 AB" with no trailing
            // space.
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(HEX[(data[i] >> 4) & 0x0F]).append(HEX[data[i] & 0x0F]);
        }
        return sb.toString();
    }

    /** Two bytes, high byte first, as an unsigned int. */
    public static int byte2int(byte high, byte low) {
        // Masking each byte with 0xFF stops negative bytes from sign-extending: 0x01, 0xFF gives
        // 256 + 255 = 511.
        return ((high & 0xFF) << 8) | (low & 0xFF);
    }

    /** Two packed BCD bytes as an int: 0x01 0x23 -> 123. */
    public static int bcdByteArray2Int(byte high, byte low) {
        return bcd(high) * 100 + bcd(low);
    }

    private static int bcd(byte b) {
        // Each nibble is one decimal digit: 0x23 gives 2 * 10 + 3 = 23.
        return ((b >> 4) & 0x0F) * 10 + (b & 0x0F);
    }

    /** 0..9999 as two packed BCD bytes: 123 -> {0x01, 0x23}. */
    public static byte[] int2BCDByteArray(int value) {
        // Values above 9999 keep only their last four digits: 12345 gives hi 23 and lo 45, which
        // is {0x23, 0x45}.
        int hi = (value / 100) % 100;
        int lo = value % 100;
        return new byte[]{(byte) (((hi / 10) << 4) | (hi % 10)), (byte) (((lo / 10) << 4) | (lo % 10))};
    }

    /** Big-endian: 60 -> {0x00, 0x3C}. */
    public static byte[] short2ByteArrayHigh(short value) {
        // The byte cast keeps the low 8 bits, so (byte) (value >> 8) is the high byte and (byte)
        // value the low byte.
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static byte[] combineBytes(byte[] first, byte[] second) {
        if (first == null) {
            first = new byte[0];
        }
        if (second == null) {
            second = new byte[0];
        }
        // A null argument counts as empty, so the result is always a new array holding first and
        // then second.
        byte[] out = new byte[first.length + second.length];
        System.arraycopy(first, 0, out, 0, first.length);
        System.arraycopy(second, 0, out, first.length, second.length);
        return out;
    }

    /** XOR of the first 8 bytes of each array (missing bytes count as 0). */
    public static byte[] xor8(byte[] a, byte[] b) {
        byte[] out = new byte[8];
        for (int i = 0; i < 8; i++) {
            byte x = i < a.length ? a[i] : 0;
            byte y = i < b.length ? b[i] : 0;
            out[i] = (byte) (x ^ y);
        }
        return out;
    }

    public static String asciiByteArray2String(byte[] data) {
        if (data == null) {
            return "";
        }
        int end = data.length;
        // Trailing zero bytes are trimmed, so a zero-padded fixed-width field decodes without NUL
        // characters; zeros in the middle are kept.
        while (end > 0 && data[end - 1] == 0) {
            end--;
        }
        return new String(data, 0, end, Charset.forName("US-ASCII"));
    }

    public static byte[] string2ASCIIByteArray(String s) {
        if (s == null) {
            return new byte[0];
        }
        // Characters outside ASCII become the charset's replacement byte instead of causing an
        // error.
        return s.getBytes(Charset.forName("US-ASCII"));
    }
}
