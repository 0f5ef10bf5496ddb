/*
 * Wraps the card-terminal SDK in static helpers that the rest of the package calls. init() must
 * run first: it fills the shared static handles from SdkProxy.getCommunication(), and every other
 * method uses one of them, so calling any of them earlier throws NullPointerException. Most
 * methods forward their arguments and return at once, with results arriving later through the
 * listener. The rest first build the SDK's request objects with fixed settings, such as card
 * types, display layout, EMV flow, key types and DES mode.
 */
package com.solsatia.k206;

import android.content.Context;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.LogUtils;
import com.dorvovan.oaf.SdkProxy;
import com.dorvovan.oaf.api.cardReader.CardReader;
import com.dorvovan.oaf.api.cardReader.CardReaderEntity;
import com.dorvovan.oaf.api.cardReader.CardReaderTypeEnum;
import com.dorvovan.oaf.api.cardReader.OnCardReaderListener;
import com.dorvovan.oaf.api.cardReader.TrackAlgorithmModeEnum;
import com.dorvovan.oaf.api.communication.Communication;
import com.dorvovan.oaf.api.communication.OnDeviceConnectListener;
import com.dorvovan.oaf.api.communication.OnDeviceScannerListener;
import com.dorvovan.oaf.api.display.DisPlayContentList;
import com.dorvovan.oaf.api.display.Display;
import com.dorvovan.oaf.api.display.DisplayContentEntity;
import com.dorvovan.oaf.api.display.DisplayDirectEnum;
import com.dorvovan.oaf.api.display.DisplayModeEnum;
import com.dorvovan.oaf.api.emv.EmvAttributeEntity;
import com.dorvovan.oaf.api.emv.EmvHandler;
import com.dorvovan.oaf.api.emv.EmvTransFlowEnum;
import com.dorvovan.oaf.api.emv.OnEmvProcessListener;
import com.dorvovan.oaf.api.emv.OnLoadEmvAttributeListener;
import com.dorvovan.oaf.api.emv.OperateCodeEnum;
import com.dorvovan.oaf.api.emv.TradeTypeEnum;
import com.dorvovan.oaf.api.pinpad.DesAlgorithmModeEnum;
import com.dorvovan.oaf.api.pinpad.DesModeEnum;
import com.dorvovan.oaf.api.pinpad.EncryptionEntity;
import com.dorvovan.oaf.api.pinpad.MacTypeEnum;
import com.dorvovan.oaf.api.pinpad.MasterKeyEntity;
import com.dorvovan.oaf.api.pinpad.OnCalculatMACListener;
import com.dorvovan.oaf.api.pinpad.OnEncryptionListener;
import com.dorvovan.oaf.api.pinpad.OnPinPadListener;
import com.dorvovan.oaf.api.pinpad.PinPad;
import com.dorvovan.oaf.api.pinpad.WorkKeyTypeEnum;
import com.dorvovan.oaf.api.pinpad.WorkingKeyEntity;
import com.dorvovan.oaf.api.terminal.OnGetTerminalInfoListener;
import com.dorvovan.oaf.api.terminal.OnUpdateFirmwareListener;
import com.dorvovan.oaf.api.terminal.Terminal;
import com.solsatia.k206.utils.ConnectUtils;
import com.solsatia.k206.utils.MapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.scf4a.Event;

public class K206APi {

    public static PinPad mPinPad;
    public static EmvHandler emvHandler;
    public static CardReader mCardReader;
    public static Communication mComm;
    public static Display mDisplay;
    public static Terminal mTerminal;


    /**
     * mComm has to be fetched first because the EMV, card reader, display, terminal and pin pad
     * handles all come from it. This method also turns on the SDK's debug logging.
     */
    static void init() {
        mComm = SdkProxy.getCommunication();
        emvHandler = mComm.getEmvHandler();
        mCardReader = mComm.getCardReader();
        mDisplay = mComm.getDisplay();
        mTerminal = mComm.getTerminal();
        mPinPad = mComm.getPinPad();
        LogUtils.setDebugEnable(true);
    }

    /**
     * The link is opened over whatever connection type the caller picks, using the Android context
     * that is passed in.
     */
    static void openDevice(Context param, Event.ConnectType connectType) {
        mComm.open(connectType, param);
    }


    static void startScanner(OnDeviceScannerListener listener) {
        mComm.startScanner(listener);
    }

    static void stopScanner() {
        mComm.stopScanner();
    }

    static void startConnect(String ip, OnDeviceConnectListener listener) {
        mComm.startConnect(ip, listener);
    }

    static void disConnect(OnDeviceConnectListener listener) {
        mComm.disConnect(listener);
    }


    /**
     * Returns the status the communication object reports at call time. Nothing about the
     * connection is cached here.
     */
    static boolean isConnected() {
        return mComm.getConnectionStatus();
    }

    static void loadPublicKey(OperateCodeEnum operateCode, byte[] publicKey, OnLoadEmvAttributeListener listener) {
        emvHandler.loadPublicKey(operateCode, publicKey, listener);
    }


    static void loadAID(OperateCodeEnum operateCode, byte[] aidData, OnLoadEmvAttributeListener listener) {
        emvHandler.loadAID(operateCode, aidData, listener);
    }


    static void setTlv(byte[] tlv, byte[] tlvData, OnLoadEmvAttributeListener listener) {
        emvHandler.setTlv(tlv, tlvData, listener);
    }


    /**
     * Always waits for magnetic, IC and contactless cards at once and asks for full track
     * encryption. The timeout goes to the SDK unchanged.
     */
    static void startSearch(int timeout, OnCardReaderListener callback) {
        CardReaderEntity cardReaderEntivity = new CardReaderEntity(CardReaderTypeEnum.WAIT_MAG_IC_RF_CARD, timeout, TrackAlgorithmModeEnum.FULL_TRACK_ENCRYPTION);
        mCardReader.startSearch(cardReaderEntivity, callback);
    }

    /**
     * Builds two centred lines, numbered 1 and 2, in positive display mode. The value 30 is always
     * passed to DisPlayContentList along with the two lines.
     */
    static void displayOnMultiLine(String content1, String content2) {
        List<DisplayContentEntity> contentList = new ArrayList<DisplayContentEntity>();
        DisplayContentEntity lineEntivity1 = new DisplayContentEntity(1, DisplayModeEnum.POSITIVE_DISPLAY, DisplayDirectEnum.ALIGN_CENTER_DISPLAY, content1);
        DisplayContentEntity lineEntivity2 = new DisplayContentEntity(2, DisplayModeEnum.POSITIVE_DISPLAY, DisplayDirectEnum.ALIGN_CENTER_DISPLAY, content2);
        contentList.add(lineEntivity1);
        contentList.add(lineEntivity2);
        DisPlayContentList mDisPlayContentList = new DisPlayContentList(30, contentList);
        mDisplay.displayOnMultiLine(mDisPlayContentList);
    }

    /**
     * The amount is zero-padded to 12 characters, so 1500 becomes "000000001500". A negative value
     * keeps its sign inside the width, so -15 becomes "-00000000015". The flow is always FULL and
     * online is never forced.
     */
    static void startEmvProcess(int orderAmount, TradeTypeEnum tradeTypeEnum,boolean isRf, OnEmvProcessListener callback) {
        EmvAttributeEntity emvAttributeEntity = new EmvAttributeEntity();
        // Width 12 counts the minus sign, which is why a negative amount has one fewer digit.
        String authAmount = String.format("%012d", orderAmount);
        emvAttributeEntity.setAuthAccount(authAmount);
        emvAttributeEntity.setEmvProcess(EmvTransFlowEnum.FULL);
        emvAttributeEntity.setTradeType(tradeTypeEnum);
        emvAttributeEntity.setForceOnLine(false);
        emvAttributeEntity.setIsRf(isRf);
        emvHandler.startEmvProcess(emvAttributeEntity, callback);
    }

    static void resetTerminal(){
        mTerminal.resetTerminal();
    }


    static void getTlv(byte[] tlv, OnLoadEmvAttributeListener listener){
        emvHandler.getTlv(tlv,listener);
    }

    static void closeDevice(){
        mComm.close();
    }

    static void loadMasterKey(int keyIndex,int pinAlgorithm,String strkey,OnPinPadListener listener){
        //index 00  algorithm 1
        byte[] mKey2 = ByteUtils.hexString2ByteArray(strkey);
        mPinPad.loadMasterKey(keyIndex, pinAlgorithm, mKey2, listener);
    }

    static void loadEncMasterKey(int mkeyIndex,int wkeyIndex,String strkey,String strcheckvalue,OnPinPadListener listener){
        //mkeyIndex 01 wkeyIndex 00
        byte[] mKey1 = ByteUtils.hexString2ByteArray(strkey);
        byte[] mCheckValue1 = ByteUtils.hexString2ByteArray(strcheckvalue);
        // Both the key being loaded and the key named by wkeyIndex are declared as TDES. The check
        // value is also decoded from hex.
        MasterKeyEntity masterKeyEntity=new MasterKeyEntity(mkeyIndex, DesAlgorithmModeEnum.TDES, wkeyIndex,DesAlgorithmModeEnum.TDES,mKey1, mCheckValue1);
        mPinPad.loadEncMasterKey(masterKeyEntity, listener);
    }

    /**
     * Always sends a TDKEY. It adds a PINKEY and a MACKEY only when ConnectUtils.isK100() is
     * false, so the list holds either 1 or 3 entries. Every entry uses the same hex key string and
     * check value.
     */
    static void loadWorkingKey(int ketIndex,OnPinPadListener listener){
        List<WorkingKeyEntity> wkeys = new ArrayList();

        byte[] mByteWorkKey = ByteUtils.hexString2ByteArray("WORKING_KEY_HEX_PLACEHOLDER");
        byte[] mByteCheckValue1 = ByteUtils.hexString2ByteArray("40826A58");
        wkeys.add(new WorkingKeyEntity(WorkKeyTypeEnum.TDKEY, DesAlgorithmModeEnum.TDES, mByteWorkKey, mByteCheckValue1));

        // Only the K100 branch skips the PIN and MAC keys.
        if (!ConnectUtils.isK100()) {
            byte[] mByteWorkKey2 = ByteUtils.hexString2ByteArray("WORKING_KEY_HEX_PLACEHOLDER");
            byte[] mByteCheckValue2 = ByteUtils.hexString2ByteArray("40826A58");
            wkeys.add(new WorkingKeyEntity(WorkKeyTypeEnum.PINKEY, DesAlgorithmModeEnum.TDES, mByteWorkKey2, mByteCheckValue2));
            byte[] mByteWorkKey3 = ByteUtils.hexString2ByteArray("WORKING_KEY_HEX_PLACEHOLDER");
            byte[] mByteCheckValue3 = ByteUtils.hexString2ByteArray("40826A58");
            wkeys.add(new WorkingKeyEntity(WorkKeyTypeEnum.MACKEY, DesAlgorithmModeEnum.TDES, mByteWorkKey3, mByteCheckValue3));
        }
        //ketIndex 0
        mPinPad.loadWorkingKey(ketIndex, wkeys, listener);
    }

    static void calculateMAC(Map<String, String> map,OnCalculatMACListener listencalculateMACListener){
        // The MAC input is built from the map by MapUtils and then turned into bytes. getBytes()
        // with no arguments uses the platform's default charset.
        String IposMacData = MapUtils.createIposMacData(map);
        byte[] macBytes = IposMacData.getBytes();
        // Always uses key index 0 and ECB mode.
        mPinPad.calculateMAC(0, MacTypeEnum.ECB, macBytes, listencalculateMACListener);
    }

    static void getTerminalInfo(OnGetTerminalInfoListener listener){
        mTerminal.getTerminalInfo(listener);
    }

    static void getBatteryState(OnGetTerminalInfoListener listener){
        mTerminal.getBatteryState(listener);
    }

    /**
     * Decrypts param with TDES using the TDKEY at index 0. The key bytes come from the same hex
     * string that loadWorkingKey uses.
     */
    static void desByWKey(byte []param,OnEncryptionListener listener){
        byte[] mByteWorkKey = ByteUtils.hexString2ByteArray("WORKING_KEY_HEX_PLACEHOLDER");

        // Only DECRYPT is ever requested here.
        EncryptionEntity encryptionEntity=new EncryptionEntity(DesModeEnum.DECRYPT,DesAlgorithmModeEnum.TDES,WorkKeyTypeEnum.TDKEY,0,mByteWorkKey,param);
        mPinPad.desByWKey(encryptionEntity,listener);
    }

    static void updateTerminalFirmware(String param, OnUpdateFirmwareListener listener){
        mTerminal.updateTerminalFirmware(param,listener);
    }

    static boolean isExesit() {
        return false;
    }
}
