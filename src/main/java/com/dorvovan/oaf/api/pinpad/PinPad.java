/*
 * Declares the reader's key and keypad operations: plain, encrypted master and working key loads,
 * DES, MAC and DUKPT work, and PIN, amount and text entry. Every method returns void, so any
 * result must arrive through the listener parameter.
 */
package com.dorvovan.oaf.api.pinpad;

import java.util.List;

public interface PinPad {

    /**
     * Takes no listener, so this interface gives no way to learn its result.
     */
    void deviceAuth(String sourceData);

    void loadMasterKey(int keyIndex, int keyLength, byte[] keyData, OnPinPadListener listener);

    void loadWorkingKey(int keyIndex, List<WorkingKeyEntity> workingKeyEntities, OnPinPadListener listener);

    void desByWKey(EncryptionEntity encryptionEntity, OnEncryptionListener listener);

    void calculateMAC(int keyIndex, MacTypeEnum macTypeEnum, byte[] sourceData, OnCalculatMACListener listener);

    void inputPin(PinPadEntity pinPadEntity, int pinLen, String pinBlockFormat, OnInputPinListener listener);

    void inputAmount(PinPadEntity pinPadEntity, int keyCode, OnInputAmountListener listener);

    void inputText(PinPadEntity pinPad, OnInputTextListener listener);

    void dukptInjectKey(int dukptKeyIndex, byte[] key, OnDukptInjectKeyListener listener);

    void dukptCurrentKsn(int dukptKeyIndex, OnDukptCurrentKsnListener listener);

    /**
     * Takes no listener, so nothing here reports whether the KSN moved.
     */
    void dukptKsnIncrease(int dukptKeyIndex);

    void dukptEncrypt(int dukptKeyIndex, DukptKeyModeEnum keyMode, byte[] sourceData, DukptAlgorithmModeEnum algorithmMode, byte[] iv, OnDukptEncryptListener listener);

    void loadEncMasterKey(MasterKeyEntity masterKeyEntity, OnPinPadListener listener);

    void encryptByMKey(EncryptionEntity entity, OnEncryptionListener listener);

    void getDeviceTwentyOneInfo(String challenge, OnGetDeviceKSNListener listener);

}
