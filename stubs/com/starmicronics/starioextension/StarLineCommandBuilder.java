// Stand-in for the StarIO Extension SDK (com.starmicronics:starioextension, not served by any
// registry): a plain stand-in for a printer command builder. It keeps the name of every command
// it was given (getAppendedCommands) and builds Star Line Mode bytes for them: ESC a n (line feed),
// ESC SP n (character space), ESC E / ESC F (emphasis on / off),
// BEL (peripheral 1), ESC GS a n (alignment), ESC GS S raster images,
// ESC GS EM (sound). The printable area is only recorded; no bytes are made for it.
package com.starmicronics.starioextension;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

class StarLineCommandBuilder implements ICommandBuilder {

    private static final int ESC = 0x1b;
    private static final int GS = 0x1d;

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final List<String> appended = new ArrayList<>();

    @Override
    public void appendSound(SoundChannel channel, int repeat, int driveTime, int delayTime) {
        appended.add("sound " + channel + " " + repeat + " " + driveTime + " " + delayTime);
        int units = clamp(driveTime / 10);
        int delayUnits = clamp(delayTime / 10);
        write(ESC, GS, 0x19, 0x11, 1, units, delayUnits);
        write(ESC, GS, 0x19, 0x12, 1, clamp(repeat), 0);
    }

    /**
     * The diffusion flag is ignored. Each pixel is simply thresholded (dark when opaque and its
     * luminance is under 128), whereas StarIO dithers the image when the flag is true.
     */
    @Override
    public void appendBitmapWithAlignment(Bitmap bitmap, boolean diffusion, int width, boolean bothScale,
                                          AlignmentPosition position) {
        appended.add("bitmap " + (bitmap == null ? "null" : bitmap.getWidth() + "x" + bitmap.getHeight())
                + " width " + width + " " + position);
        if (bitmap == null) {
            return;
        }
        write(ESC, GS, 'a', position.ordinal());
        Bitmap scaled = bitmap;
        if (width > 0 && bitmap.getWidth() != width) {
            int height = bothScale ? Math.max(1, bitmap.getHeight() * width / bitmap.getWidth()) : bitmap.getHeight();
            scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        int w = scaled.getWidth();
        int h = scaled.getHeight();
        int bytesPerRow = (w + 7) / 8;
        write(ESC, GS, 'S', 1, bytesPerRow & 0xff, (bytesPerRow >> 8) & 0xff, h & 0xff, (h >> 8) & 0xff, 0);
        int[] row = new int[w];
        for (int y = 0; y < h; y++) {
            scaled.getPixels(row, 0, w, 0, y, w, 1);
            for (int b = 0; b < bytesPerRow; b++) {
                int value = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int x = b * 8 + bit;
                    if (x < w && isDark(row[x])) {
                        value |= 0x80 >> bit;
                    }
                }
                out.write(value);
            }
        }
        write(ESC, GS, 'a', 0);
    }

    @Override
    public void appendPrintableArea(PrintableAreaType type) {
        appended.add("printableArea " + type);
    }

    @Override
    public void appendPeripheral(PeripheralChannel channel) {
        appended.add("peripheral " + channel);
        write(0x07);
    }

    @Override
    public void appendLineFeed(int line) {
        appended.add("lineFeed " + line);
        write(ESC, 'a', clamp(line));
    }

    @Override
    public void appendCharacterSpace(int space) {
        appended.add("characterSpace " + space);
        write(ESC, ' ', clamp(space));
    }

    @Override
    public void appendEmphasis(boolean emphasis) {
        appended.add("emphasis " + emphasis);
        write(ESC, emphasis ? 'E' : 'F');
    }

    @Override
    public byte[] getCommands() {
        return out.toByteArray();
    }

    @Override
    public List<String> getAppendedCommands() {
        return new ArrayList<>(appended);
    }

    private void write(int... bytes) {
        for (int b : bytes) {
            out.write(b);
        }
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }

    private static boolean isDark(int pixel) {
        if (Color.alpha(pixel) < 128) {
            return false;
        }
        int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
        return luminance < 128;
    }
}
