/*
 * Callbacks for a download; ProgressResponseBody calls onProgress on the main thread with
 * cumulative bytes, and sets done at stream end.
 */
package com.braranor.baselibrary.utils;

public abstract class DownloadListener {
    public abstract void onStart();

    public abstract void onProgress(long currentBytes, long totalBytes, boolean done);

    public abstract void onSuccess(final String path);

    public abstract void onFinish();

    public abstract void onError(final String error);
}
