/*
 * Receives the DeviceTwentyOneEntity answer to PinPad.getDeviceTwentyOneInfo.
 */
package com.dorvovan.oaf.api.pinpad;

public interface OnGetDeviceKSNListener {

    void onReceiveTwentyOneInfo(DeviceTwentyOneEntity entity);

}
