/* Stand-in for the N5 terminal SDK (com.dorvovan.oaf.apiv3, vendor jar, not published): what the kernel reports at the end of a transaction. */
package com.dorvovan.oaf.apiv3.emv;

public class EmvProcessResultEntity {

    private final String authCode;

    public EmvProcessResultEntity(String authCode) {
        this.authCode = authCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
