// Stand-in for the StarIO Extension SDK (com.starmicronics:starioextension, not served by any
// registry): builds the bytes of printer commands.
package com.starmicronics.starioextension;

import android.graphics.Bitmap;

import java.util.List;

/**
 * The StarIO interface has many more append methods. getAppendedCommands exists only in this stub.
 */
public interface ICommandBuilder {

    enum SoundChannel {
        No1
    }

    enum AlignmentPosition {
        Left, Center, Right
    }

    enum PrintableAreaType {
        Standard, Type3
    }

    enum PeripheralChannel {
        No1
    }

    void appendSound(SoundChannel channel, int repeat, int driveTime, int delayTime);

    void appendBitmapWithAlignment(Bitmap bitmap, boolean diffusion, int width, boolean bothScale,
                                   AlignmentPosition position);

    void appendPrintableArea(PrintableAreaType type);

    void appendPeripheral(PeripheralChannel channel);

    void appendLineFeed(int line);

    void appendCharacterSpace(int space);

    void appendEmphasis(boolean emphasis);

    byte[] getCommands();

    /** Names of the commands appended so far, in order (what the printer was asked to do). */
    List<String> getAppendedCommands();
}
