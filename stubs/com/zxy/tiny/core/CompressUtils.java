// Stand-in for part of Tiny (com.zxy.tinylib:tiny, not served by any registry): shared defaults
// and stream reading for the compressors.
package com.zxy.tiny.core;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class CompressUtils {

    public static final Bitmap.Config DEFAULT_CONFIG = Bitmap.Config.ARGB_8888;

    private CompressUtils() {
    }

    /**
     * Reads the stream to its end. The stream is not closed. Null when reading fails.
     */
    public static byte[] readStream(InputStream is) {
        if (is == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            int n;
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }
}
