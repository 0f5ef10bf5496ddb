// Stand-in for TakePhoto 4 (com.jph.takephoto:takephoto_library, not served by any registry): how
// far a picked image is compressed.
package org.devio.takephoto.compress;

/**
 * The library's enable switches and Luban options are absent here, so both limits always apply.
 */
public class CompressConfig implements java.io.Serializable {

    /** Largest file size in bytes. */
    private int maxSize = 100 * 1024;
    /** Longest side in pixels. */
    private int maxPixel = 1200;

    public static CompressConfig ofDefaultConfig() {
        return new CompressConfig();
    }

    public int getMaxSize() {
        return maxSize;
    }

    public CompressConfig setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public CompressConfig setMaxPixel(int maxPixel) {
        this.maxPixel = maxPixel;
        return this;
    }
}
