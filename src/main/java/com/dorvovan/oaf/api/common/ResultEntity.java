/*
 * Reads a response's state from its first byte as an unsigned value 0..255.
 */
package com.dorvovan.oaf.api.common;

/**
 * A device response whose first byte is the state: 0 is success, any other value an error code.
 */
public class ResultEntity {

    /**
     * Stays -1 for a null or empty response, a value that no byte can produce.
     */
    private int state = -1;

    public ResultEntity(byte[] result) {
        if (result != null && result.length > 0) {
            state = result[0] & 0xFF;
        }
    }

    public int getState() {
        return state;
    }
}
