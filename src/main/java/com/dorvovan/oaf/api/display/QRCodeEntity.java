/*
 * Immutable holder for a QR code to show: its text content, a keep time and x and y positions, set
 * once in the constructor, read through getters and never validated.
 */
package com.dorvovan.oaf.api.display;

public class QRCodeEntity {

    private String content;
    private int keepTime;
    private int x_position;
    private int y_position;

    public QRCodeEntity(String content, int keepTime, int x_position, int y_position) {
        this.content = content;
        this.keepTime = keepTime;
        this.x_position = x_position;
        this.y_position = y_position;
    }

    public String getContent() {
        return content;
    }

    public int getKeepTime() {
        return keepTime;
    }

    public int getX_position() {
        return x_position;
    }

    public int getY_position() {
        return y_position;
    }
}
