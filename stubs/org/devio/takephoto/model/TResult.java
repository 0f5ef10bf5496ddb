// Stand-in for TakePhoto 4 (com.jph.takephoto:takephoto_library, not served by any registry): the
// outcome of one pick.
package org.devio.takephoto.model;

/**
 * Holds one image only; the library's TResult also carries a list of images.
 */
public class TResult {

    private final TImage image;

    private TResult(TImage image) {
        this.image = image;
    }

    public static TResult of(TImage image) {
        return new TResult(image);
    }

    public TImage getImage() {
        return image;
    }
}
