/*
 * Wraps an OkHttp response body so that each read from its source reports cumulative progress to a
 * DownloadListener on the main thread. Content type and length come straight from the wrapped
 * body.
 */
package com.braranor.baselibrary.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

    final ResponseBody responseBody;
    final DownloadListener progressListener;
    /**
     * Built on the first source() call and kept, so every reader shares one counting wrapper.
     */
    private BufferedSource bufferedSource;

    /**
     * Progress callbacks are posted to the main looper, not called on the reading thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public ProgressResponseBody(ResponseBody responseBody, DownloadListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            long bytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                bytesRead += read != -1 ? read : 0;
                // Each read posts one callback, including the final read that returns -1 and
                // reports done as true. bytesRead is read when the Runnable runs, so it may
                // already include later reads.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // contentLength is -1 when the length is unknown.
                        progressListener.onProgress(bytesRead, responseBody.contentLength(), read == -1);
                    }
                });
                return read;
            }
        };
    }
}
