/*
 * Wraps the terminal's device SDK in static methods. init takes the scanner, card reader, EMV
 * handler, printer and PIN pad from one DeviceEngine and keeps them in static fields that the
 * other methods use, so init must run first. A card payment runs searchCard, then emvOption to
 * start the EMV kernel, then the onSet...Response methods to answer each kernel callback, with PIN
 * entry through inputOnlinePin or inputOfflinePin. Keys are injected with writeMKey at KEK index
 * 1, then writeWKey under it.
 */
package com.braranor.baselibrary.data.n5;

import android.content.Context;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.oaf.apiv3.APIProxy;
import com.dorvovan.oaf.apiv3.DeviceEngine;
import com.dorvovan.oaf.apiv3.device.pinpad.AlgorithmModeEnum;
import com.dorvovan.oaf.apiv3.device.pinpad.OnPinPadInputListener;
import com.dorvovan.oaf.apiv3.device.pinpad.PinAlgorithmModeEnum;
import com.dorvovan.oaf.apiv3.device.pinpad.PinPad;
import com.dorvovan.oaf.apiv3.device.pinpad.PinPadTypeEnum;
import com.dorvovan.oaf.apiv3.device.pinpad.WorkKeyTypeEnum;
import com.dorvovan.oaf.apiv3.device.printer.Printer;
import com.dorvovan.oaf.apiv3.device.reader.CardReader;
import com.dorvovan.oaf.apiv3.device.reader.CardSlotTypeEnum;
import com.dorvovan.oaf.apiv3.device.reader.OnCardInfoListener;
import com.dorvovan.oaf.apiv3.device.scanner.OnScannerListener;
import com.dorvovan.oaf.apiv3.device.scanner.Scanner;
import com.dorvovan.oaf.apiv3.device.scanner.ScannerCfgEntity;
import com.dorvovan.oaf.apiv3.emv.AidEntity;
import com.dorvovan.oaf.apiv3.emv.CapkEntity;
import com.dorvovan.oaf.apiv3.emv.EmvChannelTypeEnum;
import com.dorvovan.oaf.apiv3.emv.EmvDataSourceEnum;
import com.dorvovan.oaf.apiv3.emv.EmvHandler;
import com.dorvovan.oaf.apiv3.emv.EmvModeEnum;
import com.dorvovan.oaf.apiv3.emv.EmvOnlineResultEntity;
import com.dorvovan.oaf.apiv3.emv.EmvTransDataEntity;
import com.dorvovan.oaf.apiv3.emv.EmvTransFlowEnum;
import com.dorvovan.oaf.apiv3.emv.OnEmvProcessListener;
import com.solsatia.core.task.TaskScheduler;
import com.braranor.baselibrary.data.n5.core.EmvUtils;
import com.braranor.baselibrary.data.n5.core.TLXOR;
import com.braranor.baselibrary.utils.LogUtils2;
import com.braranor.baselibrary.utils.SharedPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class N5Api {

    /**
     * Set by init and shared by every method; it and the device fields below stay null until init
     * runs.
     */
    public static DeviceEngine deviceEngine;
    public static Scanner scanner;                  //扫码器
    public static CardReader cardReader;            //读卡器
    public static EmvHandler emvHandler;            //emv操作
    public static Printer printer;              //打印机
    public static PinPad pinPad;
    public static String APPID = "com.example.posapp";
    /**
     * Last return code written by writeWKey; -1 until a write has run.
     */
    static int result = -1;



    /**
     * Order matters: deviceEngine must be fetched before the devices it yields, and printer must
     * be set before initPrinter runs at the end. The PIN pad is set to the internal pad with DES
     * before any key write or PIN entry.
     */
    public static void init(Context context) {
        // init api proxy instance
        deviceEngine = APIProxy.getDeviceEngine(context);
        scanner = deviceEngine.getScanner();
        cardReader = deviceEngine.getCardReader();
        emvHandler = deviceEngine.getEmvHandler(APPID);
        emvHandler.emvDebugLog(true);
        printer = deviceEngine.getPrinter();
        pinPad = deviceEngine.getPinPad();
        pinPad.initPinPad(PinPadTypeEnum.INTERNAL);
        pinPad.setAlgorithmMode(AlgorithmModeEnum.DES);
        initPrinter();
    }

    /**
     * Throws a NullPointerException if called before init, because deviceEngine is still null.
     */
    public static String getSn() {
       return deviceEngine.getDeviceInfo().getSn();
    }

    public static void initScan(OnScannerListener onScannerListener){
        // Turns on autofocus with the front camera off, then registers the listener with these
        // settings.
        ScannerCfgEntity scannerCfgEntity = new ScannerCfgEntity();
        scannerCfgEntity.setAutoFocus(true);
        scannerCfgEntity.setUsedFrontCcd(false);
        scanner.initScanner(scannerCfgEntity, onScannerListener);
    }

    /**
     * 开始扫描二维码
     * timeout：超时时间
     */
    public static void startScan(int timeout, OnScannerListener onScannerListener) {
        //超时时间
        LogUtils2.info("扫码的timeout>>>" + timeout);
        // A null scanner means init has not run, so the call is skipped without error, though the
        // timeout is still logged.
        if (scanner != null) {
            scanner.startScan(timeout, onScannerListener);
        }
    }

    /**
     * 主动停止扫描二维码
     */
    public static void stopScan() {
        LogUtils2.info("stopScan>>>停止扫码");
        if (scanner != null) {
            scanner.stopScan();
        }
    }
    //初始化交易参数
    public static void initEmvParam(final Context context){
        // Runs on a TaskScheduler thread so the caller is not blocked. AIDs load before CAPKs, and
        // this method returns before either has finished.
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                initEmvAid(context);
                initEmvCapk(context);
            }
        });
    }



    // 注入aid
    private static void initEmvAid(Context context){
        // Existing AIDs are deleted first, so a null list leaves the handler with none rather than
        // the old set.
        emvHandler.delAllAid();//删除aid
        // EmvUtils is built with the context before its static getter is read.
        new EmvUtils(context);
        List<AidEntity> aidList = EmvUtils.getAidList();
        if (aidList == null  ) {
            LogUtils2.info("initAID failed");
            return;
        }
        emvHandler.setAidParaList(aidList);//设置aid参数
    }
    //注入公钥
    private static void initEmvCapk(Context context){
        // As with AIDs, old keys are cleared first, so a null list leaves no CAPKs loaded.
        emvHandler.delAllCapk();
        new EmvUtils(context);
        List<CapkEntity> capkList = EmvUtils.getCapkList();
        if (capkList == null) {
            LogUtils2.info("initCAPK failed");
            return;
        }
        emvHandler.setCAPKList(capkList);
    }

    public static void searchCard(int timeout, OnCardInfoListener listener) {

        LogUtils2.info("searchCard");
        // Searches the contact chip slot, the magnetic stripe and the contactless slot together;
        // close shuts these same three.
        HashSet<CardSlotTypeEnum> slotTypes = new HashSet<>();
        slotTypes.add(CardSlotTypeEnum.ICC1);//ICC内部卡槽，插入IC卡
        slotTypes.add(CardSlotTypeEnum.SWIPE); //磁条卡槽
        slotTypes.add(CardSlotTypeEnum.RF); // 非接卡槽
        cardReader.searchCard(slotTypes,timeout,listener);

    }


    public static void emvOption(CardSlotTypeEnum cardSlotType ,String amt,String trance,byte b9c,OnEmvProcessListener listener){
        // Builds a new transaction record on each call: type byte, amount, fixed terminal ID,
        // merchant ID from the shared prefs key SP_MERID, and the current local date and time.
        EmvTransDataEntity emvTransDataEntity = new EmvTransDataEntity();
        emvTransDataEntity.setB9C(b9c);//交易类型
        emvTransDataEntity.setTransAmt(amt);
        emvTransDataEntity.setTermId("44444444");
        String merId = SharedPrefs.INSTANCE.getString("SP_MERID");
        emvTransDataEntity.setMerId(merId);
        // Date is formatted as yyMMdd and time as HHmmss, six digits each.
        SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd", Locale.getDefault());
        emvTransDataEntity.setTransDate(sdf.format(new Date()));
        sdf = new SimpleDateFormat("HHmmss", Locale.getDefault());
        emvTransDataEntity.setTransTime(sdf.format(new Date()));
        emvTransDataEntity.setTraceNo(trance);//流水号
        // Contactless cards take the QPASS flow and are forced online. Every other slot, SWIPE
        // included, takes the FULL flow over the chip channel.
        if(cardSlotType==CardSlotTypeEnum.RF){
            emvTransDataEntity.setProcType(EmvTransFlowEnum.QPASS);
            emvTransDataEntity.setIsForceOnline(true);//非接走在线
            emvTransDataEntity.setChannelType(EmvChannelTypeEnum.FROM_PICC);//非接交易
        }else {
            emvTransDataEntity.setProcType(EmvTransFlowEnum.FULL);
            emvTransDataEntity.setChannelType(EmvChannelTypeEnum.FROM_ICC);//ic
            emvTransDataEntity.isSupportEC();
        }
        // These terminal config bytes are loaded into the kernel on every call, before emvProcess
        // starts.
        byte[] bnt = ByteUtils.hexString2ByteArray("9f1a0209785f2a0209789f3c020978");
        emvHandler.initTermConfig(bnt);
        // 开始emv流程
        emvHandler.emvProcess(emvTransDataEntity, listener);
    }

    /**
     * Meant for the app-selection callback; passing true for stopSearch also stops the card search
     * started by searchCard.
     */
    public static void onSetSelAppResponse(int selectApp,boolean stopSearch){
        //在选择应用回调中调用
        emvHandler.onSetSelAppResponse(selectApp);
        if(stopSearch){
            cardReader.stopSearch();
        }
    }

    public static void onSetRequestAmountResponse(){
        // Answers the amount request with null rather than a new amount.
        emvHandler.onSetRequestAmountResponse(null);
    }


    public static void onSetConfirmCardNoResponse(boolean flag){
        emvHandler.onSetConfirmCardNoResponse(flag);
    }

    public static void onSetPromptResponse(){
        // Always confirms the prompt; a caller cannot decline it through this method.
        emvHandler.onSetPromptResponse(true);
    }

    public static void  onSetRemoveCardResponse(){
        emvHandler.onSetRemoveCardResponse();
    }


    public static void inputOnlinePin(int timeout,String pan,OnPinPadInputListener listener){
        // Uses the same key array as inputOfflinePin. The PAN becomes bytes in the platform
        // default charset, and a null pan throws before the pad is called.
        int[] pinpadInputKey = {4,5,6,7,8,9,10,11};
        pinPad.inputOnlinePin(pinpadInputKey, timeout, pan.getBytes(),1,PinAlgorithmModeEnum.ISO9564FMT1,listener);

    }

    public static void inputOfflinePin(int timeout, OnPinPadInputListener listener){
        int[] pinpadInputKey = {4,5,6,7,8,9,10,11};
        pinPad.inputOfflinePin(pinpadInputKey,timeout,listener);
    }

    public static void onSetPinInputResponse(boolean offlineRespFlag,boolean offlineCancelFlag){
        emvHandler.onSetPinInputResponse(offlineRespFlag,offlineCancelFlag);
    }

    public static void onSetCertVerifyResponse(boolean flag){
        emvHandler.onSetCertVerifyResponse(flag);
    }

    public static void onSetOnlineProcResponse(int flag){
        // The auth and reject codes are fixed and no field 55 data is returned, so the flag is the
        // only outcome passed back to the kernel.
        EmvOnlineResultEntity emvOnlineResultEntity = new EmvOnlineResultEntity();
        emvOnlineResultEntity.setAuthCode("00");
        emvOnlineResultEntity.setRejCode("00");
        emvOnlineResultEntity.setRecvField55(null);
        emvHandler.onSetOnlineProcResponse(flag,emvOnlineResultEntity);
    }

    public static void onSetAfterFinalSelectedAppResponse(boolean isRfTrade){
        emvHandler.onSetAfterFinalSelectedAppResponse(isRfTrade);
    }

    public static byte[] getTlv(byte[] tag) {
        return emvHandler.getTlv(tag, EmvDataSourceEnum.FROM_KERNEL);
    }

    public static int setTlv(byte[] tag, byte[] value) {
        return emvHandler.setTlv(tag, value);
    }

    public static void writeMKey(byte[] keyData) {          // 参数：kek索引、kek密钥数据
        // Writes to index 1, the same KEK index writeWKey writes under. The SDK return code is
        // only logged, not returned.
        LogUtils2.debug("writeMKey"+pinPad.writeMKey(1, keyData, keyData.length) + ":keyData的长度" + keyData.length);
    }


    /**
     * synchronized because the four writes share the static result field. The value returned is
     * the code of the last write, the encryption key, so an earlier failure shows only in the
     * logs.
     */
    public static synchronized int writeWKey(byte[] keyData) {
        // Work keys are written on the calling thread in the order MAC, PIN, TD, encryption, all
        // under KEK index 1.
        new Runnable() {
            @Override
            public void run() {
                int kekIndex = 1; //MKey索引
               // The same keyData bytes are written as each of the four key types.
               result = pinPad.writeWKey(kekIndex, WorkKeyTypeEnum.MACKEY,keyData,keyData.length); //注入工作密钥TAK
                LogUtils2.debug("TAK" + result);
                result = pinPad.writeWKey(kekIndex, WorkKeyTypeEnum.PINKEY, keyData,keyData.length); //注入工作密钥TPK
                LogUtils2.debug("TPK" + result);
                result = pinPad.writeWKey(kekIndex, WorkKeyTypeEnum.TDKEY, keyData,keyData.length); //注入工作密钥TDK
                LogUtils2.debug("TDK" + result);
                result = pinPad.writeWKey(kekIndex, WorkKeyTypeEnum.ENCRYPTIONKEY, keyData,keyData.length); //注入工作密钥TEK
                LogUtils2.debug("TEK" + result);
            }
        }.run();
        return result;
    }

    public static boolean isKeyExist(int keyType) {
        //检查PED中是否存在该密钥
        return pinPad.isKeyExist(keyType);
    }
    public static void initPrinter(){
        printer.initPrinter();
    }

    public static int n5PrintState(){
        return printer.getStatus();
    }



    /**
     * Returns the hex form of the F-field string that createIposMacData builds.
     */
    private static String macHex(Map<String, String> map) {
        return TLXOR.toHexString(createIposMacData(map));
    }

    /**
     * 从map中取出子域的名称,排序后根据fieldName获取F对应子域的值;
     * 组成MAC加密报文
     */
    private static String createIposMacData(Map<String, String> map) {
        // Keys sort as strings, not numbers. With keys F2, F11 and X the order is F11, F2, X, and
        // only keys starting with F count, so values cd for F11 and ab for F2 give cdab. A null
        // value adds nothing.
        List<String> fieldsList = new ArrayList(map.keySet());
        Collections.sort(fieldsList);
        String ret = "";

        for (int i = 0; i < fieldsList.size(); i++) {
            String f = fieldsList.get(i);

            if (f.startsWith("F")) {
                ret = ret + (map.get(f) == null ? "" : map.get(f).toString());
            }
        }

        return ret;
    }

    public static void emvProcessCancel() {
        // Does nothing before init, while emvHandler is still null.
        if (emvHandler != null) {
            emvHandler.emvProcessCancel();
        }
    }

    public static void beep(int time){
        // Fetches the beeper from the engine on each call instead of keeping it in a field.
        deviceEngine.getBeeper().beep(time);
    }

    public static EmvModeEnum getEmvContactlessMode(){
        return emvHandler.getEmvContactlessMode();
    }

    public static void stopSearch(){
        cardReader.stopSearch();
    }

    public static String getTlvByTags(String[] tags){
        return emvHandler.getTlvByTags(tags);
    }

    public static void close(){
        // Closes the same three slots that searchCard searches.
        cardReader.close(CardSlotTypeEnum.ICC1);
        cardReader.close(CardSlotTypeEnum.SWIPE);
        cardReader.close(CardSlotTypeEnum.RF);
    }


    private static void printInit(){
        // Blocks the calling thread for three seconds before resetting the printer. An interrupt
        // is only printed, and the reset still runs.
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        printer.initPrinter();
    }
    private static void printInit2(){
        try {
            Thread.sleep(4000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        printer.initPrinter();
    }

}
