/*
 * Holds the settings for one card read: read type, timeout, key index, track algorithm as an enum
 * or an int, order id and random data. The card-number encryption flag is not kept here. It is
 * read from and written to the shared JWebSocketClient, which CardInfoEntity consults while
 * parsing a reply.
 */
package com.dorvovan.oaf.api.cardReader;

import oaf.datahub.protocol.JWebSocketClient;

/**
 * <h1>读卡映射的实体类</h1>
 */
public class CardReaderEntity {

    private CardReaderTypeEnum cardReaderType; // 读卡类型
    private int timeout; // 读卡超时
    private int keyIndex = 0; // 密钥索引
    private TrackAlgorithmModeEnum trackAlgorithmModeEnum; // 磁道信息加密算法模式
    private int trackAlgorithmMode = 0;
    private byte[] orderId; // 商户订单号
    private byte[] randomData; // 随机数据
    private boolean encryCardNumer = false;

    /**
     * This constructor leaves trackAlgorithmMode at 0. The other one sets the int and leaves the
     * enum null, so callers must read whichever form they built with.
     */
    public CardReaderEntity(CardReaderTypeEnum cardReaderType, int timeout, TrackAlgorithmModeEnum trackAlgorithmModeEnum) {
        this.cardReaderType = cardReaderType;
        this.timeout = timeout;
        this.trackAlgorithmModeEnum = trackAlgorithmModeEnum;
    }

    public CardReaderTypeEnum getCardReaderTypeEnum() {
        return cardReaderType;
    }

    public int getKeyIndex() {
        return keyIndex;
    }

    public byte[] getOrderId() {
        return orderId;
    }

    public byte[] getRandomData() {
        return randomData;
    }

    public int getTimeOut() {
        return timeout;
    }

    public int getTrackAlgorithmMode() {
        return trackAlgorithmMode;
    }

    public TrackAlgorithmModeEnum getTrackAlgorithmModeEnum() {
        return trackAlgorithmModeEnum;
    }

    /**
     * Ignores the encryCardNumer field and returns the client-wide flag, so all instances see the
     * same value.
     */
    public boolean isEncryCardNumer() {
        JWebSocketClient instance = JWebSocketClient.getInstance();
        return instance.isEncryptCardNumber();
    }

    public void setEncryCardNumer(boolean encryCardNumer) {
        JWebSocketClient instance = JWebSocketClient.getInstance();
        instance.setEncryptCardNumber(encryCardNumer);
    }

    public void setKeyIndex(int keyIndex) {
        this.keyIndex = keyIndex;
    }

    /**
     * Keeps the caller's array reference, so later changes to that array show through getOrderId.
     */
    public void setOrderId(byte[] orderId) {
        this.orderId = orderId;
    }

    public void setRandomData(byte[] randomData) {
        this.randomData = randomData;
    }

    public void setTrackAlgorithmMode(int trackAlgorithmMode) {
        this.trackAlgorithmMode = trackAlgorithmMode;
    }

    public CardReaderEntity(CardReaderTypeEnum cardReaderType, int timeout, int trackAlgorithmMode) {
        this.cardReaderType = cardReaderType;
        this.timeout = timeout;
        this.trackAlgorithmMode = trackAlgorithmMode;
    }
}
