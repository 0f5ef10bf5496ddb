/* Stand-in for the Quintic BLE OTA library (vendor jar, not published): its constants. */
package com.quintic.libota;

import java.util.UUID;

public class bleGlobalVariables {

    /** The OTA service a reader must offer to take a firmware image. */
    public static final UUID OTA_SERVICE_UUID = UUID.fromString("0000fee8-0000-1000-8000-00805f9b34fb");

    public enum OtaResult {
        OTA_RESULT_SUCCESS, OTA_RESULT_FAILED
    }
}
