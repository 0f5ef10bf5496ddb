/*
 * Immutable input for DES work: direction, algorithm, key type, key index, key and data.
 * desByWKeyToBytes writes all six, while encryptByMKeyToBytes uses only direction, algorithm,
 * index and data.
 */
package com.dorvovan.oaf.api.pinpad;

public class EncryptionEntity {

    private DesModeEnum desMode;
    private DesAlgorithmModeEnum algorithmMode;
    private WorkKeyTypeEnum workKeyType;
    private int keyIndex;
    private byte[] key;
    private byte[] data;

    public EncryptionEntity(DesModeEnum desMode, DesAlgorithmModeEnum algorithmMode, WorkKeyTypeEnum workKeyType,
                            int keyIndex, byte[] key, byte[] data) {
        this.desMode = desMode;
        this.algorithmMode = algorithmMode;
        this.workKeyType = workKeyType;
        this.keyIndex = keyIndex;
        // Arrays are kept by reference, not copied; PinPadByteUtil writes null ones as zero
        // length.
        this.key = key;
        this.data = data;
    }

    public DesModeEnum getDesMode() {
        return desMode;
    }

    public DesAlgorithmModeEnum getAlgorithmMode() {
        return algorithmMode;
    }

    public WorkKeyTypeEnum getWorkKeyType() {
        return workKeyType;
    }

    public int getKeyIndex() {
        return keyIndex;
    }

    public byte[] getKey() {
        return key;
    }

    public byte[] getData() {
        return data;
    }
}
