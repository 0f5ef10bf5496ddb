package com.solsatia.k206.adapters;

import com.dorvovan.oaf.api.communication.OnDeviceConnectListener;

/** OnDeviceConnectListener with empty bodies, for callers that override what they need. */
public class MyOnDeviceConnectListener implements OnDeviceConnectListener {

    @Override
    public void onDeviceConnected() {
    }

    @Override
    public void onDeviceDisConnected() {
    }
}
