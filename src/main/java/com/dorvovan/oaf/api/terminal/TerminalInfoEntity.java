/*
 * Decodes the terminal-info response once, in the constructor, into a state, five text fields and
 * two flags, advancing a shared cursor so the fields must arrive in exactly this order.
 */
package com.dorvovan.oaf.api.terminal;

import com.dorvovan.common.ByteUtils;

/**
 * The reader's terminal information. The response holds the state byte, then serial number,
 * terminal id, app version, firmware version and battery level, each as a one-byte length and
 * ASCII text, then one flag byte each for IC and contactless support.
 */
public class TerminalInfoEntity {

    /**
     * -1 marks a null or empty response, since a real state is an unsigned byte from 0 to 255.
     */
    private int state = -1;
    private String sn = "";
    private String terminalId = "";
    private String appVersion = "";
    private String firmwareVersion = "";
    private String battery = "";
    private boolean supportICCARD;
    private boolean supportRFCARD;

    public TerminalInfoEntity(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        state = data[0] & 0xFF;
        // A one-element array, so next can move the caller's cursor.
        int[] pos = {1};
        sn = next(data, pos);
        terminalId = next(data, pos);
        appVersion = next(data, pos);
        firmwareVersion = next(data, pos);
        battery = next(data, pos);
        // A missing flag byte reads as false, and any non-zero byte reads as true.
        supportICCARD = pos[0] < data.length && data[pos[0]] != 0;
        supportRFCARD = pos[0] + 1 < data.length && data[pos[0] + 1] != 0;
    }

    private static String next(byte[] data, int[] pos) {
        if (pos[0] >= data.length) {
            return "";
        }
        int len = data[pos[0]] & 0xFF;
        int start = pos[0] + 1;
        // If a length overruns, say start 6, length 8 and an array of 10, the field takes 4 bytes,
        // the cursor stops at 10 and the later fields come back empty.
        len = Math.min(len, data.length - start);
        byte[] field = new byte[len];
        System.arraycopy(data, start, field, 0, len);
        pos[0] = start + len;
        return ByteUtils.asciiByteArray2String(field);
    }

    public int getState() {
        return state;
    }

    public String getSn() {
        return sn;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getBattery() {
        return battery;
    }

    public boolean isSupportICCARD() {
        return supportICCARD;
    }

    public boolean isSupportRFCARD() {
        return supportRFCARD;
    }
}
