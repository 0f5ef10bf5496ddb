/*
 * Declares the EMV operations: key and AID loads and TLV set and get, each reporting to
 * OnLoadEmvAttributeListener, plus startEmvProcess, which reports to OnEmvProcessListener.
 */
package com.dorvovan.oaf.api.emv;

public interface EmvHandler {

    void loadPublicKey(OperateCodeEnum operateCode, byte[] publicKey, OnLoadEmvAttributeListener listener);

    void loadAID(OperateCodeEnum operateCode, byte[] aidData, OnLoadEmvAttributeListener listener);

    void setTlv(byte[] tag, byte[] value, OnLoadEmvAttributeListener listener);

    void getTlv(byte[] tag, OnLoadEmvAttributeListener listener);

    void startEmvProcess(EmvAttributeEntity entity, OnEmvProcessListener listener);

}
