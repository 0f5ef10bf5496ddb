// Stand-in for part of Tiny (com.zxy.tinylib:tiny, not served by any registry): base of the
// compress tasks in CompressTasks; each task is a Callable that returns its compressed Bitmap.
package com.zxy.tiny.task;

import android.graphics.Bitmap;

import com.zxy.tiny.Tiny;

import java.util.concurrent.Callable;

public abstract class BaseCompressTask implements Callable<Object> {

    protected Tiny.Options options;

    public BaseCompressTask(Tiny.Options options) {
        this.options = options == null ? new Tiny.Options() : options;
    }

    public abstract Bitmap compress() throws Exception;
}
