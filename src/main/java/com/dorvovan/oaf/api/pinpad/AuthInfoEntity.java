/*
 * Wraps the deviceAuth answer and reduces its state to OK or FAIL.
 */
package com.dorvovan.oaf.api.pinpad;

import com.dorvovan.oaf.api.common.ResultEntity;
import com.dorvovan.oaf.api.common.StatusEntity;

/** The reader's answer to deviceAuth: state 0 means the reader accepted the host. */
public class AuthInfoEntity extends ResultEntity {

    public AuthInfoEntity(byte[] result) {
        super(result);
    }

    public StatusEntity getStatus() {
        // Only 0 gives OK; every other state, whether 1 or 255, gives FAIL.
        return getState() == 0 ? StatusEntity.OK : StatusEntity.FAIL;
    }
}
