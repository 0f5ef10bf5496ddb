/*
 * Builds random hex-digit strings from one shared SecureRandom; generateString(4) could give
 * "3F0A".
 */
package com.dorvovan.common;

import java.security.SecureRandom;

public class PublicMethod {

    private static final SecureRandom RANDOM = new SecureRandom();

    /** A random string of hex digits of the given length. */
    public static String generateString(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(Character.forDigit(RANDOM.nextInt(16), 16));
        }
        // Character.forDigit yields lower-case letters, so toUpperCase turns them into A..F.
        return sb.toString().toUpperCase();
    }
}
