/*
 * Wraps a MAC response, leaving the parsing to APIResultEntity, which it passes the value 2.
 */
package com.dorvovan.oaf.api.pinpad;

import com.dorvovan.oaf.api.common.APIResultEntity;

/** State byte, two-byte BCD length, then the data. */
public class CalculationMacEntity extends APIResultEntity {

    public CalculationMacEntity(byte[] result) {
        super(result, 2);
    }
}
