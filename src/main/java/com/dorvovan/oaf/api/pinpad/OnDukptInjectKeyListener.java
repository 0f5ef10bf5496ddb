/*
 * Reports a DUKPT key injection as success, or as an int failure code.
 */
package com.dorvovan.oaf.api.pinpad;

public interface OnDukptInjectKeyListener {

    void onSuccess();

    void onFail(int code);

}
