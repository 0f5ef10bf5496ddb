/*
 * Immutable line of screen text holding its line number, display mode, alignment and content.
 */
package com.dorvovan.oaf.api.display;

/** One line of text for the reader's screen. */
public class DisplayContentEntity {

    /**
     * Sent as a single byte by MultiLineTransBytes, so values above 255 wrap.
     */
    private int lineNum;
    private DisplayModeEnum displayMode;
    private DisplayDirectEnum displayDirect;
    /**
     * May be null; MultiLineTransBytes then sends the line with an empty text.
     */
    private String content;

    public DisplayContentEntity(int lineNum, DisplayModeEnum displayMode, DisplayDirectEnum displayDirect, String content) {
        this.lineNum = lineNum;
        this.displayMode = displayMode;
        this.displayDirect = displayDirect;
        this.content = content;
    }

    public int getLineNum() {
        return lineNum;
    }

    public DisplayModeEnum getDisplayMode() {
        return displayMode;
    }

    public DisplayDirectEnum getDisplayDirect() {
        return displayDirect;
    }

    public String getContent() {
        return content;
    }
}
