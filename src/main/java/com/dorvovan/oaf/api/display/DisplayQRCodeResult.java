/*
 * Answer to a QR display request, exposing the raw state byte.
 */
package com.dorvovan.oaf.api.display;

import com.dorvovan.oaf.api.common.ResultEntity;

public class DisplayQRCodeResult extends ResultEntity {

    public DisplayQRCodeResult(byte[] result) {
        super(result);
    }

    /** 0 shown, 1 wrong position, 2 other error. */
    public int getDisplayQRCodeResult() {
        // Returns -1 when the answer was empty.
        return getState();
    }
}
