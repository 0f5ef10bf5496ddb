/*
 * Sends EMV commands to the reader and routes the answers back. Each request method stores its
 * listener, builds a payload and posts it as a Frame on EventBus. Answers come back as
 * APIResultEntity or ICCardEntity events, handled on the main thread. Only one listener of each
 * kind is held, so a new request replaces the previous listener, and answers are matched by
 * instruction rather than by request. The constructor registers the instance on EventBus, so it
 * keeps receiving events while registered.
 */
package com.dorvovan.oaf.api;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.LogUtils;
import com.dorvovan.oaf.api.common.APIResultEntity;
import com.dorvovan.oaf.api.emv.EmvAttributeEntity;
import com.dorvovan.oaf.api.emv.EmvHandler;
import com.dorvovan.oaf.api.emv.EmvTransFlowEnum;
import com.dorvovan.oaf.api.emv.ICCardEntity;
import com.dorvovan.oaf.api.emv.LoadEmvAttributeEnum;
import com.dorvovan.oaf.api.emv.OnEmvProcessListener;
import com.dorvovan.oaf.api.emv.OnLoadEmvAttributeListener;
import com.dorvovan.oaf.api.emv.OperateCodeEnum;

import oaf.datahub.protocol.Frame;
import oaf.datahub.protocol.PackageUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * EMV parameters (public keys, AIDs, TLVs) and the EMV process of a chip or contactless card.
 */
public class EmvHandlerImpl implements EmvHandler {

    /**
     * Shared by loadPublicKey, loadAID, setTlv and getTlv; the last caller's listener receives
     * every attribute answer.
     */
    private OnLoadEmvAttributeListener attributeListener;
    private OnEmvProcessListener processListener;
    /** TLV answers share one instruction: true while the last TLV request was a set. */
    private boolean settingTlv;

    public EmvHandlerImpl() {
        LogUtils.debug("EmvHandlerImpl().");
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void sendPacket(byte[] cmd, byte[] data) {
        // Returns at once: the frame goes to whatever subscribes to Frame, and the result arrives
        // only as a later event.
        EventBus.getDefault().post(new Frame(cmd, data));
    }

    /** Operation (0 clear all, 1 add one), two-byte BCD length, key data. */
    @Override
    public void loadPublicKey(OperateCodeEnum operateCode, byte[] publicKey, OnLoadEmvAttributeListener listener) {
        this.attributeListener = listener;
        sendPacket(PackageUtils.CMD_LOAD_PUBLIC_KEY, withOperation(operateCode, publicKey));
    }

    @Override
    public void loadAID(OperateCodeEnum operateCode, byte[] aidData, OnLoadEmvAttributeListener listener) {
        this.attributeListener = listener;
        sendPacket(PackageUtils.CMD_LOAD_AID, withOperation(operateCode, aidData));
    }

    /** Tag length, tag, two-byte BCD value length, value. */
    @Override
    public void setTlv(byte[] tag, byte[] value, OnLoadEmvAttributeListener listener) {
        this.attributeListener = listener;
        settingTlv = true;
        // The tag is preceded by its one-byte length: tag 9F02 is sent as 02 9F 02.
        byte[] head = ByteUtils.combineBytes(new byte[]{(byte) tag.length}, tag);
        // The value length goes as BCD: a 6-byte value is preceded by 00 06.
        byte[] body = ByteUtils.combineBytes(ByteUtils.int2BCDByteArray(value.length), value);
        sendPacket(PackageUtils.CMD_SET_TLV, ByteUtils.combineBytes(head, body));
    }

    @Override
    public void getTlv(byte[] tag, OnLoadEmvAttributeListener listener) {
        this.attributeListener = listener;
        settingTlv = false;
        sendPacket(PackageUtils.CMD_GET_TLV, ByteUtils.combineBytes(new byte[]{(byte) tag.length}, tag));
    }

    /** Trade type, flow (0 full, 1 simple), force online, contactless, then the 12-digit amount. */
    @Override
    public void startEmvProcess(EmvAttributeEntity entity, OnEmvProcessListener listener) {
        this.processListener = listener;
        // Byte 0 is the trade type's enum ordinal, so reordering that enum changes what the reader
        // receives.
        byte[] head = new byte[]{(byte) entity.getTradeType().ordinal(),
                (byte) (entity.getEmvProcess() == EmvTransFlowEnum.SIMPLE ? 1 : 0),
                (byte) (entity.isForceOnLine() ? 1 : 0), (byte) (entity.isRf() ? 1 : 0)};
        // The amount follows the four flag bytes as ASCII digits; "000000001000" adds 12 bytes.
        sendPacket(PackageUtils.CMD_START_EMV, ByteUtils.combineBytes(head, ByteUtils.string2ASCIIByteArray(entity.getAuthAccount())));
    }

    private static byte[] withOperation(OperateCodeEnum operateCode, byte[] data) {
        // The operation byte is the enum ordinal, so the order of OperateCodeEnum decides the code
        // that is sent.
        byte[] head = new byte[]{(byte) operateCode.ordinal()};
        // Example: adding one 3-byte item sends 01 00 03 followed by the three bytes.
        return ByteUtils.combineBytes(ByteUtils.combineBytes(head, ByteUtils.int2BCDByteArray(data.length)), data);
    }

    /**
     * State 0 maps to success and 1 to parameter error; any other value maps to other error.
     */
    private static LoadEmvAttributeEnum toResult(int state) {
        switch (state) {
            case 0:
                return LoadEmvAttributeEnum.SUCCESS;
            case 1:
                return LoadEmvAttributeEnum.PARAMETER_ERROR;
            default:
                return LoadEmvAttributeEnum.OTHER_ERROR;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(APIResultEntity result) {
        // Answers that arrive with no listener set, or without an instruction, are dropped.
        if (attributeListener == null || result.getInstruction() == null) {
            return;
        }
        switch (result.getInstruction()) {
            case SET_PUBLIC_KEY:
                attributeListener.onUpdatePublicKey(toResult(result.getState()), result.getData());
                break;
            case SET_AID:
                attributeListener.onUpdateAID(toResult(result.getState()), result.getData());
                break;
            case GET_TERMINAL_ATTRIBUTE:
                // Set and get TLV answers share one instruction, so settingTlv, written by the
                // last TLV request, decides which callback runs.
                if (settingTlv) {
                    attributeListener.onSetTlv(toResult(result.getState()));
                } else {
                    attributeListener.onGetTlv(toResult(result.getState()), result.getData());
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ICCardEntity icCardEntity) {
        // The listener is cleared before the call, so each result is delivered once, and a
        // listener that starts a new process inside the callback keeps its new registration.
        OnEmvProcessListener listener = processListener;
        processListener = null;
        if (listener != null) {
            listener.onEmvProcessResult(icCardEntity);
        }
    }
}
