// Stand-in for OkGo 3 (com.lzy.net:okgo, not served by any registry): common part of a request:
// URL, headers, cache settings, and execute(), which sends it through OkHttp and reports the
// result on the main thread. Status 404 or 5xx counts as an error; any other answer is converted
// by the callback.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;

public abstract class Request<T, R extends Request> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final String url;
    protected final HttpHeaders headers = new HttpHeaders();
    protected CacheMode cacheMode = CacheMode.NO_CACHE;
    protected String cacheKey;

    /**
     * OkGo 3 also copies its common headers, params and retry count into every new request. This
     * stub starts with no headers at all.
     */
    protected Request(String url) {
        this.url = url;
        this.cacheKey = url;
    }

    @SuppressWarnings("unchecked")
    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        this.headers.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    protected abstract okhttp3.Request buildRequest();

    @SuppressWarnings("unchecked")
    public void execute(final Callback<T> callback) {
        if (cacheMode == CacheMode.IF_NONE_CACHE_REQUEST) {
            Object cached = CacheManager.getInstance().get(cacheKey);
            if (cached != null) {
                final Response<T> response = Response.success((T) cached, null);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCacheSuccess(response);
                    }
                });
                return;
            }
        }
        okhttp3.Request request;
        try {
            request = buildRequest();
        } catch (final RuntimeException e) {
            deliverError(callback, null, e);
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, null, e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                int code = raw.code();
                if (code == 404 || code >= 500) {
                    raw.close();
                    deliverError(callback, raw, new IOException("network error: " + code));
                    return;
                }
                try {
                    T body = callback.convertResponse(raw);
                    if (cacheMode == CacheMode.IF_NONE_CACHE_REQUEST) {
                        CacheManager.getInstance().replace(cacheKey, body);
                    }
                    final Response<T> response = Response.success(body, raw);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(response);
                        }
                    });
                } catch (Throwable t) {
                    deliverError(callback, raw, t);
                } finally {
                    raw.close();
                }
            }
        });
    }

    private void deliverError(final Callback<T> callback, okhttp3.Response raw, Throwable t) {
        final Response<T> response = Response.error(raw, t);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(response);
            }
        });
    }

    protected okhttp3.Request.Builder newBuilder() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(url);
        for (java.util.Map.Entry<String, String> e : headers.headersMap.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        return builder;
    }
}
