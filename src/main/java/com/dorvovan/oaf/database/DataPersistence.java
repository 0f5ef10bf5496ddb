/*
 * Eager singleton holding the reader's serial number, shared across the process.
 */
package com.dorvovan.oaf.database;

/** What the SDK remembers about the connected reader. */
public class DataPersistence {

    private static final DataPersistence INSTANCE = new DataPersistence();
    private String deviceSn = "";

    public static DataPersistence getInstance() {
        return INSTANCE;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        // Null becomes an empty string, so getDeviceSn never returns null.
        this.deviceSn = deviceSn == null ? "" : deviceSn;
    }
}
