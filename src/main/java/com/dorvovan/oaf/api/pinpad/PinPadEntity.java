/*
 * Immutable settings for a keypad entry, shared by inputPin, inputAmount and inputText: a timeout,
 * a line number, a DisplayModeEnum and tpkType.
 */
package com.dorvovan.oaf.api.pinpad;

import com.dorvovan.oaf.api.display.DisplayModeEnum;

/** How a PIN, amount or text entry is shown on the reader. */
public class PinPadEntity {

    private int timeOut;
    private int lineNum;
    private DisplayModeEnum displayModeEnum;
    private int tpkType;

    /**
     * No value is checked, so zero or negative numbers are kept as given.
     */
    public PinPadEntity(int timeOut, int lineNum, DisplayModeEnum displayModeEnum, int tpkType) {
        this.timeOut = timeOut;
        this.lineNum = lineNum;
        this.displayModeEnum = displayModeEnum;
        this.tpkType = tpkType;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public int getLineNum() {
        return lineNum;
    }

    public DisplayModeEnum getDisplayModeEnum() {
        return displayModeEnum;
    }

    public int getTpkType() {
        return tpkType;
    }
}
