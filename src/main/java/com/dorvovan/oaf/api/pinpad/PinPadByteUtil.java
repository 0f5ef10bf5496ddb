/*
 * Serialises key-loading and DES requests by writing each field in order to a
 * ByteArrayOutputStream, in the layout noted on each method. Enums become numbers by fixed rules:
 * DECRYPT is 1 and anything else 0, DES is 1 and anything else 0, and a key type is its ordinal.
 * Null arrays are written as length zero rather than failing.
 */
package com.dorvovan.oaf.api.pinpad;

import com.dorvovan.common.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Encodes the key-management requests. Keys and data go with their length in front: one byte for
 * keys and check values, two BCD bytes for data.
 */
public class PinPadByteUtil {

    /** index, length flag, key length, key. */
    public static byte[] masterKeyToBytes(MasterKeyInner inner) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // write(int) keeps only the low eight bits, so the index, the length and every one-byte
        // length must stay within 0 to 255.
        out.write(inner.index);
        out.write(inner.length);
        writeShort(out, inner.key);
        return out.toByteArray();
    }

    /** master index, encrypting key index, algorithm, reserved, key, check value. */
    public static byte[] encMasterKeyToBytes(MasterKeyInner inner, byte[] checkValue) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(inner.index);
        out.write(inner.encKeyIndex);
        out.write(inner.algorithmMode);
        out.write(inner.reserved);
        writeShort(out, inner.key);
        writeShort(out, checkValue);
        return out.toByteArray();
    }

    /** master key index, key count, then per key: type, algorithm, key, check value. */
    public static byte[] workingKeyToBytes(int keyIndex, List<WorkingKeyEntity> keys) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(keyIndex);
        // keys must not be null; an empty list yields just the two header bytes.
        out.write(keys.size());
        for (WorkingKeyEntity key : keys) {
            // The wire value follows the declaration order of WorkKeyTypeEnum (TDKEY 0, PINKEY 1,
            // MACKEY 2), so reordering that enum changes the bytes; a null type throws here.
            out.write(key.getWorkKeyType().ordinal());
            out.write(algorithm(key.getAlgorithmMode()));
            writeShort(out, key.getData());
            writeShort(out, key.getCheckValue());
        }
        return out.toByteArray();
    }

    /** mode (0 encrypt, 1 decrypt), algorithm, key type, key index, key, data. */
    public static byte[] desByWKeyToBytes(EncryptionEntity entity) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(entity.getDesMode() == DesModeEnum.DECRYPT ? 1 : 0);
        out.write(algorithm(entity.getAlgorithmMode()));
        // A null key type is sent as 0, the same byte as TDKEY.
        out.write(entity.getWorkKeyType() == null ? 0 : entity.getWorkKeyType().ordinal());
        out.write(entity.getKeyIndex());
        writeShort(out, entity.getKey());
        writeLong(out, entity.getData());
        return out.toByteArray();
    }

    /** mode, algorithm, master key index, data. */
    public static byte[] encryptByMKeyToBytes(EncryptionEntity entity) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(entity.getDesMode() == DesModeEnum.DECRYPT ? 1 : 0);
        out.write(algorithm(entity.getAlgorithmMode()));
        out.write(entity.getKeyIndex());
        writeLong(out, entity.getData());
        return out.toByteArray();
    }

    private static int algorithm(DesAlgorithmModeEnum mode) {
        return mode == DesAlgorithmModeEnum.DES ? 1 : 0;
    }

    private static void writeShort(ByteArrayOutputStream out, byte[] data) {
        // Example: an 8-byte key becomes 08 followed by its 8 bytes; null becomes the single byte
        // 00.
        byte[] d = data == null ? new byte[0] : data;
        out.write(d.length);
        out.write(d, 0, d.length);
    }

    private static void writeLong(ByteArrayOutputStream out, byte[] data) {
        byte[] d = data == null ? new byte[0] : data;
        byte[] len = ByteUtils.int2BCDByteArray(d.length);
        // Only two bytes of the BCD length are written, as the data layouts expect.
        out.write(len, 0, 2);
        out.write(d, 0, d.length);
    }
}
