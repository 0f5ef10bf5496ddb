/*
 * Event object carrying one message string; msg stays null until setMsg is called.
 */
package com.braranor.baselibrary.data.event;

/** Posted when a payment fails and the order is given up; msg says why. */
public class CancleOrderEvent {
    private String msg;

    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
}
