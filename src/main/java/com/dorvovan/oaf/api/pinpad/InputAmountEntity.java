/*
 * Wraps a keypad amount-entry response; APIResultEntity does the parsing.
 */
package com.dorvovan.oaf.api.pinpad;

import com.dorvovan.oaf.api.common.APIResultEntity;

/**
 * Result byte (0 entered, 1 cancelled, 2 timed out, 3 other error), two-byte BCD
 * length, then what was entered.
 */
public class InputAmountEntity extends APIResultEntity {

    public InputAmountEntity(byte[] result) {
        super(result, 2);
    }

    public byte getResult() {
        // Casts the state to a byte; codes 0 to 3 keep their value.
        return (byte) getState();
    }
}
