/*
 * Answer to a multi-line display request; it counts as OK only for state 0.
 */
package com.dorvovan.oaf.api.display;

import com.dorvovan.oaf.api.common.ResultEntity;

public class DisplayMultiLineResult extends ResultEntity {

    public DisplayMultiLineResult(byte[] result) {
        super(result);
    }

    public boolean isOK() {
        // An empty answer has state -1 and so is not OK.
        return getState() == 0;
    }
}
