/*
 * One working key for PinPad.loadWorkingKey; workingKeyToBytes writes its type ordinal, algorithm
 * byte, key and check value, and needs the type to be non-null.
 */
package com.dorvovan.oaf.api.pinpad;

public class WorkingKeyEntity {

    private WorkKeyTypeEnum workKeyType;
    private DesAlgorithmModeEnum algorithmMode;
    private byte[] data;
    private byte[] checkValue;

    public WorkingKeyEntity(WorkKeyTypeEnum workKeyType, DesAlgorithmModeEnum algorithmMode, byte[] data, byte[] checkValue) {
        this.workKeyType = workKeyType;
        this.algorithmMode = algorithmMode;
        // Arrays are kept by reference; null ones are written as zero length.
        this.data = data;
        this.checkValue = checkValue;
    }

    public WorkKeyTypeEnum getWorkKeyType() {
        return workKeyType;
    }

    public DesAlgorithmModeEnum getAlgorithmMode() {
        return algorithmMode;
    }

    public byte[] getData() {
        return data;
    }

    public byte[] getCheckValue() {
        return checkValue;
    }
}
