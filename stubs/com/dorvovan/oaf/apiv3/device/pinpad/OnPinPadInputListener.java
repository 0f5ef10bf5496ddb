/* Stand-in for the N5 terminal SDK (com.dorvovan.oaf.apiv3, vendor jar): PIN entry callbacks. */
package com.dorvovan.oaf.apiv3.device.pinpad;

public interface OnPinPadInputListener {

    /** pinError 0 = PIN entered (data = PIN block), negative = error or cancel. */
    void onInputResult(int pinError, byte[] data);

    /** A key was pressed (shown as '*'). */
    void onSendKey(byte key);
}
