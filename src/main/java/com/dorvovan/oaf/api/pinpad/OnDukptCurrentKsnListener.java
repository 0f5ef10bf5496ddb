/*
 * Gets the current KSN bytes, or an EncryptionFailEnum reason.
 */
package com.dorvovan.oaf.api.pinpad;

public interface OnDukptCurrentKsnListener {

    void onSuccess(byte[] ksn);

    void onFail(EncryptionFailEnum failEnum);

}
