// Stand-in for TakePhoto 4 (com.jph.takephoto:takephoto_library, not served by any registry): crop
// settings; the default leaves size and aspect to the crop screen.
package org.devio.takephoto.model;

/**
 * Holds no aspect, output size or own-crop setting, unlike the library's CropOptions.
 */
public class CropOptions implements java.io.Serializable {

    private CropOptions() {
    }

    public static class Builder {
        public CropOptions create() {
            return new CropOptions();
        }
    }
}
