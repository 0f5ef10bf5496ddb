/*
 * Computes MD5 digests and renders them as uppercase hex; null or zero-length input gives null
 * rather than a hash.
 */
package com.braranor.baselibrary.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static String md5Hex(String str) {
        // getBytes uses the platform default charset, so for non-ASCII text the digest depends on
        // that charset.
        byte[] input = str.getBytes();
        return toHex(md5Bytes(input));
    }

    public static String md5Hex(byte[] input) {
        return toHex(md5Bytes(input));
    }

    private static String toHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        int len = bytes.length;
        if (len <= 0) {
            return null;
        }

        // Two hex characters per byte, so a 16-byte MD5 digest becomes 32 characters.
        char[] buff = new char[len << 1];
        for (int i = 0, idx = 0; i < len; i++) {
            // The mask removes sign bits: byte -1 promotes to 0xFFFFFFFF, >>> 4 gives 0x0FFFFFFF,
            // and masking leaves 0xF, so -1 renders as FF.
            buff[idx++] = HEX_DIGITS[(bytes[i] >>> 4) & 0x0f];
            buff[idx++] = HEX_DIGITS[bytes[i] & 0x0f];
        }
        return new String(buff);
    }

    public static byte[] md5Bytes(byte[] input) {
        return digest(input, "MD5");
    }

    private static byte[] digest(byte[] input, String algorithm) {
        // Zero-length input returns null here, before any MessageDigest is created.
        if (input == null || input.length <= 0) {
            return null;
        }

        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            digest.update(input);
            return digest.digest();
        } catch (NoSuchAlgorithmException nsae) {
            nsae.printStackTrace();
        }
        return null;
    }
}
