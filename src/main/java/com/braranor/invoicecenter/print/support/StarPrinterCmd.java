/*
 * Turns each IPrinterCmd request into a byte array for a Star printer, either from literal byte
 * sequences or from a StarIoExt command builder in StarLine emulation. Text is encoded as Big5,
 * falling back to the platform charset. No fields are kept, so every call returns an independent
 * array and the arrays can be joined in any order. The layout methods return fixed counts chosen
 * only by whether the paper width is exactly 58.
 */
package com.braranor.invoicecenter.print.support;

import android.graphics.Bitmap;

import com.starmicronics.starioextension.ICommandBuilder;
import com.starmicronics.starioextension.StarIoExt;

import java.io.UnsupportedEncodingException;

public class StarPrinterCmd implements IPrinterCmd {

    @Override
    public byte[] setPosition(int x, int y) {
        // Each builder-based method makes its own StarLine builder and returns only that builder's
        // commands, so no settings carry over between calls.
        ICommandBuilder builder = StarIoExt.createCommandBuilder(StarIoExt.Emulation.StarLine);
        // y is used twice, once times 50 and once as is: y = 2 passes 100 and 2, with x passed
        // unchanged.
        builder.appendSound(ICommandBuilder.SoundChannel.No1, x, y * 50, y);
        return builder.getCommands();
    }

    @Override
    public byte[] initPrinter() {
        // A fixed two-byte sequence, written directly without the builder.
        return new byte[]{0x1b, 0x40};
    }

    @Override
    public byte[] printBitmap(Bitmap bitmap, int margin, Alignment alignment) {
        // Left is the default, so L and any other value, null included, are left-aligned.
        ICommandBuilder.AlignmentPosition position = ICommandBuilder.AlignmentPosition.Left;
        if (alignment == Alignment.C) {
            position = ICommandBuilder.AlignmentPosition.Center;
        } else if (alignment == Alignment.R) {
            position = ICommandBuilder.AlignmentPosition.Right;
        }
        ICommandBuilder builder = StarIoExt.createCommandBuilder(StarIoExt.Emulation.StarLine);
        // Passes the bitmap with fixed true and false flags, the caller's margin and the mapped
        // position.
        builder.appendBitmapWithAlignment(bitmap, true, margin, false, position);
        return builder.getCommands();
    }

    @Override
    public byte[] setFontSize(FontSize size) {
        byte[] value = {0x1b, 0x69, 0x00, 0x00};
        // Only FontSize.N writes 0x31 into both parameter bytes; every other size, L and null
        // included, writes 0x30.
        if (size == FontSize.N) {
            value[2] = 0x31;
            value[3] = 0x31;
        } else {
            value[2] = 0x30;
            value[3] = 0x30;
        }
        return value;
    }

    @Override
    public byte[] setAlignment(Alignment alignment) {
        byte[] value = {0x1b, 0x1d, 0x61, 0x00};
        // L, C and R set the last byte to 0x30, 0x31 and 0x32; null matches none and leaves it
        // 0x00.
        if (alignment == Alignment.L) {
            value[3] = 0x30;
        } else if (alignment == Alignment.C) {
            value[3] = 0x31;
        } else if (alignment == Alignment.R) {
            value[3] = 0x32;
        }
        return value;
    }

    @Override
    public byte[] printText(String text) {
        return toBig5Bytes(text);
    }

    @Override
    public byte[] feedLines(int lines) {
        ICommandBuilder builder = StarIoExt.createCommandBuilder(StarIoExt.Emulation.StarLine);
        builder.appendLineFeed(lines);
        return builder.getCommands();
    }

    @Override
    public byte[] lineFeed() {
        // A fixed three-byte sequence; it does not depend on any argument.
        return new byte[]{0x1b, 0x64, 0x33};
    }

    @Override
    public byte[] setWordSpace(WordSpaceSize size) {
        ICommandBuilder builder = StarIoExt.createCommandBuilder(StarIoExt.Emulation.StarLine);
        // N appends a character space of 5 and L one of 7; any other value, null included, appends
        // 0.
        if (size == WordSpaceSize.N) {
            builder.appendCharacterSpace(5);
        } else if (size == WordSpaceSize.L) {
            builder.appendCharacterSpace(7);
        } else {
            builder.appendCharacterSpace(0);
        }
        return builder.getCommands();
    }

    @Override
    public byte[] setBold(boolean b) {
        ICommandBuilder builder = StarIoExt.createCommandBuilder(StarIoExt.Emulation.StarLine);
        if (b) {
            builder.appendEmphasis(true);
        } else {
            builder.appendEmphasis(false);
        }
        return builder.getCommands();
    }

    @Override
    public byte[] setInverse(boolean b) {
        // The third byte starts at 0x01 and both branches overwrite it, so only b decides the
        // value sent.
        byte[] value = {0x1b, 0x45, 0x01};
        if (b) {
            value[2] = 0x01;
        } else {
            value[2] = 0x00;
        }
        return value;
    }

    private static byte[] toBig5Bytes(String text) {

        byte[] resultValue = null;
        try {
            // Unlike PosPrinterCmd.encodeBig5, this encodes straight to Big5 without the UTF-8
            // round trip.
            resultValue = text.getBytes("Big5");
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform default charset, so this method never returns null.
            resultValue = text.getBytes();
        }
        return resultValue;

    }

    @Override
    public byte[] resetStyle() {
        ICommandBuilder builder = StarIoExt.createCommandBuilder(StarIoExt.Emulation.StarLine);
        builder.appendPeripheral(ICommandBuilder.PeripheralChannel.No1);
        return builder.getCommands();
    }

    @Override
    public int getLineChars(int paperWidth) {
        // A width of exactly 58 gives 33 characters per line; any other width, such as 80, gives
        // 48.
        return paperWidth == 58 ? 33 : 48;
    }

    @Override
    public byte[] cutPaper() {
        // Returns a single newline byte.
        return new byte[]{'\n'};
    }

    @Override
    public int getLeftColumnStart(int paperWidth) {
        // 58 gives 22 and any other width 36, compared with 25 and 36 in PosPrinterCmd.
        return paperWidth == 58 ? 22 : 36;
    }

    @Override
    public int getRightColumnStart(int paperWidth) {
        // 58 gives 11 and any other width 12.
        return paperWidth == 58 ? 11 : 12;
    }

    @Override
    public byte[] setLineSpacing(int n) {
        // Only the low eight bits of n survive the cast, so 256 is sent as 0.
        return new byte[]{0x1b, 0x33, (byte) n};
    }
}
