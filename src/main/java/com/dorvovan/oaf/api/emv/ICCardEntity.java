/*
 * Decodes the EMV result bytes once, in the constructor, reading the four length-prefixed fields
 * strictly in order through a cursor that every call to next shares.
 */
package com.dorvovan.oaf.api.emv;

import com.dorvovan.common.ByteUtils;

/**
 * Result of an EMV process: the terminal's decision byte (0 approved/offline ok, 1 declined),
 * then card number, expiry date, card sequence number and encrypted track 2, each as a one-byte
 * length and ASCII text.
 */
public class ICCardEntity {

    /**
     * Defaults to 1, the declined value, so a null or empty result never reads as approved.
     */
    private int terminalDealResult = 1;
    private String cardNumber = "";
    private String expiryDate = "";
    private String serials = "";
    private String track2 = "";

    public ICCardEntity(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        terminalDealResult = data[0] & 0xFF;
        // A one-element array, so next can move the caller's cursor past each field it reads.
        int[] pos = {1};
        cardNumber = next(data, pos);
        expiryDate = next(data, pos);
        serials = next(data, pos);
        track2 = next(data, pos);
    }

    private static String next(byte[] data, int[] pos) {
        if (pos[0] >= data.length) {
            return "";
        }
        int len = data[pos[0]] & 0xFF;
        int start = pos[0] + 1;
        // Clamps a length that overruns the array: with 3 bytes left and a length byte of 10, the
        // field takes those 3 bytes and the later fields come back empty.
        len = Math.min(len, data.length - start);
        byte[] field = new byte[len];
        System.arraycopy(data, start, field, 0, len);
        pos[0] = start + len;
        return ByteUtils.asciiByteArray2String(field);
    }

    public int getTerminalDealResult() {
        return terminalDealResult;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getSerials() {
        return serials;
    }

    public String getTrack2() {
        return track2;
    }
}
