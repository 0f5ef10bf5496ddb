/*
 * Collects text blocks, each wrapped by an Android StaticLayout and placed at an offset. It then
 * draws them all onto one white ARGB bitmap whose size is set in the constructor. addText only
 * records a layout, and nothing is drawn until toBitmap, which renders every block in insertion
 * order so later blocks paint over earlier ones where they overlap.
 */
package com.braranor.invoicecenter.print.support.label;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TextBitmapBuilder {

    private static Typeface typeface;
    /**
     * Kept in insertion order, which is also the drawing order in toBitmap.
     */
    private List<TextLine> lines = new ArrayList<>();

    private int width;
    private int height;

    public TextBitmapBuilder(int width, int height) {
        this.width = width;
        this.height = height;
    }

    private static class TextLine {
        StaticLayout layout;
        int x;
        int y;

        TextLine(StaticLayout layout, int x, int y) {
            this.layout = layout;
            this.x = x;
            this.y = y;
        }
    }

    public void addText(int x, int y, int fontSize, int maxLines, int width, int align, String text) {
        Log.e("label", "x:" + x + " y:" + y + "  fontsize:" + fontSize + "  maxLine:" + maxLines + "  textToPrint:" + text);
        Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
        // 2 centres the text and 3 uses ALIGN_OPPOSITE; every other value uses ALIGN_NORMAL.
        if (align == 2) {
            alignment = Layout.Alignment.ALIGN_CENTER;
        } else if (align == 3) {
            alignment = Layout.Alignment.ALIGN_OPPOSITE;
        }

        Paint textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setColor(Color.BLACK);
        textPaint.setAntiAlias(true);
        // fontSize is taken as a pixel size on the paint.
        textPaint.setTextSize(fontSize);

        TextPaint tPaint = new TextPaint(textPaint);
        tPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        tPaint.setDither(true);
        tPaint.setFilterBitmap(true);
        tPaint.set(textPaint);
        // The width parameter here is the wrap width of this block, not the bitmap width. Lines
        // use a spacing multiplier of 1.0 plus 2 extra pixels, with includepad off.
        StaticLayout staticLayout = new StaticLayout(text, tPaint, width, alignment, 1.0f, 2.0f, false);

        lines.add(new TextLine(staticLayout, x, y));
    }

    public Bitmap toBitmap() {
        // Created outside the try, so an exception while drawing is printed and the partly drawn
        // bitmap is still returned.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);

            for (TextLine textLine : lines) {
                canvas.save();
                // Any x above 30 is replaced with 12: x = 40 draws at 12, while x = 20 draws at
                // 20. y is always used as given.
                int left = textLine.x > 30 ? 12 : textLine.x;
                canvas.translate(left, textLine.y);
                textLine.layout.draw(canvas);
                // Restoring after each block undoes its translate, so every offset is measured
                // from the bitmap origin.
                canvas.restore();
            }

            canvas.save();

            canvas.restore();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }
}
