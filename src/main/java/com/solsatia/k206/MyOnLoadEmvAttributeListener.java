/*
 * Drives terminal setup as a chain of asynchronous SDK callbacks, where each success starts the
 * next load. The chain starts when this listener is handed to a first public-key load. Each
 * SUCCESS in onUpdatePublicKey then pops and loads the next CAPK until the list is empty, after
 * which the AIDs load one by one by index. When all AIDs are done it loads the plain master key,
 * then the encrypted master key, then the working keys. onSuccess is only reached after the
 * working keys load. Failure results that have a case send onError with a negative code.
 */
package com.solsatia.k206;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.oaf.api.emv.LoadEmvAttributeEnum;
import com.dorvovan.oaf.api.emv.OnLoadEmvAttributeListener;
import com.dorvovan.oaf.api.emv.OperateCodeEnum;
import com.dorvovan.oaf.api.pinpad.OnLoadKeyResultEnum;
import com.solsatia.core.callback.InitCallback;
import com.solsatia.core.utils.BaseVoUtils;
import com.solsatia.core.utils.LogUtils;
import com.solsatia.k206.listener.MyOnPinPadListener;
import com.solsatia.k206.utils.K206Constants;

import java.util.LinkedList;
import java.util.List;

public class MyOnLoadEmvAttributeListener implements OnLoadEmvAttributeListener {

    private static final String TAG = MyOnLoadEmvAttributeListener.class.getSimpleName();

    private InitCallback callBack;
    /**
     * Used up as the chain runs: each successful public-key callback pops one entry from the head.
     */
    LinkedList<String> capks;
    /**
     * Filled the first time the CAPK list runs empty, and read by later AID callbacks.
     */
    List<byte[]> aids;
    /**
     * Counts the AIDs already sent, since loadAID increments it after each request.
     */
    private int index = 0;

    public MyOnLoadEmvAttributeListener(LinkedList<String> capks, InitCallback callBack) {
        this.capks = capks;
        this.callBack = callBack;
    }

    @Override
    public void onUpdatePublicKey(LoadEmvAttributeEnum result, byte[] data) {
        LogUtils.d("onUpdatePublicKey---");
        // Progress is (20 - remaining) * 5. With 20 entries left it reads 0%, with 10 left 50%,
        // and with none left 100%.
        callBack.onProcess("onUpdatePublicKey\n" + "progress=" + (20 - capks.size()) * 5 + "%");
        if (result.equals(LoadEmvAttributeEnum.SUCCESS)) {
            if (!capks.isEmpty()) {
                byte[] capk = ByteUtils.hexString2ByteArray(capks.pop());
                K206APi.loadPublicKey(OperateCodeEnum.ADD_ONE, capk, this);
            } else {
                // The assignment keeps the AID list in aids for onUpdateAID. index is 0 here, so
                // the first AID is sent.
                loadAID((aids = K206Constants.getAID()).get(index));
            }
        } else {
            callBack.onError(BaseVoUtils.makeBaseVoTool("-1", "onUpdatePublicKey fail"));
        }
    }

    private void loadAID(byte[] aid) {
        LogUtils.d("loadAID:index=" + index);
        K206APi.loadAID(OperateCodeEnum.ADD_ONE, aid, this);
        // Incremented after the call is made, so when onUpdateAID runs, index equals the number of
        // AIDs sent so far.
        index++;

    }

    @Override
    public void onUpdateAID(LoadEmvAttributeEnum result, byte[] data) {
        LogUtils.d("onUpdateAID---");
        if (result.equals(LoadEmvAttributeEnum.SUCCESS)) {
            // Compares against a freshly fetched list size. For example, with 3 AIDs, index
            // becomes 3 after the third is sent, this test passes and the chain moves on to the
            // master key.
            if (index == K206Constants.getAID().size()) {
                callBack.onProcess("onUpdateAID success");
                loadMasterKey();
                // The reset comes after loadMasterKey() has started, so the next use of this
                // listener begins again from the first AID.
                index = 0;
            } else {
                callBack.onProcess("onUpdateAID");
                loadAID(aids.get(index));
            }
        } else if (result.equals(LoadEmvAttributeEnum.PARAMETER_ERROR)) {
            callBack.onProcess("onUpdateAID fail");
            callBack.onError(BaseVoUtils.makeBaseVoTool("-10", "Parameter error"));
        } else {
            callBack.onProcess("onUpdateAID fail");
            callBack.onError(BaseVoUtils.makeBaseVoTool("-11", "loadPublicKey fail"));
        }
    }


    /**
     * Loads the master key at index 0 with algorithm 1. Only SUCCESS continues to encMasterkey().
     * Each listed failure reports progress and then onError with codes -2 to -4.
     */
    private void loadMasterKey() {
        LogUtils.d("loadMasterKey....");
        String strKey = "11111111111111111111111111111111";
        K206APi.loadMasterKey(0, 1, strKey, new MyOnPinPadListener() {
            @Override
            public void onLoadMasterKey(OnLoadKeyResultEnum onLoadKeyResultEnum) {
                switch (onLoadKeyResultEnum) {
                    case SUCCESS:
                        callBack.onProcess("onLoadMasterKey success");
                        encMasterkey();
                        break;
                    case ALGORITHM_NOTSUPPORT:
                        callBack.onProcess("onLoadMasterKey algorithm not supported");
                        callBack.onError(BaseVoUtils.makeBaseVoTool("-2", "onLoadMasterKey algorithm not supported"));
                        break;
                    case KEY_NOT_EXIST:
                        callBack.onProcess("onLoadMasterKey key not exist");
                        callBack.onError(BaseVoUtils.makeBaseVoTool("-3", "onLoadMasterKey key not exist"));
                        break;
                    case OTHER_ERROR:
                        callBack.onProcess("onLoadMasterKey Other error");
                        callBack.onError(BaseVoUtils.makeBaseVoTool("-4", "onLoadMasterKey Other error"));
                        break;

                }
            }
        });

    }


    /**
     * Loads the encrypted master key with indices 1 and 0 from a hex key string and check value.
     * SUCCESS moves on to the working keys, and PARAMETER_ERROR reports -5.
     */
    private void encMasterkey() {
        LogUtils.d("encMasterkey....");
        String strKey = "WORKING_KEY_HEX_PLACEHOLDER";
        String strCheckValue = "40826A58";
        K206APi.loadEncMasterKey(1, 0, strKey, strCheckValue, new MyOnPinPadListener() {
            @Override
            public void onLoadEncryptMKey(OnLoadKeyResultEnum resultEnum) {
                switch (resultEnum) {
                    case SUCCESS:
                        callBack.onProcess("onLoadEncryptMKey success");
                        loadWorkKey();
                        break;
                    case PARAMETER_ERROR:
                        callBack.onProcess("Parameter error");
                        callBack.onError(BaseVoUtils.makeBaseVoTool("-5", "Parameter error"));
                        break;
                }

            }
        });
    }

    /**
     * The last link in the chain: working keys go to index 0. SUCCESS is the only result that
     * sends onSuccess, with code "200". The other listed results send codes -6 to -9.
     */
    private void loadWorkKey() {
        LogUtils.d("loadWorkKey....");
        K206APi.loadWorkingKey(0, new MyOnPinPadListener() {
            @Override
            public void onLoadWorkingKey(OnLoadKeyResultEnum resultEnum) {
                switch (resultEnum) {
                    case SUCCESS:
                        callBack.onSuccess(BaseVoUtils.makeBaseVoTool("200", "loadWorkingKey success"));
                        break;
                    case ALGORITHM_NOTSUPPORT:
                        callBack.onProcess("loadWorkingKey algorithm not supported");
                        callBack.onError(BaseVoUtils.makeBaseVoTool("-6", "loadWorkingKey algorithm not supported"));
                        break;
                    case KEY_NOT_EXIST:
                        callBack.onProcess("loadWorkingKey key not exist");
                        callBack.onError(BaseVoUtils.makeBaseVoTool("-7", "loadWorkingKey key not exist"));
                        break;
                    case PARAMETER_ERROR:
                        callBack.onProcess("loadWorkingKey Parameter error");
                        callBack.onError(BaseVoUtils.makeBaseVoTool("-8", "lloadWorkingKey Parameter error"));
                        break;
                    case OTHER_ERROR:
                        callBack.onProcess("loadWorkingKey Other error");
                        callBack.onError(BaseVoUtils.makeBaseVoTool("-9", "loadWorkingKey Other error"));
                        break;
                }
            }
        });

    }

    /**
     * Only logs. TLV results are not part of the setup chain.
     */
    @Override
    public void onSetTlv(LoadEmvAttributeEnum result) {
        LogUtils.d("onSetTlv---");
    }

    @Override
    public void onGetTlv(LoadEmvAttributeEnum result, byte[] data) {
        LogUtils.d("onGetTlv---");
    }

}
