/*
 * Callback told when a reader connects or disconnects.
 */
package com.dorvovan.oaf.api.communication;

public interface OnDeviceConnectListener {

    void onDeviceConnected();

    void onDeviceDisConnected();

}
