/*
 * Process-wide entry point for image compression. A lazily created singleton caches the
 * Application on first request. Each compress call returns a fresh CompressEngine that starts from
 * the given bitmap. Options carries the bitmap config and the target width and height.
 */
package com.zxy.tiny;

import android.app.Application;
import android.graphics.Bitmap;

import com.zxy.tiny.core.CompressEngine;
import com.zxy.tiny.core.CompressUtils;

/**
 * Tiny全局控制类
 */
public final class Tiny {

    private boolean initialized = false;

    private static volatile Tiny instance = null;
    private Application application;

    private Tiny() {

    }

    /**
     * 默认使用单例模式
     *
     * @return Tiny instance
     */
    public static Tiny getInstance() {
        // Double-checked locking: the outer test avoids the lock once the instance exists, and the
        // inner test stops two threads from both constructing it. The volatile field publishes the
        // finished object safely.
        if (instance == null) {
            synchronized (Tiny.class) {
                if (instance == null) {
                    instance = new Tiny();
                }
            }
        }
        return instance;
    }

    /**
     * 判断是否允许使用Tiny
     *
     * @return boolean
     */
    public boolean isInitialized() {
        return initialized;
    }

    public Application getApplication() {
        // Cached once found; a null lookup result is retried on the next call.
        if (null == application) {
            application = com.zxy.tiny.common.ApplicationUtils.getApplication();
        }
        return application;
    }

    public synchronized CompressEngine compress(Bitmap bitmap) {
        return new CompressEngine().fromBitmap(bitmap);
    }

    public static class Options {
        public Bitmap.Config config = CompressUtils.DEFAULT_CONFIG;
        public int width;
        /**
         * Width and height default to zero unless the caller sets them.
         */
        public int height;

        public Options() {
        }
    }
}
