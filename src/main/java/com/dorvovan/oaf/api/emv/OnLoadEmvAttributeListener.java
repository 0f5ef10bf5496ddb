/*
 * One callback per EmvHandler loading call, each with a LoadEmvAttributeEnum outcome; all but
 * onSetTlv also carry response bytes.
 */
package com.dorvovan.oaf.api.emv;

public interface OnLoadEmvAttributeListener {

    void onUpdatePublicKey(LoadEmvAttributeEnum result, byte[] data);

    void onUpdateAID(LoadEmvAttributeEnum result, byte[] data);

    void onSetTlv(LoadEmvAttributeEnum result);

    void onGetTlv(LoadEmvAttributeEnum result, byte[] data);

}
