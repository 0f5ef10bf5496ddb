/*
 * Wraps a keypad PIN-entry response; APIResultEntity does the parsing.
 */
package com.dorvovan.oaf.api.pinpad;

import com.dorvovan.oaf.api.common.APIResultEntity;

/**
 * Result byte (0 entered, 1 cancelled, 2 timed out, 3 other error, 4 no PIN key, 0xFF bypassed), two-byte BCD
 * length, then what was entered.
 */
public class InputPinEntity extends APIResultEntity {

    public InputPinEntity(byte[] result) {
        super(result, 2);
    }

    public byte getResult() {
        // The cast turns 0xFF into -1, so compare with (byte) 0xFF, not with 255.
        return (byte) getState();
    }
}
