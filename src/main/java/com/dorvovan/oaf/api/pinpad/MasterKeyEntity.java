/*
 * Immutable input for PinPad.loadEncMasterKey: two key indexes, two DesAlgorithmModeEnum choices,
 * the key bytes and a check value, all fixed by the constructor without validation.
 */
package com.dorvovan.oaf.api.pinpad;

/** A master key sent encrypted under the key at keyIndex. */
public class MasterKeyEntity {

    private int mKeyIndex;
    /**
     * Nothing here makes the two algorithm fields agree; each is stored exactly as given.
     */
    private DesAlgorithmModeEnum encAlgorithmModeEnum;
    private int keyIndex;
    private DesAlgorithmModeEnum desAlgorithmModeEnum;
    private byte[] data;
    private byte[] checkValue;

    public MasterKeyEntity(int mKeyIndex, DesAlgorithmModeEnum encAlgorithmModeEnum, int keyIndex,
                           DesAlgorithmModeEnum desAlgorithmModeEnum, byte[] data, byte[] checkValue) {
        this.mKeyIndex = mKeyIndex;
        this.encAlgorithmModeEnum = encAlgorithmModeEnum;
        this.keyIndex = keyIndex;
        this.desAlgorithmModeEnum = desAlgorithmModeEnum;
        // Both arrays are kept by reference, so changing them after construction changes the
        // request.
        this.data = data;
        this.checkValue = checkValue;
    }

    public int getmKeyIndex() {
        return mKeyIndex;
    }

    public DesAlgorithmModeEnum getEncAlgorithmModeEnum() {
        return encAlgorithmModeEnum;
    }

    public int getKeyIndex() {
        return keyIndex;
    }

    public DesAlgorithmModeEnum getDesAlgorithmModeEnum() {
        return desAlgorithmModeEnum;
    }

    public byte[] getData() {
        return data;
    }

    public byte[] getCheckValue() {
        return checkValue;
    }
}
