// Stand-in for the POS printer SDK (net.posprinter, vendor jar, not served by any registry): the
// SDK's ESC/POS command table for 80 mm printers. Each method returns the bytes of one command.
package net.posprinter.utils;

import android.graphics.Bitmap;

public class DataForSendToPrinterPos80 {

    private static final byte ESC = 0x1b;
    private static final byte GS = 0x1d;
    private static final byte FS = 0x1c;

    /** ESC @ */
    public static byte[] initializePrinter() {
        return new byte[]{ESC, '@'};
    }

    /** LF */
    public static byte[] printAndFeedLine() {
        return new byte[]{0x0a};
    }

    /** ESC d n: print and feed n lines. */
    public static byte[] printAndFeedForward(int n) {
        return new byte[]{ESC, 'd', (byte) n};
    }

    /** ESC a n: 0 left, 1 centre, 2 right. */
    public static byte[] selectAlignment(int n) {
        return new byte[]{ESC, 'a', (byte) n};
    }

    /** GS ! n: character width and height multipliers. */
    public static byte[] selectCharacterSize(int n) {
        return new byte[]{GS, '!', (byte) n};
    }

    /** ESC E n: emphasised on (1) or off (0). */
    public static byte[] selectOrCancelBoldModel(int n) {
        return new byte[]{ESC, 'E', (byte) n};
    }

    /** FS S n1 n2: left and right spacing of Chinese characters. */
    public static byte[] setChineseCharLeftAndRightSpace(int n1, int n2) {
        return new byte[]{FS, 'S', (byte) n1, (byte) n2};
    }

    /** GS V m n: feed and cut. */
    public static byte[] selectCutPagerModerAndCutPager(int m, int n) {
        return new byte[]{GS, 'V', (byte) m, (byte) n};
    }

    /** ESC p m t1 t2: pulse to the cash drawer pin m. */
    public static byte[] creatCashboxContorlPulse(int m, int t1, int t2) {
        return new byte[]{ESC, 'p', (byte) m, (byte) t1, (byte) t2};
    }

    /** ESC C m t n: sound the order buzzer m times for t x 50 ms in mode n. */
    public static byte[] printerOrderBuzzingHint(int m, int t, int n) {
        return new byte[]{ESC, 'C', (byte) m, (byte) t, (byte) n};
    }

    /** GS v 0 m xL xH yL yH d...: print a raster image. */
    public static byte[] printRasterBmp(int m, Bitmap bitmap, BitmapToByteData.BmpType bmpType,
                                        BitmapToByteData.AlignType alignType, int pageWidth) {
        int[] size = new int[2];
        byte[] data = BitmapToByteData.toRaster(bitmap, bmpType, alignType, pageWidth, size);
        byte[] command = new byte[8 + data.length];
        command[0] = GS;
        command[1] = 'v';
        command[2] = '0';
        command[3] = (byte) m;
        command[4] = (byte) (size[0] & 0xff);
        command[5] = (byte) ((size[0] >> 8) & 0xff);
        command[6] = (byte) (size[1] & 0xff);
        command[7] = (byte) ((size[1] >> 8) & 0xff);
        System.arraycopy(data, 0, command, 8, data.length);
        return command;
    }
}
