// Stand-in for part of Tiny (com.zxy.tinylib:tiny, not served by any registry): compresses the
// source bitmap on a worker thread and reports the result on the main thread.
package com.zxy.tiny.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.Tiny;
import com.zxy.tiny.callback.BitmapCallback;
import com.zxy.tiny.task.CompressTasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapCompressEngine {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final Bitmap source;
    private Tiny.Options options;

    BitmapCompressEngine(Bitmap source) {
        this.source = source;
    }

    public BitmapCompressEngine withOptions(Tiny.Options options) {
        this.options = options;
        return this;
    }

    public void compress(final BitmapCallback callback) {
        final CompressTasks.BitmapCompressTask task = new CompressTasks.BitmapCompressTask(options, source);
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap result = null;
                Throwable error = null;
                try {
                    result = task.compress();
                } catch (Throwable t) {
                    error = t;
                }
                final Bitmap bitmap = result;
                final Throwable failure = bitmap == null && error == null
                        ? new IllegalStateException("nothing to compress") : error;
                if (callback != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.callback(bitmap != null, bitmap, failure);
                        }
                    });
                }
            }
        });
    }
}
