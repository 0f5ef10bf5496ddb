/* Stand-in for the N5 terminal SDK (com.dorvovan.oaf.apiv3, vendor jar, not published): the host's answer to an online request. */
package com.dorvovan.oaf.apiv3.emv;

public class EmvOnlineResultEntity {

    private String authCode;
    private String rejCode;
    private byte[] recvField55;

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getRejCode() {
        return rejCode;
    }

    public void setRejCode(String rejCode) {
        this.rejCode = rejCode;
    }

    public byte[] getRecvField55() {
        return recvField55;
    }

    public void setRecvField55(byte[] recvField55) {
        this.recvField55 = recvField55;
    }
}
