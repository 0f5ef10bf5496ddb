/* Stand-in for the N5 terminal SDK (com.dorvovan.oaf.apiv3, vendor jar, not published): an application offered for selection. */
package com.dorvovan.oaf.apiv3.emv;

public class CandidateAppInfoEntity {

    private String aid;
    private String appLabel;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getAppLabel() {
        return appLabel;
    }

    public void setAppLabel(String appLabel) {
        this.appLabel = appLabel;
    }
}
