/*
 * Mutable settings for one EMV run, filled through setters and handed to
 * EmvHandler.startEmvProcess: the amount, the flow, the trade type, the forceOnLine flag and the
 * isRf flag. Nothing is checked or defaulted, so unset enums stay null, both flags start false and
 * the amount is stored exactly as given.
 */
package com.dorvovan.oaf.api.emv;

/** Parameters of one EMV transaction. */
public class EmvAttributeEntity {

    private String authAccount;
    private EmvTransFlowEnum emvProcess;
    private TradeTypeEnum tradeType;
    private boolean forceOnLine;
    private boolean isRf;

    public String getAuthAccount() {
        return authAccount;
    }

    /** The amount as 12 digits. */
    public void setAuthAccount(String authAccount) {
        this.authAccount = authAccount;
    }

    public EmvTransFlowEnum getEmvProcess() {
        return emvProcess;
    }

    public void setEmvProcess(EmvTransFlowEnum emvProcess) {
        this.emvProcess = emvProcess;
    }

    public TradeTypeEnum getTradeType() {
        return tradeType;
    }

    public void setTradeType(TradeTypeEnum tradeType) {
        this.tradeType = tradeType;
    }

    public boolean isForceOnLine() {
        return forceOnLine;
    }

    public void setForceOnLine(boolean forceOnLine) {
        this.forceOnLine = forceOnLine;
    }

    public boolean isRf() {
        return isRf;
    }

    public void setIsRf(boolean isRf) {
        this.isRf = isRf;
    }
}
