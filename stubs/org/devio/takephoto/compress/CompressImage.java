// Stand-in for TakePhoto 4 (com.jph.takephoto:takephoto_library, not served by any registry):
// writes a JPEG copy of an image no larger than the config allows, in the app's cache folder.
package org.devio.takephoto.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public final class CompressImage {

    private CompressImage() {
    }

    /** The compressed copy, or null when the image can't be read or written. */
    public static File compress(Context context, File source, CompressConfig config) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > config.getMaxPixel()) {
            sample *= 2;
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), decode);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > config.getMaxSize() && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        File dir = new File(context.getCacheDir(), "takephoto_cache");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File target = new File(dir, "compress_" + source.getName().replaceAll("\\.[^.]*$", "") + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(target);
            try {
                out.writeTo(fos);
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            return null;
        }
        return target;
    }
}
