// Stand-in for part of Tiny (com.zxy.tinylib:tiny, not served by any registry): opens a network
// URI and hands its stream to the callback before load returns.
package com.zxy.tiny.core;

import android.net.Uri;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class UriStreamLoader {

    public interface StreamCallback {
        void onStream(InputStream is);
    }

    private UriStreamLoader() {
    }

    public static void load(Uri uri, StreamCallback callback) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        InputStream is = null;
        try {
            is = connection.getInputStream();
            if (callback != null) {
                callback.onStream(is);
            }
        } finally {
            if (is != null) {
                is.close();
            }
            connection.disconnect();
        }
    }
}
