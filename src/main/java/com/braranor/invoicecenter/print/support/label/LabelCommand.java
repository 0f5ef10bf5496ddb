package com.braranor.invoicecenter.print.support.label;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds a label job as an ordered list of byte chunks. Text commands end in CRLF and are encoded
 * as BIG5. Call order is the order the chunks are stored in.
 */
public class LabelCommand {

    /**
     * Mirror settings
     */
    public enum MIRROR {
        /**
         * Normal
         */
        NORMAL(0),
        /**
         * Mirror
         */
        MIRROR(1);

        private final int value;

        private MIRROR(int v) {
            this.value = v;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Forward backward
     */
    public enum DIRECTION {
        /**
         * forward
         */
        FORWARD(0),
        /**
         * backward
         */
        BACKWARD(1);

        private final int value;

        private DIRECTION(int v) {
            this.value = v;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Public, and filled in call order. Consumers are expected to send the entries in sequence.
     */
    public List<byte[]> commands = null;
    private static Typeface typeface;

    public LabelCommand() {
        commands = new ArrayList<byte[]>();
    }

    /**
     * Adds raw bytes to the command collection
     *
     * @param data command bytes
     */
    public void addCommand(byte[] data) {
        commands.add(data);
    }

    /**
     * Converts the string to BIG5 bytes and adds it to the command collection
     *
     * @param strCompoundcommand command text; empty text is ignored
     */
    private void appendText(String strCompoundcommand) {
        // Every command is logged at error level.
        Log.e("label", strCompoundcommand);
        byte[] compoundcommandByte = null;
        // Empty text adds nothing. Null text throws NullPointerException.
        if (strCompoundcommand.equals("")) {
        } else {
            try {
                compoundcommandByte = strCompoundcommand.getBytes("BIG5");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // If BIG5 is unavailable, the list receives a null entry at this position.
            commands.add(compoundcommandByte);

        }

    }

    /**
     * Setting gap distance
     * @param high gap distance in mm
     */
    public void gap(int high) {
        StringBuilder strTemp = new StringBuilder();
        strTemp.append("GAP ");
        // For example, gap(2) produces "GAP 2 mm,0 mm\r\n".
        strTemp.append(high).append(" mm");
        strTemp.append(",");
        strTemp.append("0 mm");
        strTemp.append("\r\n");
        appendText(strTemp.toString());

    }

    /**
     * Set label width and height
     *
     * @param width  Label width in mm
     * @param height Label height in mm
     */
    public void size(int width, int height) {
        StringBuilder strTemp = new StringBuilder();
        strTemp.append("SIZE ");
        // For example, size(40, 30) produces "SIZE 40 mm,30 mm\r\n".
        strTemp.append(width).append(" mm");
        strTemp.append(",");
        strTemp.append(height).append(" mm");
        strTemp.append("\r\n");
        appendText(strTemp.toString());
    }

    /**
     * Set direction
     *
     * @param direction Forward or backward print direction
     * @param mirror    Mirror setting
     */
    public void direction(DIRECTION direction, MIRROR mirror) {
        StringBuilder strTemp = new StringBuilder();
        strTemp.append("DIRECTION ");
        // Enum values are written as their ints, so FORWARD with NORMAL produces "DIRECTION 0,0".
        strTemp.append(direction.getValue());
        strTemp.append(",");
        strTemp.append(mirror.getValue());
        strTemp.append("\r\n");
        appendText(strTemp.toString());
    }

    /**
     * Sets the print reference point
     *
     * @param x reference x
     * @param y reference y
     */
    public void reference(int x, int y) {
        StringBuilder strTemp = new StringBuilder();
        strTemp.append("REFERENCE ");
        strTemp.append(x).append(",").append(y);
        strTemp.append("\r\n");
        appendText(strTemp.toString());
    }

    public void clear() {
        StringBuilder strTemp = new StringBuilder();
        strTemp.append("CLS");
        strTemp.append("\r\n");
        appendText(strTemp.toString());
    }

    /**
     * Issues the PRINT command
     *
     * @param printMin first PRINT parameter
     * @param printMax second PRINT parameter
     */
    public void print(int printMin, int printMax) {
        StringBuilder strTemp = new StringBuilder();
        strTemp.append("PRINT ");
        strTemp.append(printMin).append(",").append(printMax);
        strTemp.append("\r\n");
        appendText(strTemp.toString());
    }

    /**
     * Sets the tear mode
     *
     * @param enable OFF/ON
     */
    public void tear(LabelUtils.ENABLE enable) {
        StringBuilder strTemp = new StringBuilder();
        // The cast makes the value print as an int.
        strTemp.append("SET TEAR ").append((int) enable.getValue());
        strTemp.append("\r\n");
        appendText(strTemp.toString());
    }


    /**
     * Text is passed through unchanged, so the caller must supply the trailing CRLF.
     */
    public void appendLine(String text) {
        appendText(text);
    }


    /**
     * BITMAP Defines a print bitmap; the passed bitmap is recycled
     *
     * @param x bitmap starting point x coordinate (dots)
     * @param y bitmap starting point y coordinate (dots)
     * @param bitmap bitmap to print
     */
    public String printBitmap(int x, int y, Bitmap bitmap) {

        // The caller's bitmap is recycled here and must not be used after this call.
        Bitmap grayscale = toGrayscale(bitmap);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = toBlackAndWhite(grayscale);
        if (grayscale != null && !grayscale.isRecycled()) {
            grayscale.recycle();
        }

        // The width is in bytes: ((w+7)/8*8)/8 equals (w+7)/8, so w=100 gives 13. The header ends
        // with a comma because the raw data follows directly.
        String strcmd = "BITMAP " + Integer.toString(x) + "," + Integer.toString(y) + "," + Integer.toString((((bitmap.getWidth() + 7) / 8) * 8) / 8) + "," + Integer.toString(bitmap.getHeight()) + "," + Integer.toString(0) + ",";

        byte bitmapdata[] = new byte[((bitmap.getWidth() + 7) / 8) * bitmap.getHeight()];

        int widthBytes = (bitmap.getWidth() + 7) / 8;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // Every bit starts at 1 (white). Only black pixels clear bits, so the padding bits past
        // the width stay 1.
        for (int k = 0; k < widthBytes * height; k++) {
            bitmapdata[k] = -1;
        }

        int pixel;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                pixel = bitmap.getPixel(j, i);



                int r = Color.red(pixel);
                int g = Color.green(pixel);
                int b = Color.blue(pixel);
                // After toBlackAndWhite every channel is 0 or 255, so grey is 0 only for black
                // pixels.
                int grey = (r + g + b) / 3;

                if (grey == 0) {
                    // black pixels clear their bit
                    int num = widthBytes * i + j / 8;
                    // Bits are stored most significant bit first. For example, j=10 goes to byte
                    // widthBytes*i+1 with mask 0x20. XOR clears the bit because each pixel is
                    // visited once and every bit starts set.
                    bitmapdata[num] = (byte) (bitmapdata[num] ^ (byte) (0x80 >> j % 8));
                }
            }
        }

        // The header, the raw data and the CRLF must stay in this order as consecutive entries.
        appendText(strcmd);
        addCommand(bitmapdata);
        appendText("\r\n");

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        // Always returns "1".
        return "1";
    }


    /**
     * Convert to grayscale image
     *
     * @param bitmap The bitmap file
     * @return gray scale
     */
    public Bitmap toGrayscale(Bitmap bitmap) {
        int width, height;
        height = bitmap.getHeight();
        width = bitmap.getWidth();

        // RGB_565 has no alpha channel, so transparency in the source is not kept.
        Bitmap grayScaleBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(grayScaleBitmap);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 removes color and keeps brightness.
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(bitmap, 0, 0, paint);
        return grayScaleBitmap;
    }

    /**
     * Converts to a monochrome image for printing
     *
     * @param mBitmap Bitmap file
     * @return black and white
     */
    public Bitmap toBlackAndWhite(Bitmap mBitmap) {
        // Luminance weights with a threshold of 127. For example, pure red gives 255*0.3=76, which
        // becomes black.
        double redWeight = 0.3;
        double greenWeight = 0.59;
        double blueWeight = 0.11;

        int grey;
        int alpha;
        int red;
        int blue;
        int green;
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();

        // Works on a mutable ARGB_8888 copy, so the input is left unchanged.
        Bitmap mutable = mBitmap.copy(Bitmap.Config.ARGB_8888, true);
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                grey = mutable.getPixel(i, j);
                alpha = grey & 0xFF000000;

                red = ((grey & 0x00FF0000) >> 16);
                green = ((grey & 0x0000FF00) >> 8);
                blue = (grey & 0x000000FF);
                grey = (int) (red * redWeight + green * greenWeight + blue * blueWeight);

                if(grey > 127) {
                    grey = 0xFF;
                }else {
                    grey = 0;
                }
                // Keeps the original alpha and sets R, G and B to the same value, either 0 or 255.
                grey = alpha | (grey << 16) | (grey << 8) | grey;
                mutable.setPixel(i, j, grey);
            }
        }
        return mutable;
    }

}
