/* Stand-in for the N5 terminal SDK (com.dorvovan.oaf.apiv3, vendor jar): terminal identity. */
package com.dorvovan.oaf.apiv3;

public class DeviceInfoEntity {

    private final String sn;

    public DeviceInfoEntity(String sn) {
        this.sn = sn;
    }

    public String getSn() {
        return sn;
    }
}
