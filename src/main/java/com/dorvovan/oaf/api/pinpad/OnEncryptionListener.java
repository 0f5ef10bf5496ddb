/*
 * Two success-and-failure pairs: one for master-key calls, one for working-key DES calls.
 */
package com.dorvovan.oaf.api.pinpad;

public interface OnEncryptionListener {

    void onEncryptByMKey(byte[] data);

    void onDescryByMkeyFail(EncryptionFailEnum failEnum);

    void onDesByWKey(byte[] data);

    void onDataEncryDescryFail(EncryptionFailEnum failEnum);

}
