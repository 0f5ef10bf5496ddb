/*
 * Turns text and images into printer bitmap bytes through an IPrinterCmd. Text is drawn with
 * StaticLayout onto a white bitmap as wide as the paper, then forced to pure black and white by
 * toBinaryBitmap before printBitmap encodes it. compressAndPrint does the same for a caller's
 * image but delivers the bytes through a callback after compression with the Tiny library. The
 * shop-name and title bitmaps are kept in static fields so repeated receipts skip re-rendering,
 * and clearCache resets both. splitBitmap and combineSideBySide cut a tall bitmap into strips and
 * join two images on one white canvas.
 */
package com.braranor.invoicecenter.print.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.TextPaint;
import android.util.Log;

import com.braranor.baselibrary.data.protocol.PrintInfoVo;
import com.braranor.baselibrary.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片打印辅助类.<br>
 */
public class PrintBitmapHelper {

    /* 缓存Bitmap. */
    private static Bitmap cachedBitmap;

    /* 标题缓存Bitmap及其文字. */
    private static Bitmap cachedTitleBitmap;
    private static String cachedTitle;

    /**
     * 清除缓存.
     */
    public static void clearCache() {
        // Only the references are dropped; the bitmaps are not recycled here.
        cachedBitmap = null;
        cachedTitleBitmap = null;
        cachedTitle = null;
    }

    public interface PrintDataCallback {
        /**
         * Receives the encoded command bytes; any exception it throws is caught and printed inside
         * compressAndPrint, not passed on.
         */
        void onBytesReady(byte[] data) throws Exception;
    }

    /**
     * 压缩并打印图片.<br>
     */
    public static void compressAndPrint(final IPrinterCmd printerCmd,
                                        final int pixelWidth, final Bitmap bitmap,
                                        final PrintDataCallback callback) {
        // The compressor works on this black-and-white copy, which is also the fallback below if
        // compression fails.
        final Bitmap bm = toBinaryBitmap(bitmap);
        com.zxy.tiny.Tiny.Options opt = new com.zxy.tiny.Tiny.Options();
        // The bytes reach the caller only through the callback passed here; this method itself
        // returns nothing.
        com.zxy.tiny.Tiny.getInstance().compress(bm).asBitmap().withOptions(opt).compress(new com.zxy.tiny.callback.BitmapCallback() {
            @Override
            public void callback(boolean isSuccess, Bitmap bmp, Throwable t) {
                // With a null callback nothing is encoded at all, although compression still runs.
                if (callback != null) {
                    if (isSuccess) {
                        try {
                            byte[] data = printerCmd.printBitmap(bmp, pixelWidth, IPrinterCmd.Alignment.C);
                            callback.onBytesReady(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // 失败用原图
                        try {
                            // bm is the binarized copy, so on failure the printer gets the
                            // thresholded image rather than the caller's bitmap.
                            byte[] data = printerCmd.printBitmap(bm, pixelWidth, IPrinterCmd.Alignment.C);
                            callback.onBytesReady(data);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * bitmap化.<br>
     */
    private static Bitmap renderTextBitmap(String text, int width, float textSize, int gravity) {

        Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
        // Gravity 0 maps to the left edge, 2 to the opposite edge, and every other value,
        // including 1, keeps the centered default.
        if (gravity == 0) {
            alignment = Layout.Alignment.ALIGN_NORMAL;
        } else if (gravity == 2) {
            alignment = Layout.Alignment.ALIGN_OPPOSITE;
        }
        Paint textPaint = new Paint();
        (textPaint).setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.BLACK);
        // Anti-aliasing is on only for gravity 1; the thresholding at the end turns any grey edge
        // pixels black or white anyway.
        textPaint.setAntiAlias((gravity == 1));
        textPaint.setTextSize(textSize);
        Typeface normalTypeface = Typeface.create(Typeface.DEFAULT,
                Typeface.NORMAL);
        textPaint.setTypeface(normalTypeface);

        TextPaint imagePaint = new TextPaint(textPaint);
        imagePaint.setStyle(Paint.Style.FILL);
        imagePaint.setDither(true); // 防抖动
        imagePaint.setFilterBitmap(true);
        imagePaint.set(textPaint);
        StaticLayout layout = new StaticLayout(text, imagePaint, width,
                alignment, 1, 1, false);
        // Height is the laid-out text plus 4 pixels; the translate by 2 below leaves a 2-pixel
        // white band above and below the text.
        Bitmap bitmap = Bitmap.createBitmap(width, layout.getHeight() + 4,
                Bitmap.Config.ARGB_8888);

        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            canvas.save();
            canvas.translate(0, 2);
            layout.draw(canvas);
            canvas.restore();
            canvas.save();
            canvas.restore();
            // Binarizing keeps the width, so the result is still exactly width pixels wide, which
            // the cache checks in the build methods compare against.
            bitmap = toBinaryBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            // On any drawing failure the caller gets null, and the build methods then return null
            // as well.
            return null;
        }
        return bitmap;
    }

    /**
     * 自定义强制二值化.<br>
     */
    public static Bitmap toBinaryBitmap(Bitmap img) {
        int width = img.getWidth();
        int height = img.getHeight();
        int size = width * height;
        int pixels[] = new int[size];
        img.getPixels(pixels, 0, width, 0, 0, width, height);
        double total = 0;
        double average;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                total += (pixels[width * i + j] & 0x00ff0000) >> 16;
            }
        }
        average = total / size;
        // The threshold is the mean of the red channel alone over all pixels, truncated to int;
        // green and blue never affect the result. Example: four pixels with red 0, 0, 255 and 255
        // give a mean of 127.5, threshold 127, so the first two turn black and the last two white.
        int threshold = (int) average;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                int gray = (pixels[width * i + j] & 0x00ff0000) >> 16;
                // Values at or above the threshold become white, so an image of one uniform colour
                // comes out entirely white, whatever that colour is.
                int result = gray >= threshold ? 255 : 0;
                pixels[width * i + j] = 0xff000000 | result << 16 | result << 8 | result;
            }
        }
        // RGB_565 suffices because only opaque pure black and white pixels remain.
        Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        resultBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return resultBitmap;
    }

    /**
     * 添加分割图.<br>
     */
    public static List<Bitmap> splitBitmap(int paperWidth, Bitmap bitmap) {

        List<Bitmap> blist = new ArrayList<>();
        int bwidth = bitmap.getWidth();
        int height = bitmap.getHeight();
        boolean divisible = height % paperWidth == 0;
        // paperWidth is used as the strip height: the bitmap is cut top to bottom into full-width
        // strips of that height plus one shorter strip for any remainder. Example: height 1000
        // with paperWidth 400 gives n = 3 and strips of 400, 400 and 200; a height of 0 gives an
        // empty list.
        int n = divisible ? (height / paperWidth) : (height / paperWidth + 1);

        for (int i = 0; i < n; i++) {
            Bitmap b = null;
            if (divisible) {
                b = Bitmap.createBitmap(bitmap, 0, paperWidth * i, bwidth,
                        paperWidth);
            } else {

                if (i == n - 1) {
                    b = Bitmap.createBitmap(bitmap, 0, paperWidth * i, bwidth,
                            height - paperWidth * i);
                } else {
                    b = Bitmap.createBitmap(bitmap, 0, paperWidth * i, bwidth, paperWidth);
                }
            }

            blist.add(b);

        }
        return blist;
    }

    /* 加载与合并. */
    public static Bitmap loadAndCombine(Context context, String leftImg,
                                        String rightImg) {

        try {
            // Both images go through BitmapUtils.loadScaledBitmap with the same 181 by 181 bound
            // before being joined; any exception along the way yields null.
            Bitmap mb1 = BitmapUtils.loadScaledBitmap(leftImg, 181, 181);
            Bitmap mb2 = BitmapUtils.loadScaledBitmap(rightImg, 181, 181);
            return combineSideBySide(mb1, mb2, true);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 横向合并图片.<br>
     *
     * @param leftBitmap
     * @param rightBitmap
     * @param swapOrientation 是否调换方向（作废）
     */
    public static Bitmap combineSideBySide(Bitmap leftBitmap,
                                           Bitmap rightBitmap, boolean swapOrientation) {
        // Null or recycled input on either side yields null instead of a partly drawn canvas.
        if (leftBitmap == null || leftBitmap.isRecycled() || rightBitmap == null || rightBitmap.isRecycled()) {
            Log.d("ImageUtils", "leftBitmap=" + leftBitmap + ";rightBitmap=" + rightBitmap);

            return null;
        }

        float ws = leftBitmap.getWidth() * 1.f;
        float hs = leftBitmap.getHeight() * 1.f;
        float rs = ws / hs;
        int mh = 161;

        // Each image is scaled to a height of 161 pixels keeping its aspect ratio, the width
        // truncated to int. Example: a 200x100 left image has ratio 2 and becomes 322x161.
        Bitmap leftBitmapScale = Bitmap.createScaledBitmap(leftBitmap,
                (int) (rs * mh), mh, false);

        rs = rightBitmap.getWidth() * 1.f / rightBitmap.getHeight();

        Bitmap rightBitmapScale = Bitmap.createScaledBitmap(rightBitmap,
                (int) (rs * mh), mh, false);


        int margin = 60;
        int margin2 = 20;
        int lw2 = leftBitmapScale.getWidth();
        int rw2 = rightBitmapScale.getWidth();
        // The canvas is both scaled widths plus 60 wide and 161 + 24 tall; with the example left
        // image and a 100x100 right image scaled to 161x161 it is 322 + 60 + 161 = 543 by 185.
        int nbw = lw2 + margin + rw2;
        int nbh = mh + 24;
        Bitmap newbmp = Bitmap.createBitmap(nbw, nbh, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newbmp);


        Rect lsrc = new Rect(0, 0, leftBitmapScale.getWidth(),
                leftBitmapScale.getHeight());
        Rect rsrc = new Rect(0, 0, rightBitmapScale.getWidth(),
                rightBitmapScale.getHeight());

        // 左图靠左留边，右图贴右边缘，两图上下位置相同
        int divh = mh / 64;
        // divh is 161 / 64 = 2, so both images span y 12 to 173. In the example the left image
        // runs from x 10 to 332 and the right one from 543 - 161 = 382 to 543, leaving a 50 pixel
        // gap between them.
        Rect dst = new Rect(margin2 / 2, divh + margin2 / 2, lw2 + margin2 / 2, mh + divh + margin2 / 2);
        Rect dst2 = new Rect(nbw - rw2, margin2 / 2 + divh, nbw, mh + divh + margin2 / 2);


        Paint mPaint = new Paint();
        mPaint.setColor(Color.WHITE);

        mPaint.setStyle(Paint.Style.FILL);

        // The white fill comes first because a newly created ARGB_8888 bitmap starts fully
        // transparent.
        cv.drawRGB(255, 255, 255);
        //画左图
        cv.drawBitmap(leftBitmapScale, lsrc, dst, mPaint);
        //画右图
        cv.drawBitmap(rightBitmapScale, rsrc, dst2, mPaint);

        return newbmp;
    }

    public static byte[] buildShopNameBytes(IPrinterCmd printerCmd, int paperWidth, String shopName, PrintInfoVo printInfo) {
        Bitmap nbmap = cachedBitmap;
        // The cache is reused while it is live and as wide as paperWidth; the shop name itself is
        // not compared, so clearCache is needed before a different name is rendered.
        if (nbmap == null || nbmap.isRecycled()
                || cachedBitmap.getWidth() != paperWidth) {
            // Names measuring over 14 width units on a 58 printer, or over 20 otherwise, get the
            // smaller 38 text size; shorter names get 55.
            if (printInfo.is58Printer() && ReceiptFormatter.measureWidth(shopName) > 14) {
                nbmap = PrintBitmapHelper.renderTextBitmap(shopName, paperWidth, 38.0F, 1);
            } else if (!printInfo.is58Printer() && ReceiptFormatter.measureWidth(shopName) > 20) {

                nbmap = PrintBitmapHelper.renderTextBitmap(shopName, paperWidth, 38.0F, 1);
            } else {

                nbmap = PrintBitmapHelper.renderTextBitmap(shopName, paperWidth, 55.0F, 1);
            }
            cachedBitmap = nbmap;
        }

        if (nbmap != null) {
            Log.e("shop name  bitmap", "width :: " + nbmap.getWidth());
            // Centering comes from the layout inside the paper-wide bitmap, since left alignment
            // is what gets passed here.
            return printerCmd.printBitmap(nbmap, paperWidth, IPrinterCmd.Alignment.L);
        }
        return null;
    }

    /**
     * Uses its own cache, kept apart from buildShopNameBytes and re-rendered when the title
     * text or the paper width changes.
     */
    public static byte[] buildTitleBytes(IPrinterCmd printerCmd, int paperWidth, String title) {
        Bitmap nbmap = cachedTitleBitmap;
        if (nbmap == null || nbmap.isRecycled()
                || nbmap.getWidth() != paperWidth || !TextUtils.equals(title, cachedTitle)) {
            // Titles always use the 55 size and centered layout regardless of length, unlike shop
            // names.
            nbmap = PrintBitmapHelper.renderTextBitmap(title, paperWidth, 55.0F, 1);
            cachedTitleBitmap = nbmap;
            cachedTitle = title;
        }

        if (nbmap != null) {
            Log.e("shop name  bitmap", "width :: " + nbmap.getWidth());
            return printerCmd.printBitmap(nbmap, paperWidth, IPrinterCmd.Alignment.L);
        }
        return null;
    }
}
