/* Stand-in for the N5 terminal SDK (com.dorvovan.oaf.apiv3, vendor jar, not published): an application (AID) the kernel accepts. */
package com.dorvovan.oaf.apiv3.emv;

public class AidEntity {

    private String aid;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
}
