// Stand-in for part of Tiny (com.zxy.tinylib:tiny, not served by any registry): scales a bitmap
// down to the requested size (or a default longest side) in the requested pixel format.
package com.zxy.tiny.core;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zxy.tiny.Tiny;

public final class BitmapCompressor {

    /** Longest side used when the options give no size. */
    static final int DEFAULT_MAX_SIDE = 1280;

    private BitmapCompressor() {
    }

    /**
     * @param recycleSource whether a source bitmap that was replaced by a new one may be recycled
     *                      (never the caller's own bitmap)
     */
    public static Bitmap compress(Bitmap bitmap, Tiny.Options options, boolean recycleSource) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        Tiny.Options opts = options == null ? new Tiny.Options() : options;
        Bitmap.Config config = opts.config == null ? CompressUtils.DEFAULT_CONFIG : opts.config;
        int[] size = targetSize(bitmap.getWidth(), bitmap.getHeight(), opts);
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, size[0], size[1], true);
        if (scaled.getConfig() == config) {
            return scaled == bitmap ? bitmap.copy(config, true) : scaled;
        }
        Bitmap result = scaled.copy(config, true);
        if (scaled != bitmap) {
            scaled.recycle();
        }
        return result;
    }

    public static Bitmap compress(byte[] data, Tiny.Options options, boolean recycleSource) {
        if (data == null || data.length == 0) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, options);
        Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, data.length, decode);
        Bitmap result = compress(decoded, options, recycleSource);
        if (recycleSource && decoded != null && decoded != result) {
            decoded.recycle();
        }
        return result;
    }

    public static Bitmap compress(int resId, Tiny.Options options, boolean recycleSource) {
        Application application = Tiny.getInstance().getApplication();
        if (application == null) {
            return null;
        }
        Bitmap decoded = BitmapFactory.decodeResource(application.getResources(), resId);
        Bitmap result = compress(decoded, options, recycleSource);
        if (recycleSource && decoded != null && decoded != result) {
            decoded.recycle();
        }
        return result;
    }

    /** Width and height to scale to, keeping the aspect ratio and never enlarging. */
    static int[] targetSize(int width, int height, Tiny.Options opts) {
        float scale;
        if (opts.width > 0 && opts.height > 0) {
            scale = Math.min(opts.width / (float) width, opts.height / (float) height);
        } else if (opts.width > 0) {
            scale = opts.width / (float) width;
        } else if (opts.height > 0) {
            scale = opts.height / (float) height;
        } else {
            scale = DEFAULT_MAX_SIDE / (float) Math.max(width, height);
        }
        scale = Math.min(scale, 1f);
        return new int[]{Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale))};
    }

    private static int sampleSize(int width, int height, Tiny.Options options) {
        if (width <= 0 || height <= 0) {
            return 1;
        }
        int[] target = targetSize(width, height, options == null ? new Tiny.Options() : options);
        int sample = 1;
        while (width / (sample * 2) >= target[0] && height / (sample * 2) >= target[1]) {
            sample *= 2;
        }
        return sample;
    }
}
