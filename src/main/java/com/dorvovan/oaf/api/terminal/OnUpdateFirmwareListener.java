/*
 * Gets progress through onUpdateProcess and the outcome through onUpdatePosAppAndFirmware.
 */
package com.dorvovan.oaf.api.terminal;

public interface OnUpdateFirmwareListener {

    void onUpdatePosAppAndFirmware(OnUpdateFirmwareResultEnum result);

    void onUpdateProcess(UpdateProgressEntity progress);

}
