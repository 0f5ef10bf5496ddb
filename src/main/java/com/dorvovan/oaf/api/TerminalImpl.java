/*
 * Drives terminal requests. getTerminalInfo and resetTerminal post command Frames on EventBus, and
 * updateTerminalFirmware hands a file path to OtaUpdater. Answers return as TerminalInfoEntity and
 * OtaResultEvent events, handled on the main thread. An info listener is used for one answer and
 * then cleared, while the firmware listener stays set and receives every progress and result
 * event. getBatteryState sends the same request as getTerminalInfo.
 */
package com.dorvovan.oaf.api;

import com.dorvovan.common.LogUtils;
import com.dorvovan.oaf.api.terminal.OnGetTerminalInfoListener;
import com.dorvovan.oaf.api.terminal.OnUpdateFirmwareListener;
import com.dorvovan.oaf.api.terminal.OnUpdateFirmwareResultEnum;
import com.dorvovan.oaf.api.terminal.Terminal;
import com.dorvovan.oaf.api.terminal.TerminalInfoEntity;
import com.dorvovan.oaf.api.terminal.UpdateProgressEntity;

import oaf.datahub.protocol.Frame;
import oaf.datahub.protocol.OtaResultEvent;
import oaf.datahub.protocol.PackageUtils;
import oaf.datahub.transport.OtaUpdater;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Terminal information, reset and firmware update of the reader.
 */
public class TerminalImpl implements Terminal {

    /**
     * Holds only the latest info request's listener; a second request sent before the answer
     * replaces the first listener.
     */
    private OnGetTerminalInfoListener infoListener;
    private OnUpdateFirmwareListener updateListener;

    public TerminalImpl() {
        LogUtils.debug("TerminalImpl().");
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void getTerminalInfo(OnGetTerminalInfoListener listener) {
        this.infoListener = listener;
        // The request carries an empty payload.
        EventBus.getDefault().post(new Frame(PackageUtils.CMD_GET_TERMINAL_INFO, new byte[0]));
    }

    /** The battery level is part of the terminal information. */
    @Override
    public void getBatteryState(OnGetTerminalInfoListener listener) {
        getTerminalInfo(listener);
    }

    @Override
    public void resetTerminal() {
        EventBus.getDefault().post(new Frame(PackageUtils.CMD_RESET, new byte[0]));
    }

    @Override
    public void updateTerminalFirmware(String path, OnUpdateFirmwareListener listener) {
        this.updateListener = listener;
        // Progress and the outcome arrive later as OtaResultEvent events.
        OtaUpdater.getInstance().startOta(path);
    }

    /** A reader that did not answer (state other than 0) is reported as null. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TerminalInfoEntity entity) {
        OnGetTerminalInfoListener listener = infoListener;
        // Cleared before the call, so one answer reaches one listener, and a listener that issues
        // a new request inside the callback keeps its new registration.
        infoListener = null;
        if (listener != null) {
            listener.onGetTerminalInfo(entity.getState() == 0 ? entity : null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OtaResultEvent event) {
        // OTA events arriving before any update was started here are ignored.
        if (updateListener == null) {
            return;
        }
        switch (event.getResultCode()) {
            // Progress is forwarded while the update runs, and the listener is kept for the final
            // result.
            case RESULT_UPDATING:
                updateListener.onUpdateProcess(new UpdateProgressEntity(event.getProgress().getProgress()));
                break;
            case RESULT_SUCCESS:
                updateListener.onUpdatePosAppAndFirmware(OnUpdateFirmwareResultEnum.SUCCESS);
                break;
            case ERR_FILE_NOT_EXIST:
                updateListener.onUpdatePosAppAndFirmware(OnUpdateFirmwareResultEnum.FILE_NOT_EXIST);
                break;
            case ERR_NOT_CONNECT:
                updateListener.onUpdatePosAppAndFirmware(OnUpdateFirmwareResultEnum.NOT_CONNECTED);
                break;
            case ERR_NOT_SUPPORT_OTA:
                updateListener.onUpdatePosAppAndFirmware(OnUpdateFirmwareResultEnum.NOT_SUPPORTED);
                break;
            // Any other result code is reported as a plain failure.
            default:
                updateListener.onUpdatePosAppAndFirmware(OnUpdateFirmwareResultEnum.FAIL);
                break;
        }
    }
}
