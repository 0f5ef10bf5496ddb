// Stand-in for the POS printer SDK (net.posprinter, vendor jar, not served by any registry): how a
// bitmap is turned into printer dots.
package net.posprinter.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

public class BitmapToByteData {

    /**
     * Only Threshold exists in this stub; the SDK's BmpType also offers Dithering.
     */
    public enum BmpType {
        /** A dot is black when the pixel is darker than mid grey. */
        Threshold
    }

    public enum AlignType {
        Left, Center, Right
    }

    /**
     * One bit per dot, rows padded to whole bytes, the image placed in a row of pageWidth dots
     * (scaled down first when wider).
     */
    static byte[] toRaster(Bitmap bitmap, BmpType type, AlignType align, int pageWidth, int[] sizeOut) {
        Bitmap source = bitmap;
        int width = pageWidth > 0 ? pageWidth : bitmap.getWidth();
        if (bitmap.getWidth() > width) {
            source = Bitmap.createScaledBitmap(bitmap, width,
                    Math.max(1, bitmap.getHeight() * width / bitmap.getWidth()), true);
        }
        int w = source.getWidth();
        int h = source.getHeight();
        int offset = align == AlignType.Center ? (width - w) / 2 : align == AlignType.Right ? width - w : 0;
        int bytesPerRow = (width + 7) / 8;
        byte[] data = new byte[bytesPerRow * h];
        int[] row = new int[w];
        for (int y = 0; y < h; y++) {
            source.getPixels(row, 0, w, 0, y, w, 1);
            for (int x = 0; x < w; x++) {
                int pixel = row[x];
                int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
                if (Color.alpha(pixel) >= 128 && luminance < 128) {
                    int dot = x + offset;
                    data[y * bytesPerRow + dot / 8] |= (byte) (0x80 >> (dot % 8));
                }
            }
        }
        sizeOut[0] = bytesPerRow;
        sizeOut[1] = h;
        return data;
    }
}
