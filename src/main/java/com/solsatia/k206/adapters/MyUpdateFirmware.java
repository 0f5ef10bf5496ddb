package com.solsatia.k206.adapters;

import com.dorvovan.oaf.api.terminal.OnUpdateFirmwareListener;
import com.dorvovan.oaf.api.terminal.OnUpdateFirmwareResultEnum;
import com.dorvovan.oaf.api.terminal.UpdateProgressEntity;

/** OnUpdateFirmwareListener with empty bodies, for callers that override what they need. */
public class MyUpdateFirmware implements OnUpdateFirmwareListener {

    @Override
    public void onUpdatePosAppAndFirmware(OnUpdateFirmwareResultEnum result) {
    }

    @Override
    public void onUpdateProcess(UpdateProgressEntity progress) {
    }
}
