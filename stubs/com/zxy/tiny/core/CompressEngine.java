// Stand-in for part of Tiny (com.zxy.tinylib:tiny, not served by any registry): holds the source
// given to Tiny and turns it into a bitmap compression.
package com.zxy.tiny.core;

import android.graphics.Bitmap;

public class CompressEngine {

    private Bitmap source;

    public CompressEngine fromBitmap(Bitmap bitmap) {
        this.source = bitmap;
        return this;
    }

    public BitmapCompressEngine asBitmap() {
        return new BitmapCompressEngine(source);
    }
}
