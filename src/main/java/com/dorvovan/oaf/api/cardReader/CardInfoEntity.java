/*
 * Parses the byte reply of a card read into card type, card number, three track data strings with
 * their lengths, expiry date, service code and cardholder name, and holds them for the getters.
 * The byte-array constructor walks the reply with a running position and checks before each field
 * that enough bytes remain, returning early otherwise, so any field it does not reach keeps its
 * empty default. When card-number encryption is switched on in the shared JWebSocketClient, which
 * CardReaderEntity sets, the plain number goes to that client and this entity keeps only the value
 * from RegularUtils.getHidenCardNumber.
 */
package com.dorvovan.oaf.api.cardReader;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.LogUtils;
import com.dorvovan.common.RegularUtils;

import oaf.datahub.protocol.JWebSocketClient;

/**
 * <h1>读卡返回的卡片信息实体类</h1>
 */
public class CardInfoEntity {
    /**
     * Raw first byte of the reply; only 0x01, 0x21, 0x04 and 0x41 lead to further parsing, and any
     * other value leaves every other field at its default.
     */
    private byte cardType;

    // 卡号
    private String cardNumber = "";

    private String track1 = "";
    private String track2 = "";
    private String track3 = "";

    /**
     * These lengths are first read before each track, then replaced by the later six-byte length
     * block when the reply reaches it.
     */
    private int track1Len = 0;
    private int track2Len = 0;
    private int track3Len = 0;

    private String expiryDate = "";// 有效期
    private String serviceCode = "";
    private String cardholderName = "";

    public CardInfoEntity() {

    }

    /**
     * Layout read here: byte 0 is the type and bytes 1 to 19 the card number, then each track has
     * a two-byte length and its data, followed by a six-byte block of three lengths, four bytes of
     * expiry, three bytes of service code, one name length byte and the name. With all track
     * lengths zero, the tracks take bytes 20 to 25, the block 26 to 31, expiry 32 to 35, service
     * code 36 to 38, the name length byte 39 and the name from 40.
     */
    public CardInfoEntity(byte[] data) {
        if (data == null) {
            return;
        }
        final int minLen = 19;
        // A null reply, or one shorter than 19 bytes, leaves the object as the no-argument
        // constructor would.
        if (data.length < minLen) {
            return;
        }
        this.cardType = data[0];
        LogUtils.debug("返回的卡片类型：{}", Integer.toHexString(this.cardType));
        byte[] cardNum = new byte[19];

        // 只有这些卡片类型携带卡号与磁道数据
        if ((this.cardType == (byte) 0x01) ||
                this.cardType == (byte) 0x21 ||
                this.cardType == (byte) 0x04 ||
                this.cardType == (byte) 0x41) {

            int position = 1;
            // 卡号
            System.arraycopy(data, position, cardNum, 0,
                    19);
            position += 19;
            // The number is trimmed ASCII text, and only one trailing lowercase f is dropped, so a
            // number ending in ff keeps one f.
            this.cardNumber = ByteUtils.asciiByteArray2String(cardNum).trim();
            //如果卡号以f结尾，则去掉最后的f
            if(this.cardNumber.endsWith("f")){
                this.cardNumber = this.cardNumber.substring(0, this.cardNumber.length()-1);
            }

            // The flag lives on the shared client, so CardReaderEntity.setEncryCardNumer changes
            // how every later reply is stored.
            if(JWebSocketClient.getInstance().isEncryptCardNumber()){
                JWebSocketClient.getInstance().setCardNumber(this.cardNumber);
                this.cardNumber = RegularUtils.getHidenCardNumber(this.cardNumber);
            }


            // Each length check below returns before the copy that would read past the end, so a
            // reply may stop after any field.
            if (data.length < (position + 2)) {
                return;
            }
            // 1轨长度
            byte[] trackLen = new byte[2];
            System.arraycopy(data, position, trackLen, 0,
                    trackLen.length);
            position += trackLen.length;
            this.track1Len = ByteUtils.bcdByteArray2Int(
                    trackLen[0], trackLen[1]);
            LogUtils.debug("track1 len:{}", this.track1Len);
            byte[] track1 = new byte[this.track1Len];
            if (this.track1Len > (data.length - position)) {
                return;
            }
            // 1轨数据
            System.arraycopy(data, position, track1, 0, track1.length);
            position += track1.length;
            // Track data is kept as a hex string of the raw bytes, not as ASCII text.
            this.track1 = ByteUtils.byteArray2HexString(track1);

            if (data.length < (position + 2)) {
                return;
            }
            // 2轨长度
            byte[] trackLen2 = new byte[2];
            System.arraycopy(data, position, trackLen2,
                    0, trackLen2.length);
            position += trackLen2.length;
            this.track2Len = ByteUtils.bcdByteArray2Int(
                    trackLen2[0], trackLen2[1]);
            LogUtils.debug("track2 len:{}", this.track2Len);
            if (this.track2Len > (data.length - position)) {
                return;
            }
            byte[] track2 = new byte[this.track2Len];
            // 2轨数据
            System.arraycopy(data, position, track2, 0, track2.length);
            position += track2.length;
            this.track2 = ByteUtils.byteArray2HexString(track2);

            if (data.length < (position + 2)) {
                return;
            }
            // 3轨长度
            byte[] trackLen3 = new byte[2];
            System.arraycopy(data, position, trackLen3,
                    0, trackLen3.length);
            position += trackLen3.length;
            this.track3Len = ByteUtils.bcdByteArray2Int(
                    trackLen3[0], trackLen3[1]);
            LogUtils.debug("track3 len:{}", this.track3Len);
            if (this.track3Len > (data.length - position)) {
                return;
            }
            byte[] track3 = new byte[this.track3Len];
            // 3轨数据
            System.arraycopy(data, position, track3, 0, track3.length);
            position += track3.length;
            this.track3 = ByteUtils.byteArray2HexString(track3);

            if (data.length < (position + 6)) {
                return;
            }

            byte[] trackLenAll = new byte[6];
            System.arraycopy(data, position, trackLenAll,
                    0, trackLenAll.length);
            position += trackLenAll.length;
            // These overwrite the three lengths read before each track, so the getters report this
            // block's values when it is present.
            this.track1Len = ByteUtils.bcdByteArray2Int(
                    trackLenAll[0], trackLenAll[1]);
            this.track2Len = ByteUtils.bcdByteArray2Int(
                    trackLenAll[2], trackLenAll[3]);
            this.track3Len = ByteUtils.bcdByteArray2Int(
                    trackLenAll[4], trackLenAll[5]);
            LogUtils.debug("track data length, track1Len:{} track2Len:{} track3Len:{}", this.track1Len, this.track2Len, this.track3Len);

            if(data.length < (position + 4)){
                return;
            }

            // 有效期
            byte[] expiryDate = new byte[4];
            System.arraycopy(data, position, expiryDate, 0,
                    expiryDate.length);
            position += expiryDate.length;
            this.expiryDate = ByteUtils.asciiByteArray2String(expiryDate);

            if(data.length < (position + 3)){
                return;
            }
            // 服务码
            byte[] serviceCode = new byte[3];
            System.arraycopy(data, position, serviceCode, 0,
                    serviceCode.length);
            position += serviceCode.length;
            this.serviceCode = ByteUtils.asciiByteArray2String(serviceCode);
            LogUtils.debug("serviceCode:{}", this.serviceCode);

            if(data.length <= position){
                return ;
            }

            // The name length is a single byte passed as the low half of a two-byte decode; a
            // length of zero or one reaching past the end leaves the name empty.
            int nameLength = ByteUtils.bcdByteArray2Int((byte)0, data[position++]);
            if(nameLength > (data.length - position) || nameLength == 0){
                return ;
            }

            byte[] nameData = new byte[nameLength];
            System.arraycopy(data, position, nameData, 0, nameData.length);

            this.cardholderName = ByteUtils.asciiByteArray2String(nameData);
        }

    }

    /**
     * Copies type, number, tracks, expiry, service code and name; the three track lengths stay at
     * 0 in the copy.
     */
    public CardInfoEntity(CardInfoEntity cardInfoEntity) {
        this.cardType = cardInfoEntity.getCardType();
        this.cardNumber = cardInfoEntity.getCardNumber();
        this.track1 = cardInfoEntity.getTrack1();
        this.track2 = cardInfoEntity.getTrack2();
        this.track3 = cardInfoEntity.getTrack3();
        this.expiryDate = cardInfoEntity.getExpiryDate();
        this.serviceCode = cardInfoEntity.getServiceCode();
        this.cardholderName = cardInfoEntity.getCardholderName();
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public byte getCardType() {
        return cardType;
    }

    public String getCardholderName() {
        return cardholderName;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getTrack1() {
        return track1;
    }

    public int getTrack1Len() {
        return track1Len;
    }

    public String getTrack2() {
        return track2;
    }

    public int getTrack2Len() {
        return track2Len;
    }

    public String getTrack3() {
        return track3;
    }

    public int getTrack3Len() {
        return track3Len;
    }

    /**
     * Only cardType and track2 can be changed after construction.
     */
    public void setCardType(byte cardType) {
        this.cardType = cardType;
    }

    public void setTrack2(String track2) {
        this.track2 = track2;
    }

}
