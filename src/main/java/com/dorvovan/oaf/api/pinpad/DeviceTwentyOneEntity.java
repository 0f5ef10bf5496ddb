/*
 * Wraps the getDeviceTwentyOneInfo response; APIResultEntity parses it and is passed the value 2.
 */
package com.dorvovan.oaf.api.pinpad;

import com.dorvovan.oaf.api.common.APIResultEntity;

/** State byte, two-byte BCD length, then the data. */
public class DeviceTwentyOneEntity extends APIResultEntity {

    public DeviceTwentyOneEntity(byte[] result) {
        super(result, 2);
    }
}
