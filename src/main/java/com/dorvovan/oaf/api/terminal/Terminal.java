/*
 * All methods return void; info and battery both answer through OnGetTerminalInfoListener.
 */
package com.dorvovan.oaf.api.terminal;

public interface Terminal {

    void getTerminalInfo(OnGetTerminalInfoListener listener);

    void getBatteryState(OnGetTerminalInfoListener listener);

    void resetTerminal();

    void updateTerminalFirmware(String path, OnUpdateFirmwareListener listener);

}
