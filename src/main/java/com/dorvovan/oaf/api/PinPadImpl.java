/*
 * Implements the PinPad interface by turning each request into a command frame and posting it on
 * the default EventBus. Each frame is a PackageUtils command code plus a byte payload packed by
 * hand. Replies arrive as EventBus events on the main thread. Each request method first stores its
 * listener in a field. The matching onEventMainThread handler later reads that field and maps the
 * reply's state or result code to a success call or a failure enum value. There is one field per
 * listener kind, so a second request of the same kind, sent before the first reply arrives,
 * replaces the listener that receives that reply.
 */
package com.dorvovan.oaf.api;

import android.text.TextUtils;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.Des;
import com.dorvovan.common.LogUtils;
import com.dorvovan.common.PublicMethod;
import com.dorvovan.oaf.api.common.APIResultEntity;
import com.dorvovan.oaf.api.display.DisplayModeEnum;
import com.dorvovan.oaf.api.pinpad.CaclMacFailEnum;
import com.dorvovan.oaf.api.pinpad.CalculationMacEntity;
import com.dorvovan.oaf.api.pinpad.DeviceTwentyOneEntity;
import com.dorvovan.oaf.api.pinpad.DukptAlgorithmModeEnum;
import com.dorvovan.oaf.api.pinpad.DukptKeyModeEnum;
import com.dorvovan.oaf.api.pinpad.EncryptionEntity;
import com.dorvovan.oaf.api.pinpad.EncryptionFailEnum;
import com.dorvovan.oaf.api.pinpad.InputAmountEntity;
import com.dorvovan.oaf.api.pinpad.InputAmountFailEnum;
import com.dorvovan.oaf.api.pinpad.InputPinEntity;
import com.dorvovan.oaf.api.pinpad.InputPinFailEnum;
import com.dorvovan.oaf.api.pinpad.InputTextEntity;
import com.dorvovan.oaf.api.pinpad.InputTextFailEnum;
import com.dorvovan.oaf.api.pinpad.MacTypeEnum;
import com.dorvovan.oaf.api.pinpad.MasterKeyEntity;
import com.dorvovan.oaf.api.pinpad.MasterKeyInner;
import com.dorvovan.oaf.api.pinpad.OnCalculatMACListener;
import com.dorvovan.oaf.api.pinpad.OnDukptCurrentKsnListener;
import com.dorvovan.oaf.api.pinpad.OnDukptEncryptListener;
import com.dorvovan.oaf.api.pinpad.OnDukptInjectKeyListener;
import com.dorvovan.oaf.api.pinpad.OnEncryptionListener;
import com.dorvovan.oaf.api.pinpad.OnGetDeviceKSNListener;
import com.dorvovan.oaf.api.pinpad.OnInputAmountListener;
import com.dorvovan.oaf.api.pinpad.OnInputPinListener;
import com.dorvovan.oaf.api.pinpad.OnInputTextListener;
import com.dorvovan.oaf.api.pinpad.OnLoadKeyResultEnum;
import com.dorvovan.oaf.api.pinpad.OnPinPadListener;
import com.dorvovan.oaf.api.pinpad.PinPad;
import com.dorvovan.oaf.api.pinpad.PinPadByteUtil;
import com.dorvovan.oaf.api.pinpad.PinPadEntity;
import com.dorvovan.oaf.api.pinpad.WorkingKeyEntity;
import com.dorvovan.oaf.database.DataPersistence;

import java.util.Arrays;
import java.util.List;

import oaf.datahub.protocol.Frame;
import oaf.datahub.protocol.PackageUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.scf4a.InputConfig;

/**
 * Every registered instance receives every reply event of a subscribed type, whichever instance
 * sent the request. Requests return as soon as their frame is posted, and results come only
 * through the listener fields.
 */
public class PinPadImpl implements PinPad {
    /**
     * Shared by desByWKey and encryptByMKey, so only the most recent of the two receives either
     * kind of reply.
     */
    private OnEncryptionListener encryptionListener;
    /**
     * Shared by loadMasterKey, loadWorkingKey and loadEncMasterKey; the reply handler picks the
     * callback method by instruction, not by which request set this field.
     */
    private OnPinPadListener pinPadListener;
    private OnInputPinListener inputPinListener;
    private OnInputAmountListener inputAmountListener;
    private OnInputTextListener inputTextListener;
    private OnCalculatMACListener calculateMacListener;
    private OnGetDeviceKSNListener deviceKsnListener;
    /**
     * The three DUKPT listeners below, except the KSN one here and the encrypt one, and the inject
     * one, are set to null after their reply is dispatched. A duplicate or late reply then reaches
     * nobody; the other listener fields are kept after a reply.
     */
    private OnDukptCurrentKsnListener dukptCurrentKsnListener;
    private OnDukptEncryptListener dukptEncryptListener;
    private OnDukptInjectKeyListener dukptInjectKeyListener;

    public PinPadImpl() {
        LogUtils.debug("PinPadImpl().");
        // EventBus refuses to register the same subscriber twice, so registration happens only
        // when this object is not already subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void deviceAuth(String sourceData) {
        try {
            String serialNum = DataPersistence.getInstance().getDeviceSn();
            // The value is later parsed with hexString2ByteArray, so 16 hex characters become the
            // 8 random bytes placed at the front of the payload.
            String randNum = PublicMethod.generateString(16);
            byte[] encode = PackageUtils.CMD_DEVICE_AUTH;
            byte[] objects = new byte[16];
            // Empty input sends nothing and returns silently.
            if (TextUtils.isEmpty(sourceData) || TextUtils.isEmpty(randNum) || TextUtils.isEmpty(sourceData)) {
                return;
            }
            // The source bytes are combined with the random bytes through xor8, and the result is
            // combined through xor8 again with the ASCII bytes of the serial number's last 8
            // characters. A serial shorter than 8 characters makes substring throw, which the
            // catch below absorbs.
            byte[] encryBytes = ByteUtils.xor8(ByteUtils.xor8(sourceData.getBytes(), ByteUtils.hexString2ByteArray(randNum)),
                    serialNum.substring(serialNum.length() - 8, serialNum.length()).getBytes()); // 将序列号后八位
            // Single DES under a fixed 8-byte key built from a hex constant; the receiver must use
            // the same key to undo it.
            byte[] encryCryptBytes = Des.des_crypt(ByteUtils.hexString2ByteArray("3638343832353639"), encryBytes);
            byte[] bKey = ByteUtils.hexString2ByteArray(randNum);
            // Payload layout: random bytes from offset 0, ciphertext right after them, for 8 + 8 =
            // 16 bytes.
            System.arraycopy(bKey, 0, objects, 0, bKey.length);
            System.arraycopy(encryCryptBytes, 0, objects, bKey.length, encryCryptBytes.length);
            sendPacket(encode, objects);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void loadMasterKey(int keyIndex, int keyLength, byte[] keyData, OnPinPadListener listener) {

        // Any key transformation happens in sendMasterKey; the reply arrives later as an
        // UPDATE_MASTER_KEY instruction.
        this.pinPadListener = listener;
        sendMasterKey(keyIndex, keyLength, keyData);
    }

    @Override
    public void loadWorkingKey(int keyIndex, List<WorkingKeyEntity> workingKeyEntities, OnPinPadListener listener) {
        pinPadListener = listener;
        byte[] encode = PackageUtils.CMD_LOAD_WORKING_KEY;
        // A null list sends no frame and produces no callback, so the listener is stored but never
        // called.
        if (workingKeyEntities != null) {
            byte[] objects = PinPadByteUtil.workingKeyToBytes(keyIndex, workingKeyEntities);
            sendPacket(encode, objects);
        }

    }

    @Override
    public void desByWKey(EncryptionEntity encryptionEntity, OnEncryptionListener listener) {
        this.encryptionListener = listener;
        byte[] encode = PackageUtils.CMD_DES_BY_WKEY;
        // A null entity sends nothing; the listener is still replaced, and its reply would come as
        // DATA_ENCRY_AND_DECRYPT.
        if (encryptionEntity != null) {
            byte[] objects = PinPadByteUtil.desByWKeyToBytes(encryptionEntity);
            sendPacket(encode, objects);
        }

    }

    @Override
    public void calculateMAC(int keyIndex, MacTypeEnum macTypeEnum, byte[] sourceData, OnCalculatMACListener listener) {
        this.calculateMacListener = listener;
        byte[] encode = PackageUtils.CMD_CALCULATE_MAC;
        byte[] sourceCalData = new byte[8];
        if (macTypeEnum != MacTypeEnum.X919 && macTypeEnum != MacTypeEnum.CBC
                && macTypeEnum != MacTypeEnum.MAC9606
                && macTypeEnum !=MacTypeEnum.ECB) {
            // Null or empty data skips folding, leaving eight zero bytes as the data sent.
            if (sourceData != null && sourceData.length > 0) {
                // Zero-pads to a multiple of 8 and XORs the blocks together. Example: 10 bytes
                // gives m = 2, temp is 16 bytes with the last 6 zero, and the result is bytes 0-7
                // XOR bytes 8-15.
                int m = (sourceData.length + 7) / 8;
                byte[] temp = new byte[m * 8];
                System.arraycopy(sourceData, 0, temp, 0, sourceData.length);
                for (int i = 0; i < m; i++) {
                    byte[] tmp = Arrays.copyOfRange(temp, i * 8, i * 8 + 8);
                    sourceCalData = ByteUtils.xor8(sourceCalData, tmp);
                }
            }
        } else {
            // Unfolded types send the caller's data exactly as given.
            sourceCalData = sourceData;
        }

        // Protocol codes: CBC 1, X919 2, MAC9606 4, DISPERSED_BY_MASTERKEY 5, DISPERSED_BY_MACKEY
        // 6; ECB and any other value fall to the default 3.
        int macType;
        switch (macTypeEnum) {
            case CBC:
                macType = 1;
                break;
            case X919:
                macType = 2;
                break;
            case MAC9606:
                macType = 4;
                break;
            case DISPERSED_BY_MASTERKEY:
                macType = 5;
                break;
            case DISPERSED_BY_MACKEY:
                macType = 6;
                break;
            default:
                macType = 3;
                break;
        }

        // Layout: key index, MAC type code, a zero byte, two length bytes from int2BCDByteArray,
        // then the data. Example: 8 folded bytes give a 3 + 8 + 2 = 13-byte payload.
        byte[] objects = new byte[3 + sourceCalData.length + 2];
        objects[0] = (byte) keyIndex;
        objects[1] = (byte) macType;
        objects[2] = (byte) 0;
        byte[] dataLength = ByteUtils.int2BCDByteArray(sourceCalData.length);
        objects[3] = dataLength[0];
        objects[4] = dataLength[1];
        System.arraycopy(sourceCalData, 0, objects, 3 + 2, sourceCalData.length);
        sendPacket(encode, objects);
    }

    @Override
    public void inputPin(PinPadEntity pinPadEntity, int pinLen, String pinBlockFormat, OnInputPinListener listener) {
        LogUtils.debug("call inputPin()");
        this.inputPinListener = listener;

        byte[] codes = PackageUtils.CMD_INPUT_PIN;
        // Layout, 26 bytes: timeout (2), line number (1), PIN length (1), display flag (1),
        // 20-byte PIN block format field, key type (1).
        byte[] objects = new byte[26];
        // The cast keeps only the low 16 bits of the timeout, so values above 32767 wrap before
        // being split into two bytes.
        byte[] transTimeout = ByteUtils.short2ByteArrayHigh((short) pinPadEntity.getTimeOut());

        /** 超时时间 */
        objects[0] = transTimeout[0];
        objects[1] = transTimeout[1];
        /** 行数 */
        objects[2] = (byte) pinPadEntity.getLineNum();
        /** 密码长度 */
        objects[3] = (byte) pinLen;
        /** 显示模式 */
        objects[4] = (byte) (pinPadEntity.getDisplayModeEnum() == DisplayModeEnum.REVERSED_DISPLAY ? 0 : 1);
        /** 密码块 */
        byte[] encryptedPin = new byte[20];
        byte[] encryptedBlockBytes;

        // A format set in InputConfig takes precedence over the pinBlockFormat argument.
        if (InputConfig.getInstance().isPinFormatSet()) {
            encryptedBlockBytes = ByteUtils.string2ASCIIByteArray(InputConfig.getInstance().getPinFormat());
        } else {
            encryptedBlockBytes = ByteUtils.string2ASCIIByteArray(pinBlockFormat);
        }
        // The format field is fixed at 20 bytes. A shorter ASCII string leaves trailing zeros, and
        // a longer one is cut at 20 bytes.
        System.arraycopy(encryptedBlockBytes, 0, encryptedPin, 0, encryptedBlockBytes.length > 20 ? 20 : encryptedBlockBytes.length);
        // Offset 5 is 2 timeout bytes + line + length + display flag.
        System.arraycopy(encryptedPin, 0, objects, 2 + 1 + 1 + 1, encryptedPin.length);
        // This logs before the key type is written, so the final byte is still zero at this point.
        LogUtils.info("inputPin send --->" + ByteUtils.getHexString(objects, 0, objects.length - 1));
        /** 密钥类型 */
        objects[objects.length - 1] = (byte) pinPadEntity.getTpkType();
        sendPacket(codes, objects);
    }

    @Override
    public void inputAmount(PinPadEntity pinPadEntity, int keyCode, OnInputAmountListener listener) {
        LogUtils.debug("call inputAmount()");
        this.inputAmountListener = listener;

        byte[] codes = PackageUtils.CMD_INPUT_AMOUNT;
        // Layout, 5 bytes: timeout (2), key code, line number, display flag. Unlike inputText, the
        // key code comes before the line number.
        byte[] objects = new byte[5];
        byte[] transTimeout = ByteUtils.short2ByteArrayHigh((short) pinPadEntity.getTimeOut());
        objects[0] = transTimeout[0];
        objects[1] = transTimeout[1];
        objects[2] = (byte) keyCode;
        objects[3] = (byte) pinPadEntity.getLineNum();
        // The key code is also kept in the shared InputConfig before the frame is sent.
        InputConfig.getInstance().setAmountKeyCode(keyCode);
        objects[4] = (byte) (pinPadEntity.getDisplayModeEnum() == DisplayModeEnum.REVERSED_DISPLAY ? 0 : 1);
        LogUtils.info("msg send--->" + ByteUtils.getHexString(objects, 0, objects.length - 1));
        sendPacket(codes, objects);
    }


    @Override
    public void inputText(PinPadEntity pinPad, OnInputTextListener listener) {
        LogUtils.debug("call inputText()");
        this.inputTextListener = listener;

        byte[] codes = PackageUtils.CMD_INPUT_TEXT;
        // Layout, 4 bytes: timeout (2), line number, display flag (0 for REVERSED_DISPLAY,
        // otherwise 1).
        byte[] objects = new byte[4];
        byte[] transTimeout = ByteUtils.short2ByteArrayHigh((short) pinPad.getTimeOut());
        objects[0] = transTimeout[0];
        objects[1] = transTimeout[1];
        objects[2] = (byte) pinPad.getLineNum();
        objects[3] = (byte) (pinPad.getDisplayModeEnum() == DisplayModeEnum.REVERSED_DISPLAY ? 0 : 1);
        LogUtils.info("msg send--->" + ByteUtils.getHexString(objects, 0, objects.length - 1));
        sendPacket(codes, objects);
    }

    @Override
    public void dukptInjectKey(int dukptKeyIndex, byte[] key, OnDukptInjectKeyListener listener) {
        LogUtils.info("call dukptInjectKey");
        this.dukptInjectKeyListener = listener;
        do {
            // Valid DUKPT slots are 0 to 19 inclusive; the same range is checked in dukptEncrypt.
            if (dukptKeyIndex < 0 || dukptKeyIndex > 19) {
                break;
            }
            if (null == key || key.length == 0) {
                break;
            }
            byte[] codes = PackageUtils.CMD_DUKPT_INJECT;
            // Layout: slot index, two length bytes from int2BCDByteArray, then the key. Example: a
            // 16-byte key gives a 19-byte payload.
            byte[] objects = new byte[3 + key.length];
            objects[0] = (byte) dukptKeyIndex;
            byte[] lengthByte = ByteUtils.int2BCDByteArray(key.length);
            objects[1] = lengthByte[0];
            objects[2] = lengthByte[1];
            System.arraycopy(key, 0, objects, 3, key.length);
            sendPacket(codes, objects);
            return;
        } while (false);
        // Reached only through a break; the failure is reported at once with code -2, and no frame
        // is sent.
        this.dukptInjectKeyListener.onFail(-2);
    }

    @Override
    public void dukptCurrentKsn(int dukptKeyIndex, OnDukptCurrentKsnListener listener) {
        LogUtils.debug("call dukptCurrentKsn");
        // No range check here, unlike inject and encrypt; the index is cast straight to one byte.
        byte[] dukptIndex = new byte[1];
        dukptIndex[0] = (byte) dukptKeyIndex;
        this.dukptCurrentKsnListener = listener;
        sendPacket(PackageUtils.CMD_DUKPT_CURRENT_KSN, dukptIndex);
    }

    @Override
    public void dukptKsnIncrease(int dukptKeyIndex) {
        LogUtils.debug("call dukptKsnIncrease");
        byte[] dukptIndex = new byte[1];
        dukptIndex[0] = (byte) dukptKeyIndex;
        sendPacket(PackageUtils.CMD_DUKPT_KSN_INCREASE, dukptIndex);
    }

    @Override
    public void dukptEncrypt(int dukptKeyIndex, DukptKeyModeEnum keyMode,
                             byte[] sourceData, DukptAlgorithmModeEnum algorithmMode, byte[] iv,
                             OnDukptEncryptListener listener) {
        LogUtils.debug("call dukptEncrypt");
        this.dukptEncryptListener = listener;
        do {
            if (dukptKeyIndex < 0 || dukptKeyIndex > 19) {
                break;
            }
            if (null == sourceData || sourceData.length == 0) {
                break;
            }
            byte[] code = PackageUtils.CMD_DUKPT_ENCRYPT;
            int modeNum = 0, keyModeNum = 0;
            // ECB drops any caller IV and sends mode 0. CBC needs exactly 8 IV bytes; otherwise it
            // fails immediately and returns without sending.
            switch (algorithmMode) {
                case ECB:
                    modeNum = 0;
                    iv = new byte[0];
                    break;
                case CBC:
                    if (iv != null && iv.length == 8) {
                        modeNum = 1;
                    } else {
                        this.dukptEncryptListener.onFail(EncryptionFailEnum.PARAMETER_ERROR);
                        return;
                    }
                    break;
            }
            // REQUEST maps to 0, and every other key mode maps to 1.
            if (keyMode == DukptKeyModeEnum.REQUEST) {
                keyModeNum = 0;
            } else {
                keyModeNum = 1;
            }

            int index = 0;
            // Layout: slot, key mode, algorithm mode, one IV length byte, IV, two data length
            // bytes, data. Example: CBC with 16 data bytes gives 1+1+1+1+8+2+16 = 30 bytes.
            byte[] objects = new byte[1 + 1 + 1 + 1 + iv.length + 2 + sourceData.length];
            objects[index] = (byte) dukptKeyIndex;
            index += 1;
            objects[index] = (byte) keyModeNum;
            index += 1;
            objects[index] = (byte) modeNum;
            index += 1;
            // Only the second byte of the length result is written, as a one-byte IV length; an
            // empty IV writes 0 and no IV bytes.
            byte[] lengthBytes = ByteUtils.int2BCDByteArray(iv.length);
            if (iv.length > 0) {
                objects[index] = lengthBytes[1];
                index += 1;
                System.arraycopy(iv, 0, objects, index, iv.length);
                index += iv.length;
            } else {
                objects[index] = 0;
                index += 1;
            }
            byte[] dataLengthBytes = ByteUtils.int2BCDByteArray(sourceData.length);
            objects[index] = dataLengthBytes[0];
            index += 1;
            objects[index] = dataLengthBytes[1];
            index += 1;
            System.arraycopy(sourceData, 0, objects, index, sourceData.length);
            sendPacket(code, objects);
            return;
        } while (false);
        this.dukptEncryptListener.onFail(EncryptionFailEnum.PARAMETER_ERROR);

    }

    // TMK密钥注入
    @Override
    public void loadEncMasterKey(MasterKeyEntity masterKeyEntity, OnPinPadListener listener) {
        this.pinPadListener = listener;
        byte[] code = PackageUtils.CMD_LOAD_ENC_MASTER_KEY;

        MasterKeyInner masterKeyInner;
        if (masterKeyEntity != null) {
            int mKeyAlgorithmMode = 0;
            // Gives 1 for an encryption mode of DES, otherwise leaves 0.
            switch (masterKeyEntity.getEncAlgorithmModeEnum()) {
                case DES:
                    mKeyAlgorithmMode = 1;
                    break;
                default:
                    break;
            }

            // Overwrites the value above for TDES (0), DES (1) and NONE (0), so the first switch's
            // result survives only for other DES algorithm modes.
            switch (masterKeyEntity.getDesAlgorithmModeEnum()) {
                case TDES:
                    mKeyAlgorithmMode = 0;
                    break;
                case DES:
                    mKeyAlgorithmMode = 1;
                    break;
                case NONE:
                    mKeyAlgorithmMode = 0;
                    break;
                default:
                    break;
            }

            // The check value is not stored in MasterKeyInner; it is handed separately to the byte
            // conversion.
            masterKeyInner = new MasterKeyInner(masterKeyEntity.getmKeyIndex(), masterKeyEntity.getData(),
                    masterKeyEntity.getKeyIndex(), mKeyAlgorithmMode, 0);
            sendPacket(code, PinPadByteUtil.encMasterKeyToBytes(masterKeyInner, masterKeyEntity.getCheckValue()));
        }
    }

    @Override
    public void encryptByMKey(EncryptionEntity entity, final OnEncryptionListener listener) {
        this.encryptionListener = listener;
        byte[] code = PackageUtils.CMD_ENCRYPT_BY_MKEY;
        if (entity != null) {
            sendPacket(code, PinPadByteUtil.encryptByMKeyToBytes(entity));
        }
    }

    @Override
    public void getDeviceTwentyOneInfo(String challenge, OnGetDeviceKSNListener listener) {
        LogUtils.debug("call getDeviceTwentyOneInfo(). ksn:{}", challenge);
        deviceKsnListener = listener;
        byte[] code = PackageUtils.CMD_DEVICE_TWENTY_ONE;
        String chall = TextUtils.isEmpty(challenge) ? "123456" : challenge;
        // String.getBytes uses the platform default charset.
        byte[] sourceData = chall.getBytes();
        // Layout: 0x01 followed by the challenge bytes; the default challenge gives 7 bytes.
        byte[] objects = new byte[1 + sourceData.length];
        objects[0] = 0x01;
        System.arraycopy(sourceData, 0, objects, 1, sourceData.length);
        sendPacket(code, objects);
    }

    /**
     * Posts synchronously to all Frame subscribers and returns; nothing here waits for or matches
     * a reply.
     */
    private void sendPacket(byte[] code, byte[] objects) {
        Frame frame = new Frame(code, objects);
        EventBus.getDefault().post(frame);
    }

    // len为1时先用内置密钥对密钥数据做DES运算
    private void sendMasterKey(int index, int len, byte[] keyData) {
        MasterKeyInner masterKeyInner;
        byte[] code = PackageUtils.CMD_LOAD_MASTER_KEY;

        byte[] masterKey = keyData;

        if (len == 1) {
            if (keyData.length >= 16) {
                byte[] desKey = ByteUtils.hexString2ByteArray("36383438323536393638343832353639");
                masterKey = Des.trides_crypt(desKey, keyData);
            } else {
                byte[] desKey = ByteUtils.hexString2ByteArray("3638343832353639");
                masterKey = Des.des_crypt(desKey, keyData);
            }
        }
        masterKeyInner = new MasterKeyInner(index, len, masterKey);
        sendPacket(code, PinPadByteUtil.masterKeyToBytes(masterKeyInner));
    }

    /**
     * ThreadMode.MAIN runs these handlers on the main thread, so listeners are called there
     * whatever thread posted the reply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceTwentyOneEntity deviceTwentyOneEntity) {
        if (deviceKsnListener != null) {
            deviceKsnListener.onReceiveTwentyOneInfo(deviceTwentyOneEntity);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CalculationMacEntity deviceTwentyOneEntity) {
        if (deviceTwentyOneEntity != null) {
            switch (deviceTwentyOneEntity.getState()) {
                case 0:
                    if (calculateMacListener != null) {
                        calculateMacListener.onCalculatMACSuccess(deviceTwentyOneEntity);
                    }
                    break;
                case 1:
                    if (calculateMacListener != null) {
                        calculateMacListener.onCalculationMacFail(CaclMacFailEnum.ALGORITHM_NOTSUPPORT);
                    }
                    break;
                case 2:
                    if (calculateMacListener != null) {
                        calculateMacListener.onCalculationMacFail(CaclMacFailEnum.KEY_NOT_EXIST);
                    }
                    break;
                default:
                    if (calculateMacListener != null) {
                        calculateMacListener.onCalculationMacFail(CaclMacFailEnum.OTHER_ERROR);
                    }
                    break;
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(APIResultEntity resultPinPadEntity) {

        LogUtils.debug("PinPadImpl Instruction:{}", resultPinPadEntity.getInstruction());

        if (resultPinPadEntity != null) {

            // Routes by instruction to the listener field set by the matching request.
            // Instructions not listed below are ignored.
            switch (resultPinPadEntity.getInstruction()) {
                case DEVICE_DESBYTMSKEY:
                    // Any nonzero state is reported as PARAMETER_ERROR.
                    if (resultPinPadEntity.getState() == 0) {
                        if (encryptionListener != null) {
                            encryptionListener.onEncryptByMKey(resultPinPadEntity.getData());
                        }
                    } else {
                        if (encryptionListener != null) {
                            encryptionListener.onDescryByMkeyFail(EncryptionFailEnum.PARAMETER_ERROR);
                        }
                    }

                    break;
                case UPDATE_MASTER_KEY:
                    // States 0 to 3 are mapped; any other state produces no callback.
                    switch (resultPinPadEntity.getState()) {
                        case 0:
                            if (pinPadListener != null) {
                                pinPadListener.onLoadMasterKey(OnLoadKeyResultEnum.SUCCESS);
                            }
                            break;
                        case 1:
                            if (pinPadListener != null) {
                                pinPadListener.onLoadMasterKey(OnLoadKeyResultEnum.ALGORITHM_NOTSUPPORT);
                            }
                            break;
                        case 2:
                            if (pinPadListener != null) {
                                pinPadListener.onLoadMasterKey(OnLoadKeyResultEnum.KEY_NOT_EXIST);
                            }
                            break;
                        case 3:
                            if (pinPadListener != null) {
                                pinPadListener.onLoadMasterKey(OnLoadKeyResultEnum.OTHER_ERROR);
                            }
                            break;

                    }
                    break;
                case UPDATE_ENC_MASTER_KEY:
                    // Only states 0 and 1 are handled, with 1 reported as PARAMETER_ERROR; other
                    // states produce no callback.
                    switch (resultPinPadEntity.getState()) {
                        case 0:
                            if (pinPadListener != null) {
                                pinPadListener.onLoadEncryptMKey(OnLoadKeyResultEnum.SUCCESS);
                            }
                            break;
                        case 1:
                            if (pinPadListener != null) {
                                pinPadListener.onLoadEncryptMKey(OnLoadKeyResultEnum.PARAMETER_ERROR);
                            }
                            break;
                    }
                    break;
                case UPDATE_WORKING_KEY:
                    // Same state mapping as UPDATE_MASTER_KEY, delivered through onLoadWorkingKey.
                    switch (resultPinPadEntity.getState()) {
                        case 0:
                            if (pinPadListener != null) {
                                pinPadListener.onLoadWorkingKey(OnLoadKeyResultEnum.SUCCESS);
                            }
                            break;
                        case 1:
                            if (pinPadListener != null) {
                                pinPadListener.onLoadWorkingKey(OnLoadKeyResultEnum.ALGORITHM_NOTSUPPORT);
                            }
                            break;
                        case 2:
                            if (pinPadListener != null) {
                                pinPadListener.onLoadWorkingKey(OnLoadKeyResultEnum.KEY_NOT_EXIST);
                            }
                            break;
                        case 3:
                            if (pinPadListener != null) {
                                pinPadListener.onLoadWorkingKey(OnLoadKeyResultEnum.OTHER_ERROR);
                            }
                            break;
                    }
                    break;
                case DATA_ENCRY_AND_DECRYPT:
                    // Reply to desByWKey: state 3 means DATA_LENGTH_ERROR, and any state above 3
                    // means OTHER_ERROR.
                    switch (resultPinPadEntity.getState()) {
                        case 0:
                            if (encryptionListener != null) {
                                encryptionListener.onDesByWKey(resultPinPadEntity.getData());
                            }
                            break;
                        case 1:
                            if (encryptionListener != null) {
                                encryptionListener.onDataEncryDescryFail(EncryptionFailEnum.ALGORITHM_NOTSUPPORT);
                            }
                            break;
                        case 2:
                            if (encryptionListener != null) {
                                encryptionListener.onDataEncryDescryFail(EncryptionFailEnum.KEY_NOT_EXIST);
                            }
                            break;
                        case 3:
                            if (encryptionListener != null) {
                                encryptionListener.onDataEncryDescryFail(EncryptionFailEnum.DATA_LENGTH_ERROR);
                            }
                            break;
                        default:
                            if (encryptionListener != null) {
                                encryptionListener.onDataEncryDescryFail(EncryptionFailEnum.OTHER_ERROR);
                            }
                            break;

                    }
                    break;
                case DUKPT_INJECT:
                    if (resultPinPadEntity.getState() == 0) {
                        if (dukptInjectKeyListener != null) {
                            dukptInjectKeyListener.onSuccess();
                        }
                    } else {
                        if (dukptInjectKeyListener != null) {
                            // The device state goes to onFail unchanged, so callers can see 1, 2
                            // and so on here and -2 from the local argument check.
                            dukptInjectKeyListener.onFail(resultPinPadEntity.getState());
                        }
                    }
                    // Cleared even when it was already null, so one reply ends the request.
                    dukptInjectKeyListener = null;
                    break;
                case DUKPT_CURRENT_KSN:
                    LogUtils.debug("DUKPT_CURRENT_KSN ret:{}", resultPinPadEntity.getState());
                    // States map as in DUKPT_ENCRYPT, with the KSN bytes passed on success.
                    switch (resultPinPadEntity.getState()) {
                        case 0:
                            if (dukptCurrentKsnListener != null) {
                                dukptCurrentKsnListener.onSuccess(resultPinPadEntity.getData());
                            }
                            break;
                        case 1:
                            if (dukptCurrentKsnListener != null) {
                                dukptCurrentKsnListener.onFail(EncryptionFailEnum.ALGORITHM_NOTSUPPORT);
                            }
                            break;
                        case 2:
                            if (dukptCurrentKsnListener != null) {
                                dukptCurrentKsnListener.onFail(EncryptionFailEnum.KEY_NOT_EXIST);
                            }
                            break;
                        case 3:
                            if (dukptCurrentKsnListener != null) {
                                dukptCurrentKsnListener.onFail(EncryptionFailEnum.DATA_LENGTH_ERROR);
                            }
                            break;
                        default:
                            if (dukptCurrentKsnListener != null) {
                                dukptCurrentKsnListener.onFail(EncryptionFailEnum.OTHER_ERROR);
                            }
                            break;
                    }
                    this.dukptCurrentKsnListener = null;
                    break;
                case DUKPT_KSN_INCREASE:
                    // No listener exists for this command; the state is only logged.
                    LogUtils.debug("dukpt ksn increase ret:{}", resultPinPadEntity.getState());
                    break;
                case DUKPT_ENCRYPT:
                    LogUtils.debug("DUKPT_ENCRYPT ret:{}", resultPinPadEntity.getState());
                    switch (resultPinPadEntity.getState()) {
                        case 0:
                            if (dukptEncryptListener != null) {
                                dukptEncryptListener.onSuccess(resultPinPadEntity.getData());
                            }
                            break;
                        case 1:
                            if (dukptEncryptListener != null) {
                                dukptEncryptListener.onFail(EncryptionFailEnum.ALGORITHM_NOTSUPPORT);
                            }
                            break;
                        case 2:
                            if (dukptEncryptListener != null) {
                                dukptEncryptListener.onFail(EncryptionFailEnum.KEY_NOT_EXIST);
                            }
                            break;
                        case 3:
                            if (dukptEncryptListener != null) {
                                dukptEncryptListener.onFail(EncryptionFailEnum.DATA_LENGTH_ERROR);
                            }
                            break;
                        default:
                            if (dukptEncryptListener != null) {
                                dukptEncryptListener.onFail(EncryptionFailEnum.OTHER_ERROR);
                            }
                            break;

                    }
                    // Cleared after dispatch, so a second DUKPT_ENCRYPT reply without a new
                    // request is dropped.
                    this.dukptEncryptListener = null;
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InputTextEntity textEntity) {
        LogUtils.info("msg receive-- onEvent input text callback ：{}", textEntity.getResult());
        // 0 means success with the whole entity, 1 means cancelled, 2 means timeout, and any other
        // result means OTHER_ERROR.
        switch (textEntity.getResult()) {
            case 0x00:
                if (inputTextListener != null) {
                    inputTextListener.onInputTextSuccess(textEntity);
                }
                break;

            case 0x01:
                if (inputTextListener != null) {
                    inputTextListener.onInputTextFail(InputTextFailEnum.CANCEL_INPUT);
                }
                break;

            case 0x02:
                if (inputTextListener != null) {
                    inputTextListener.onInputTextFail(InputTextFailEnum.INPUT_TIMEOUT);
                }
                break;

            default:
                if (inputTextListener != null) {
                    inputTextListener.onInputTextFail(InputTextFailEnum.OTHER_ERROR);
                }
                break;
        }
    }

    /**
     * 处理金额回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InputAmountEntity pinPadEntity) {
        LogUtils.info("msg receive-- onEvent MoneyBack");
        // Results 0 to 3 are mapped; any other result is dropped, and the listener gets no
        // callback.
        switch (pinPadEntity.getResult()) {
            case 0x00:
                if (inputAmountListener != null) inputAmountListener.onInputAmountSuccess(pinPadEntity);
                break;

            case 0x01:
                if (inputAmountListener != null)
                    inputAmountListener.onInputAmountFail(InputAmountFailEnum.CANCEL_INPUT);
                break;

            case 0x02:
                if (inputAmountListener != null)
                    inputAmountListener.onInputAmountFail(InputAmountFailEnum.INPUT_TIMEOUT);
                break;

            case 0x03:
                if (inputAmountListener != null)
                    inputAmountListener.onInputAmountFail(InputAmountFailEnum.OTHER_ERROR);
                break;

            default:
                break;
        }
    }

    /**
     * 处理密码回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InputPinEntity pinPadEntity) {
        LogUtils.info("msg receive-- onEvent PinBack:{}", pinPadEntity.getResult());

        // Results 0 to 4 and 0xFF are mapped; any other result is dropped without a callback.
        switch (pinPadEntity.getResult()) {
            case 0x00:
                if (inputPinListener != null) inputPinListener.onInputPinSuccess(pinPadEntity);
                break;

            case 0x01:
                if (inputPinListener != null)
                    inputPinListener.onInputPinFail(InputPinFailEnum.CANCEL_INPUT);
                break;

            case 0x02:
                if (inputPinListener != null)
                    inputPinListener.onInputPinFail(InputPinFailEnum.INPUT_TIMEOUT);
                break;

            case 0x03:
                if (inputPinListener != null)
                    inputPinListener.onInputPinFail(InputPinFailEnum.OTHER_ERROR);
                break;

            case 0x04:
                if (inputPinListener != null) {
                    inputPinListener.onInputPinFail(InputPinFailEnum.PINKEY_NOT_EXIST);
                }
                break;

            // (byte) 0xFF is -1, so this matches a result byte of 0xFF and reports ENTER_BYPASS
            // through the failure callback.
            case (byte) 0xFF:
                if (inputPinListener != null)
                    inputPinListener.onInputPinFail(InputPinFailEnum.ENTER_BYPASS);
                break;

            default:
                break;
        }
    }


}
