/*
 * One callback per kind of key load: plain master, encrypted master and working keys.
 */
package com.dorvovan.oaf.api.pinpad;

public interface OnPinPadListener {

    void onLoadMasterKey(OnLoadKeyResultEnum result);

    void onLoadEncryptMKey(OnLoadKeyResultEnum result);

    void onLoadWorkingKey(OnLoadKeyResultEnum result);

}
