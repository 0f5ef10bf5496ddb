/* Stand-in for the N5 terminal SDK (com.dorvovan.oaf.apiv3, vendor jar, not published): a CA public key entry (RID and index). */
package com.dorvovan.oaf.apiv3.emv;

public class CapkEntity {

    private String rid;
    private int capki;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public int getCapki() {
        return capki;
    }

    public void setCapki(int capki) {
        this.capki = capki;
    }
}
