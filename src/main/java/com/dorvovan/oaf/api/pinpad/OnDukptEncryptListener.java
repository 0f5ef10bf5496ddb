/*
 * Gets the DUKPT output bytes, or an EncryptionFailEnum reason.
 */
package com.dorvovan.oaf.api.pinpad;

public interface OnDukptEncryptListener {

    void onSuccess(byte[] data);

    void onFail(EncryptionFailEnum failEnum);

}
