/*
 * A single stateless helper; every crypto failure surfaces as a thrown Exception.
 */
package com.solsatia.core.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a request body for the payment server: AES-128 (ECB, PKCS5) under the MD5 of the
 * request's sign token, Base64-encoded.
 */
public class EncryptUtils {

    public static String encrypt(String data, String sign) throws Exception {
        // MD5 gives 16 bytes, exactly an AES-128 key; a null sign is hashed as the text null.
        byte[] key = MessageDigest.getInstance("MD5").digest(String.valueOf(sign).getBytes(Charset.forName("UTF-8")));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        // NO_WRAP keeps the output on one line; null data throws.
        return Base64.encodeToString(cipher.doFinal(data.getBytes(Charset.forName("UTF-8"))), Base64.NO_WRAP);
    }
}
