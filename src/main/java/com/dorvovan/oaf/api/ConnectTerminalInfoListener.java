/*
 * Receives the terminal info requested right after a link comes up and turns it into the connect
 * outcome. A non-null entity stores the serial number and reports connected; null reports
 * disconnected. The class reads connectListener from the given CommunicationImpl at each answer
 * and does nothing when it is null.
 */
package com.dorvovan.oaf.api;

import com.dorvovan.common.LogUtils;
import com.dorvovan.oaf.api.terminal.OnGetTerminalInfoListener;
import com.dorvovan.oaf.api.terminal.TerminalInfoEntity;
import com.dorvovan.oaf.database.DataPersistence;

/**
 * First request after a link comes up: the reader's terminal info. An answer completes the
 * connect; no answer reports it as disconnected.
 */
class ConnectTerminalInfoListener implements OnGetTerminalInfoListener {

    private final CommunicationImpl communication;

    ConnectTerminalInfoListener(CommunicationImpl communication) {
        this.communication = communication;
    }

    @Override
    public void onGetTerminalInfo(TerminalInfoEntity terminalInfoEntity) {
        if (terminalInfoEntity != null) {
            LogUtils.debug("connected terminal sn:{}", terminalInfoEntity.getSn());
            // The serial is saved before onDeviceConnected runs, so the listener can already read
            // it.
            DataPersistence.getInstance().setDeviceSn(terminalInfoEntity.getSn());
            if (communication.connectListener != null) {
                communication.connectListener.onDeviceConnected();
            }
        } else if (communication.connectListener != null) {
            communication.connectListener.onDeviceDisConnected();
        }
    }
}
