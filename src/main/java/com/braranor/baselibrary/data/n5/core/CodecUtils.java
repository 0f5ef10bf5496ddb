/*
 * Thin wrapper that turns a hex string into bytes by passing it to the library's ByteUtils.
 */
package com.braranor.baselibrary.data.n5.core;

import com.dorvovan.common.ByteUtils;

public class CodecUtils {

    /** "0A1B" -> {0x0A, 0x1B}. */
    public static byte[] hex2byte(String hex) {
        return ByteUtils.hexString2ByteArray(hex);
    }
}
