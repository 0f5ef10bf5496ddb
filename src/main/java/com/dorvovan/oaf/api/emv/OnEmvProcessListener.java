/*
 * Receives the ICCardEntity produced by an EMV process started through EmvHandler.
 */
package com.dorvovan.oaf.api.emv;

public interface OnEmvProcessListener {

    void onEmvProcessResult(ICCardEntity icCardEntity);

}
