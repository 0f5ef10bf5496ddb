/*
 * Splits a command reply into a length and a payload, on top of whatever ResultEntity does with
 * the same bytes. The constructors set formatType, and optionally the instruction, before calling
 * parseData, which reads that format to decide where the length and payload sit.
 */
package com.dorvovan.oaf.api.common;

import com.dorvovan.common.ByteUtils;

/**
 * 通用的结果处理<br/>
 * 结果返回比较简单，对于一些需要返回一些数据的，使用此类去处理。<br/>
 * 比如：设置公钥、设置AID、获取终端配置、更新主密钥等<br/>
 * 其他情况若不满足，请自行扩展<br/>
 */

public class APIResultEntity extends ResultEntity {
    /**
     * 数据长度
     */
    private int length;

    private byte[] data;

    /**
     * Set only by the three-argument constructor; otherwise it stays null.
     */
    private InstructionEmum instruction;

    // 1：长度占一个字节，其他：长度占两个字节
    private int formatType = 2;

    /**
     * formatType must be assigned before parseData runs, since the field's initial value of 2
     * would otherwise pick the two-byte layout.
     */
    public APIResultEntity(byte[] result, int formatType) {
        super(result);
        this.formatType = formatType;
        parseData(result);
    }

    /**
     * Byte 0 is skipped. With format 1 the length is byte 1 and data starts at byte 2; otherwise
     * the length is bytes 1 and 2 and data starts at byte 3. The declared length is capped to the
     * bytes present: a five-byte reply in format 2 declaring 10 gives length 2 and data from bytes
     * 3 and 4.
     */
    protected void parseData(byte[] result) {
        switch (formatType) {
            case 1:
                if (result.length >= 2) {
                    length = ByteUtils.bcdByteArray2Int((byte) 0, result[1]);
                    // Here and in the default case, a zero length, or a reply too short for its
                    // length bytes, leaves data null.
                    if (length > 0) {
                        length = Math.min(length, result.length - 2);
                        data = new byte[length];
                        System.arraycopy(result, 2, data, 0, length);
                    }
                }
                break;
            default:
                if (result.length >= 3) {
                    length = ByteUtils.bcdByteArray2Int(result[1], result[2]);
                    if (length > 0) {
                        length = Math.min(length, result.length - 3);
                        data = new byte[length];
                        System.arraycopy(result, 3, data, 0, length);
                    }
                }
                break;
        }
    }

    public byte[] getData() {
        return data;
    }

    public InstructionEmum getInstruction() {
        return instruction;
    }

    public int getLength() {
        return length;
    }

    public APIResultEntity(byte[] result, int formatType, InstructionEmum instruction) {
        super(result);
        this.formatType = formatType;
        this.instruction = instruction;
        parseData(result);
    }

    public static enum InstructionEmum {
        /**
         * 设置公钥
         */
        SET_PUBLIC_KEY,
        /**
         * 设置AID
         */
        SET_AID,
        /**
         * 获取终端配置
         */
        GET_TERMINAL_ATTRIBUTE,
        /**
         * 更新主密钥
         */
        UPDATE_MASTER_KEY,
        /**
         * 更新加密主密钥
         */
        UPDATE_ENC_MASTER_KEY,
        /**
         * 更新工作密钥
         */
        UPDATE_WORKING_KEY,
        /**
         * des加密
         */
        DEVICE_DESBYTMSKEY,
        /**
         * 数据加解密
         */
        DATA_ENCRY_AND_DECRYPT,
        /**
         * dukpt_ksn_increase
         */
        DUKPT_KSN_INCREASE,
        /**
         * dukpt_current_ksn
         */
        DUKPT_CURRENT_KSN,
        /**
         * dukpt_encrypt
         */
        DUKPT_ENCRYPT,
        /**
         * dukpt_inject
         */
        DUKPT_INJECT,
        /**
         * rsa_public_key
         */
        RSA_PUBLIC_KEY,
        /**
         * 蜂鸣器
         */
        BEEPER
    }
}
