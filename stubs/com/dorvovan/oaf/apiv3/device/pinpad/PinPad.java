/*
 * Stand-in for the N5 terminal SDK (com.dorvovan.oaf.apiv3, vendor jar, not published): the PIN
 * pad. Keys written are kept by type and index; PIN entry waits for the result a test or run hands
 * in with enterPin / cancelPin.
 */
package com.dorvovan.oaf.apiv3.device.pinpad;

import java.util.HashMap;
import java.util.Map;

public class PinPad {

    private final Map<String, byte[]> keys = new HashMap<>();
    private PinPadTypeEnum type;
    private AlgorithmModeEnum algorithmMode;
    private OnPinPadInputListener pending;

    public void initPinPad(PinPadTypeEnum type) {
        this.type = type;
    }

    public void setAlgorithmMode(AlgorithmModeEnum mode) {
        this.algorithmMode = mode;
    }

    /** @return 0 on success, -1 for empty key data */
    public int writeMKey(int index, byte[] keyData, int length) {
        if (keyData == null || length <= 0) {
            return -1;
        }
        keys.put("M" + index, keyData.clone());
        return 0;
    }

    /** A work key needs its master key (kekIndex) first; -2 otherwise. */
    public int writeWKey(int kekIndex, WorkKeyTypeEnum keyType, byte[] keyData, int length) {
        if (!keys.containsKey("M" + kekIndex)) {
            return -2;
        }
        if (keyData == null || length <= 0) {
            return -1;
        }
        keys.put(keyType.name(), keyData.clone());
        return 0;
    }

    /** keyType: the ordinal of WorkKeyTypeEnum. */
    public boolean isKeyExist(int keyType) {
        return keyType >= 0 && keyType < WorkKeyTypeEnum.values().length
                && keys.containsKey(WorkKeyTypeEnum.values()[keyType].name());
    }

    public void inputOnlinePin(int[] keys, int timeout, byte[] pan, int keyIndex, PinAlgorithmModeEnum mode, OnPinPadInputListener listener) {
        pending = listener;
    }

    public void inputOfflinePin(int[] keys, int timeout, OnPinPadInputListener listener) {
        pending = listener;
    }

    /** The card holder typed a PIN: the listener gets 0 and the PIN block. */
    public void enterPin(byte[] pinBlock) {
        OnPinPadInputListener l = pending;
        pending = null;
        if (l != null) {
            l.onInputResult(0, pinBlock);
        }
    }

    /** PIN entry ended with an error code (e.g. cancel or timeout). */
    public void cancelPin(int errorCode) {
        OnPinPadInputListener l = pending;
        pending = null;
        if (l != null) {
            l.onInputResult(errorCode, new byte[0]);
        }
    }
}
