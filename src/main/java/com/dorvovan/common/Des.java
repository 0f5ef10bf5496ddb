/*
 * Encrypts data with single DES or two-key triple DES in ECB mode, with no padding scheme. Both
 * public methods build the key bytes and pass them to crypt. crypt zero-fills the data up to a
 * whole 8-byte block, logs any cipher error and returns null in that case. Only encryption is
 * performed.
 */
package com.dorvovan.common;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES / 3DES in ECB mode without padding; data is zero-filled to a multiple of 8 bytes.
 */
public class Des {

    public static byte[] des_crypt(byte[] key, byte[] data) {
        // Only the first 8 key bytes are used; a shorter key is zero-filled.
        return crypt("DES", copyOf(key, 8), data);
    }

    /** Two-key 3DES: a 16-byte key K1K2 is used as K1K2K1. */
    public static byte[] trides_crypt(byte[] key, byte[] data) {
        byte[] k = new byte[24];
        // Key bytes 0..15 and then bytes 0..7 again fill the 24-byte key; a key shorter than 16
        // bytes leaves zeros in the gap.
        System.arraycopy(key, 0, k, 0, Math.min(16, key.length));
        System.arraycopy(key, 0, k, 16, Math.min(8, key.length));
        return crypt("DESede", k, data);
    }

    private static byte[] crypt(String algorithm, byte[] key, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(algorithm + "/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, algorithm));
            // (length + 7) / 8 * 8 rounds up to whole blocks: 13 bytes become 16, 16 stay 16, and
            // 0 stays 0.
            return cipher.doFinal(copyOf(data, (data.length + 7) / 8 * 8));
        } catch (Exception e) {
            LogUtils.error("des error {}", e);
            return null;
        }
    }

    private static byte[] copyOf(byte[] src, int len) {
        byte[] out = new byte[len];
        System.arraycopy(src, 0, out, 0, Math.min(len, src.length));
        return out;
    }
}
