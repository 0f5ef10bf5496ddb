/*
 * Receives a TerminalInfoEntity from getTerminalInfo or from getBatteryState.
 */
package com.dorvovan.oaf.api.terminal;

public interface OnGetTerminalInfoListener {

    void onGetTerminalInfo(TerminalInfoEntity terminalInfoEntity);

}
