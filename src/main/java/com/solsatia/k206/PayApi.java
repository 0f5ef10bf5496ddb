/*
 * Configures the backend host, opens and connects a K206 card reader, reads a card and returns its
 * details as JSON, loads public keys into the reader, updates firmware, and forwards payment and
 * refund requests to NetUtils. Reader work goes through K206APi. Every result goes back through a
 * PayCallBack or InitCallback, either as a fastjson-serialised response object with code "200" or
 * as a small msg/code string built by makeSimpleData. init must run first because it sets the
 * debug flag, picks the API host and opens the device. Card reading and device-info queries run on
 * TaskScheduler and answer from the reader's listeners, and a scan started with startScanner is
 * ended with stopScanner.
 */
package com.solsatia.k206;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dorvovan.common.ByteUtils;
import com.dorvovan.oaf.api.cardReader.CardInfoEntity;
import com.dorvovan.oaf.api.cardReader.CardReaderFailEnum;
import com.dorvovan.oaf.api.cardReader.OnCardReaderListener;
import com.dorvovan.oaf.api.communication.OnDeviceScannerListener;
import com.dorvovan.oaf.api.communication.ScanFailEnum;
import com.dorvovan.oaf.api.emv.ICCardEntity;
import com.dorvovan.oaf.api.emv.OperateCodeEnum;
import com.dorvovan.oaf.api.emv.TradeTypeEnum;
import com.dorvovan.oaf.api.terminal.OnUpdateFirmwareResultEnum;
import com.dorvovan.oaf.api.terminal.TerminalInfoEntity;
import com.dorvovan.oaf.api.terminal.UpdateProgressEntity;
import com.solsatia.core.app.ProjectInit;
import com.solsatia.core.callback.InitCallback;
import com.solsatia.core.callback.PayCallBack;
import com.solsatia.core.model.CardInfo;
import com.solsatia.core.model.CardInfoResponse;
import com.solsatia.core.task.TaskScheduler;
import com.solsatia.core.utils.BaseVoUtils;
import com.solsatia.core.utils.LogUtils;
import com.solsatia.core.utils.NetUtils;
import com.solsatia.core.utils.PayUrls;
import com.solsatia.core.utils.StringUtils;
import com.solsatia.core.utils.ThreeDES;
import com.solsatia.k206.adapters.MyEMVProcessListener;
import com.solsatia.k206.adapters.MyOnDeviceConnectListener;
import com.solsatia.k206.adapters.MyOnGetTerminalInfoListener;
import com.solsatia.k206.adapters.MyUpdateFirmware;
import com.solsatia.k206.model.BluetoothBean;
import com.solsatia.k206.model.BluetoothDeviceResponse;
import com.solsatia.k206.model.DeviceInfo;
import com.solsatia.k206.model.DeviceInfoResponse;
import com.solsatia.k206.utils.K206Constants;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.scf4a.Event;

/**
 * All members are static and the class keeps no fields; the only shared value it writes is
 * PayUrls.isDebug.
 */
public class PayApi {

    /**
     * 初始化
     *
     * @param mContext MainActivit 上下文
     * @param param    参数，含 debug 开关
     */
    public static void init(Context mContext, Map<String, Object> param) {

        // The "debug" entry is cast and unboxed, so it must be present and Boolean, because a
        // missing key makes the unboxing throw NullPointerException. The flag is set before
        // ProjectInit so that the host choice below can read it.
        PayUrls.isDebug = (Boolean) param.get("debug");

        if (PayUrls.isDebug) {
            ProjectInit.init(mContext).withApiHost("http://api-test.example").configure();
        } else {
            ProjectInit.init(mContext).withApiHost("https://api.example").configure();
        }

        /**
         * 初始化设备
         */
        K206APi.init();
        // K206APi.init runs before openDevice, and the device is opened for the SPP connect type;
        // connecting to one reader by address is done separately by startConnect.
        K206APi.openDevice(mContext, Event.ConnectType.SPP);
        LogUtils.d("初始化完成");

    }

    public static void loadDeviceWorkKey(final Context context, Map<String, Object> param, InitCallback initCallback) {

        if (param != null) {

            // initCallback is never called when param is null, when deviceType is empty, or when
            // the upper-cased type matches neither case.
            String deviceType = (String) param.get("deviceType");

            if (!StringUtils.isEmpty(deviceType)) {

                // Upper-casing makes the match case-insensitive, so "k206" and "K206" both take
                // the K206 path.
                deviceType = deviceType.toUpperCase();

                switch (deviceType) {

                    case "K206":
                        loadWorkKeyK206(initCallback);

                        break;

                    case "N5":

                        // N5 is answered at once through onError with code -101, and no key is
                        // loaded.
                        initCallback.onError(BaseVoUtils.makeBaseVoTool("-101", "loadDeviceWorkKey 參數錯誤"));

                        break;

                }
            }
        }
    }

    private static void loadWorkKeyK206(final InitCallback initCallback) {

        // The list is consumed from its head: pop removes the first hex string, so the listener
        // gets only the entries not yet sent. The list must hold at least one entry, because
        // LinkedList.pop throws NoSuchElementException when it is empty.
        LinkedList<String> data = K206Constants.getCAPKDATA();

        String pop = data.pop();

        // The popped hex string is turned into bytes and loaded with ADD_ONE. The remaining list
        // and initCallback are handed to MyOnLoadEmvAttributeListener, and this method itself
        // never calls initCallback.
        K206APi.loadPublicKey(OperateCodeEnum.ADD_ONE, ByteUtils.hexString2ByteArray(pop), new MyOnLoadEmvAttributeListener(data, initCallback));


    }

    public static void getCardInfo(Map<String, Object> param, final PayCallBack payCallBack) {

        // Both values are read before the task starts and are captured as finals for the
        // background runnable.
        final String title = (String) param.get("title");
        final String content = (String) param.get("content");

        /**
         * 获取卡相关
         */
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {

                LogUtils.d("getCardInfo--->>>>>" + "initK206");

                // The prompt is put on the reader's display before the search starts, so it is
                // already shown while the reader waits for a card.
                K206APi.displayOnMultiLine(title, content);

                // onSearchResult routes by card type and onSearchFail turns each failure kind into
                // a code -1 error. A null entity, or a card type other than 1, 33, 65, 2 or 4,
                // produces no callback at all.
                K206APi.startSearch(30, new OnCardReaderListener() {
                    @Override
                    public void onSearchResult(CardInfoEntity cardInfoEntity) {
                        if (cardInfoEntity != null) {

                            byte cardType = cardInfoEntity.getCardType();
                            switch (cardType) {
                                // Types 1, 33 and 65 share the swipe path, where track 2 already
                                // comes with the search result, so no EMV session is started.
                                case 1://刷卡类型
                                case 33:
                                case 65:
                                    //此分支进来的，不需要再自己刷卡
                                    LogUtils.d("getCardInfo--->>>>>" + "刷卡");

                                    // The terminal is reset first, which stops the card search
                                    // before the track data is decrypted and reported.
                                    K206APi.resetTerminal();//取消寻卡
                                    if (!TextUtils.isEmpty(cardInfoEntity.getTrack2())) {
                                        LogUtils.d("------解密二磁信息");
                                        processTrack2Data(cardInfoEntity, payCallBack);

                                    } else {
                                        //read card Fail
                                        makeFailMsg("讀卡失敗", payCallBack);
                                    }

                                    break;
                                // Inserted (2) and tapped (4) cards both go through startEmv; only
                                // the contactless flag differs.
                                case 2://插卡
                                    LogUtils.d("getCardInfo--->>>>>" + "插卡");
                                    startEmv(false, payCallBack);
                                    break;
                                case 4://挥卡
                                    LogUtils.d("getCardInfo--->>>>>" + "挥卡");
                                    startEmv(true, payCallBack);
                                    break;
                            }


                        }

                    }

                    @Override
                    public void onSearchFail(CardReaderFailEnum cardReaderFailEnum) {

                        // Each failure kind gets its own message, and any other enum value falls
                        // to the default. For example, READ_CARD_TIMEOUT gives onError with
                        // {"msg":"超時","code":"-1"}.
                        switch (cardReaderFailEnum) {

                            case READ_CARD_ERROR:

                                LogUtils.d("onSearchFail>>>>" + "讀卡失敗");

                                makeFailMsg("讀卡失敗", payCallBack);

                                break;

                            case CANCEL_READ_CARD:

                                LogUtils.d("onSearchFail>>>>" + "取消讀卡");

                                makeFailMsg("取消讀卡", payCallBack);


                                break;

                            case READ_CARD_TIMEOUT:

                                LogUtils.d("onSearchFail>>>>" + "超時");

                                makeFailMsg("超時", payCallBack);

                                break;

                            default:

                                LogUtils.d("onSearchFail>>>>" + "其他錯誤");

                                makeFailMsg("其他錯誤", payCallBack);

                                break;

                        }
                    }
                });
            }
        });
    }

    /**
     * IC卡的emv解析过程
     *
     * @param isContactless 是否为非接（挥卡）
     * @param payCallBack   回调接口
     */
    private static void startEmv(boolean isContactless, final PayCallBack payCallBack) {

        // Runs a CONSUME EMV session with 100 as the first argument; isContactless chooses the
        // tapped path over the inserted one.
        K206APi.startEmvProcess(100, TradeTypeEnum.CONSUME, isContactless, new MyEMVProcessListener() {
            @Override
            public void onEmvProcessResult(ICCardEntity icCardEntity) {

                // The reset comes before the null check, so the reader is reset even when the
                // result is unusable.
                K206APi.resetTerminal();//取消寻卡
                LogUtils.d("onEmvProcessResult>>>>>>");
                // A null entity returns without any callback.
                if (icCardEntity == null) return;
                // A terminal deal result of 1 is reported as a failed payment with code -1; every
                // other value goes on to parse the card.
                if (icCardEntity.getTerminalDealResult() == 1)//交易失败
                {
                    LogUtils.d("--->>>Transaction failed");
                    makeFailMsg("支付失敗", payCallBack);
                } else
                //=========================读取IC卡数据成功，才能进行解析===============================================================
                {

                    // The fields are first filled from the EMV entity. csn, track2 and swipeMethod
                    // 2 are kept, while panWithMask and expDate are replaced below by values from
                    // the decrypted track 2.
                    CardInfo cardInfo = new CardInfo();

                    cardInfo.panWithMask = icCardEntity.getCardNumber();
                    cardInfo.expDate = icCardEntity.getExpiryDate();
                    cardInfo.csn = icCardEntity.getSerials();
                    cardInfo.swipeMethod = 2;
                    cardInfo.track2 = icCardEntity.getTrack2();

                    //解析过程
                    if (!TextUtils.isEmpty(icCardEntity.getTrack2())) {

                        // Track 2 is 3DES-decrypted with the fixed hex key, and the text that
                        // comes back is checked for emptiness before parsing.
                        String decryptData = ThreeDES.trides_decrypt("31313131313131313131313131313131", icCardEntity.getTrack2());

                        if (!TextUtils.isEmpty(decryptData)) {

                            // Both '=' and lowercase 'd' are turned into 'D' so that one split
                            // finds the separator. For example, "4000123412341234=2512101" becomes
                            // "4000123412341234D2512101", which splits into "4000123412341234" and
                            // "2512101" and gives expDate "2512".
                            decryptData = decryptData.replace("=", "D").replace("d", "D");

                            String[] split = decryptData.split("D");

                            if (split != null) {

                                // Unlike the swipe path, the whole part before the separator goes
                                // to encryptBankAcct, with nothing stripped from its front.
                                cardInfo.panWithMask = StringUtils.encryptBankAcct(split[0]);

                                cardInfo.expDate = split[1].substring(0, 4);

                                CardInfoResponse cardInfoResponse = new CardInfoResponse();

                                cardInfoResponse.code = "200";
                                cardInfoResponse.msg = "success";
                                cardInfoResponse.data = cardInfo;

                                // Success is the CardInfoResponse serialised by fastjson with code
                                // "200"; a failure at any earlier step gives code -1 with 讀卡失敗.
                                payCallBack.onSuccess(JSON.toJSONString(cardInfoResponse));

                            } else {
                                makeFailMsg("讀卡失敗", payCallBack);
                            }
                        } else {
                            makeFailMsg("讀卡失敗", payCallBack);
                        }

                    } else {
                        makeFailMsg("讀卡失敗", payCallBack);
                    }


                }
            }
        });

    }


    /**
     * 刷卡成功
     */
    private static void processTrack2Data(CardInfoEntity cardInfo, final PayCallBack payCallBack) {


        // Builds the result from a swiped card's search entity; the caller has already checked
        // that track 2 is non-empty and has reset the terminal.
        CardInfo temp = new CardInfo();

        temp.track2 = cardInfo.getTrack2();

        // The csn field is filled from track 3 of the search result.
        temp.csn = cardInfo.getTrack3();

        if (cardInfo.getTrack2().length() > 0) {

            /*
             *磁条卡解密
             */
            String decryptData = ThreeDES.trides_decrypt("31313131313131313131313131313131", cardInfo.getTrack2());

            LogUtils.d("磁条卡解密完成");

            if (!StringUtils.isEmpty(decryptData)) {
                decryptData = decryptData.replace("=", "D").replace("d", "D");

                String[] split = decryptData.split("D");

                if (split != null) {

                    // The first two characters before the separator are dropped before
                    // encryptBankAcct. With decrypted text "XY4000123412341234D2512...", the
                    // account passed on is "4000123412341234".
                    temp.panWithMask = StringUtils.encryptBankAcct(split[0].substring(2));

                    // The first four characters after the separator become expDate. swipeMethod 1
                    // marks a swiped card, against 2 on the EMV path.
                    temp.expDate = split[1].substring(0, 4);

                    temp.swipeMethod = 1;

                    CardInfoResponse cardInfoResponse = new CardInfoResponse();

                    cardInfoResponse.code = "200";
                    cardInfoResponse.msg = "success";
                    cardInfoResponse.data = temp;

                    payCallBack.onSuccess(JSON.toJSONString(cardInfoResponse));

                } else {
                    // All three failure branches in this method report "read card Fail" with code
                    // -1.
                    makeFailMsg("read card Fail", payCallBack);
                }
            } else {
                makeFailMsg("read card Fail", payCallBack);
            }

        } else {
            makeFailMsg("read card Fail", payCallBack);
        }
    }

    /**
     * 组装失败的信息
     *
     * @param message 错误信息
     */
    private static void makeFailMsg(String message, PayCallBack payCallBack) {
        // Every failure uses code "-1", so makeSimpleData always routes it to onError.
        makeSimpleData("-1", message, payCallBack);
    }

    /**
     * 组装简单的数据
     *
     * @param code     错误码
     * @param des      错误信息
     * @param callBack 回调接口
     */
    private static void makeSimpleData(String code, String des, PayCallBack callBack) {

        // A null or empty des leaves resultString empty, so the callback receives "" instead of
        // JSON.
        String resultString = "";

        if (!TextUtils.isEmpty(des)) {

            // Builds a two-field JSON text. For example, code "200" with "K206連接成功" gives
            // {"msg":"K206連接成功","code":"200"}.
            resultString = "{\"msg\":\"" + des + "\",\"code\":\"" + code + "\"}";

        }

        // Only the exact code "200" goes to onSuccess; any other code, such as "-1", goes to
        // onError.
        if ("200".equals(code)) {
            callBack.onSuccess(resultString);
        } else {
            callBack.onError(resultString);
        }

    }

    /**
     * 消费
     *
     * @param requestMap 参数
     */
    public static void pay(Map<String, Object> requestMap, PayCallBack callBack) {
        // These request methods only hand the map to NetUtils. Because of the cast, the caller
        // must pass a HashMap, or a ClassCastException is thrown before any request is made.
        NetUtils.pay((HashMap<String, Object>) requestMap, callBack);
    }

    /**
     * 消费（新接口）
     *
     * @param requestMap 参数
     */
    public static void newPay(Map<String, Object> requestMap, PayCallBack callBack) {
        NetUtils.newPay((HashMap<String, Object>) requestMap, callBack);
    }

    /**
     * 退款
     *
     * @param requestMap 参数
     */
    public static void refund(Map<String, Object> requestMap, PayCallBack callBack) {
        NetUtils.refund((HashMap<String, Object>) requestMap, callBack);
    }


    /**
     * 退款（新接口）
     *
     * @param requestMap 参数
     */
    public static void newRefund(Map<String, Object> requestMap, PayCallBack callBack) {
        NetUtils.newRefund((HashMap<String, Object>) requestMap, callBack);
    }

    /**
     * 扫码支付
     *
     * @param requestMap 参数
     */
    public static void scanPay(Map<String, Object> requestMap, PayCallBack callBack) {
        NetUtils.scanPay((HashMap<String, Object>) requestMap, callBack);
    }

    /**
     * @param requestMap 参数
     */
    public static void codePay(Map<String, Object> requestMap, PayCallBack callBack) {
        NetUtils.codePay((HashMap<String, Object>) requestMap, callBack);
    }

    /**
     * 交易详情查询
     *
     * @param requestMap 参数
     */
    public static void txnDetail(Map<String, Object> requestMap, PayCallBack callBack) {
        NetUtils.txnDetail((HashMap<String, Object>) requestMap, callBack);
    }

    /**
     * 扫码退款
     *
     * @param requestMap 参数
     */
    public static void scanRefund(Map<String, Object> requestMap, PayCallBack callBack) {
        NetUtils.scanRefund((HashMap<String, Object>) requestMap, callBack);
    }

    /**
     * 在线退款
     *
     * @param requestMap 参数
     */
    public static void onlineRefund(Map<String, Object> requestMap, PayCallBack callBack) {
        NetUtils.onlineRefund((HashMap<String, Object>) requestMap, callBack);
    }

    /**
     * 重置设备
     */
    public static void resetTerminal() {
        // resetTerminal and reset both call K206APi.resetTerminal, the same call the card paths
        // use to stop a card search.
        K206APi.resetTerminal();
    }

    public static void getDeviceInfo(final PayCallBack callBack) {

        // The terminal query runs on TaskScheduler and answers from the listener; a null entity is
        // reported as code -1 with "fail".
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                K206APi.getTerminalInfo(new MyOnGetTerminalInfoListener() {
                    @Override
                    public void onGetTerminalInfo(TerminalInfoEntity terminalInfoEntity) {

                        if (terminalInfoEntity != null) {

                            DeviceInfoResponse deviceInfoResponse = new DeviceInfoResponse();

                            // conversionData copies seven fields into DeviceInfo, which is then
                            // wrapped with code "200" and serialised by fastjson.
                            deviceInfoResponse.data = conversionData(terminalInfoEntity);

                            deviceInfoResponse.code = "200";
                            deviceInfoResponse.msg = "success";

                            callBack.onSuccess(JSON.toJSONString(deviceInfoResponse));

                        } else {
                            makeFailMsg("fail", callBack);
                        }

                    }
                });
            }
        });

    }


    /**
     * 连接设备
     *
     * @param param    参数，含 address
     * @param callBack 回调接口
     */
    public static void startConnect(Map<String, Object> param, final PayCallBack callBack) {

        // The "address" entry is passed unchanged to the reader, and param itself must not be
        // null.
        String address = (String) param.get("address");

        K206APi.startConnect(address, new MyOnDeviceConnectListener() {
            @Override
            public void onDeviceConnected() {

                // Connection and disconnection events both answer on the same callBack: connected
                // gives onSuccess with code 200, and disconnected gives onError with code -1.
                makeSimpleData("200", "K206連接成功", callBack);

            }

            @Override
            public void onDeviceDisConnected() {

                makeFailMsg("K206連接失敗", callBack);

            }
        });

    }

    /**
     * A plain field-by-field copy. infoEntity must not be null, which getDeviceInfo checks before
     * calling.
     */
    private static DeviceInfo conversionData(TerminalInfoEntity infoEntity) {

        DeviceInfo deviceInfo = new DeviceInfo();

        deviceInfo.appVersion = infoEntity.getAppVersion();
        deviceInfo.battery = infoEntity.getBattery();
        deviceInfo.firmwareVersion = infoEntity.getFirmwareVersion();
        deviceInfo.isSupportICCARD = infoEntity.isSupportICCARD();
        deviceInfo.isSupportRFCARD = infoEntity.isSupportRFCARD();
        deviceInfo.terminalId = infoEntity.getTerminalId();
        deviceInfo.sn = infoEntity.getSn();

        return deviceInfo;
    }


    /**
     * 升级固件
     *
     * @param param    路径
     * @param callBack 回调接口
     */
    public static void updateTerminalFirmware(Map<String, Object> param, final InitCallback callBack) {

        // The "path" entry names the firmware file handed to the reader. Progress and the final
        // result both arrive on callBack, which goes through the same makeSimpleData path as a
        // PayCallBack.
        K206APi.updateTerminalFirmware((String) param.get("path"), new MyUpdateFirmware() {
            @Override
            public void onUpdatePosAppAndFirmware(OnUpdateFirmwareResultEnum onUpdateFirmwareResultEnum) {

                // Only SUCCESS is reported with code 200; every other result becomes "update
                // failed" with code -1.
                switch (onUpdateFirmwareResultEnum) {
                    case SUCCESS:

                        makeSimpleData("200", "Firmware update success", callBack);

                        break;
                    default:

                        makeFailMsg("update failed", callBack);

                        break;
                }

            }

            @Override
            public void onUpdateProcess(UpdateProgressEntity updateProgressEntity) {
                LogUtils.d("onUpdateProcess的进度:" + updateProgressEntity.getProgress() + "%");

                // Progress reaches onProcess as its decimal text, so 45 becomes "45", while the
                // log line adds a percent sign.
                callBack.onProcess(updateProgressEntity.getProgress() + "");
            }
        });

    }

    /**
     * 查看 startScanner 后必须停止
     */
    public static void stopScanner() {
        // Must be called once a scan started by startScanner is no longer wanted.
        K206APi.stopScanner();
    }

    /**
     * 打开设备
     */
    public static void openDevice(Context context, Event.ConnectType connectType) {
        K206APi.openDevice(context, connectType);
    }

    /**
     * 扫描蓝牙
     */
    public static void startScanner(final PayCallBack payCallBack) {

        // Each device found triggers its own onSuccess with a BluetoothBean holding only name and
        // address, so payCallBack can fire many times during one scan.
        K206APi.startScanner(new OnDeviceScannerListener() {
            @Override
            public void onScannerResult(BluetoothDevice bluetoothDevice) {

                LogUtils.d("onScannerResult" + bluetoothDevice.getName() + "--->>" + bluetoothDevice.getBondState());

                BluetoothDeviceResponse deviceResponse = new BluetoothDeviceResponse();

                BluetoothBean bluetoothBean = new BluetoothBean();

                bluetoothBean.name = bluetoothDevice.getName();
                bluetoothBean.address = bluetoothDevice.getAddress();

                deviceResponse.data = bluetoothBean;

                deviceResponse.code = "200";
                deviceResponse.msg = "success";

                payCallBack.onSuccess(JSON.toJSONString(deviceResponse));
            }

            @Override
            public void onScanFailed(ScanFailEnum error) {
                LogUtils.d("onScanFailed:" + error);
                String errorMsg = "";
                // A failure kind not listed leaves errorMsg empty, and makeSimpleData then sends
                // an empty string rather than JSON to onError.
                switch (error) {
                    case OUT_OF_HARDWARE_RESOURCES:
                        errorMsg = "Hardware not support";
                        break;
                    case APPLICATION_REGISTRATION_FAILED:
                        errorMsg = "Application not registered";
                        break;
                    case ALREADY_STARTED:
                        errorMsg = "Scanning";
                        break;
                    case FEATURE_UNSUPPORTED:
                        errorMsg = "Not support";
                        break;
                    case INTERNAL_ERROR:
                        errorMsg = "Internal error";
                        break;
                }

                makeFailMsg(errorMsg, payCallBack);

            }
        });

    }

    /**
     * 查詢連接狀態
     */
    public static boolean isConnected() {
        // Returns the reader's connection state straight from K206APi, with no caching here.
        return K206APi.isConnected();
    }

    /**
     * 重置
     */
    public static void reset() {
        K206APi.resetTerminal();
    }


}
