/*
 * Holds the GATT UUIDs the BLE link looks for; UUID_SERVICE and UUID_COMMUNICATION are paired by
 * index, and both arrays must stay the same length and order.
 */
package com.dorvovan.libble;

import java.util.UUID;

/**
 * GATT service and data characteristic of the BLE readers; index 0 is the K100 (machine type 1),
 * index 1 the K200 (machine type 2).
 */
class BleLibConstants {

    static final UUID[] UUID_SERVICE = {
            UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb"),
            UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"),
    };

    static final UUID[] UUID_COMMUNICATION = {
            UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb"),
            UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"),
    };

    /**
     * Standard Client Characteristic Configuration descriptor, written to turn notifications on.
     */
    static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
}
