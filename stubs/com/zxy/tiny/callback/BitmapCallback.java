// Stand-in for part of Tiny (com.zxy.tinylib:tiny, not served by any registry): result callback of
// a bitmap compression, called on the main thread.
package com.zxy.tiny.callback;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void callback(boolean isSuccess, Bitmap bitmap, Throwable t);
}
