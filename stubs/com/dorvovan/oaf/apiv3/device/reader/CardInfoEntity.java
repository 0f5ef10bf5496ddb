/* Stand-in for the N5 terminal SDK (com.dorvovan.oaf.apiv3, vendor jar): a card found by the reader. */
package com.dorvovan.oaf.apiv3.device.reader;

public class CardInfoEntity {

    private CardSlotTypeEnum cardExistslot;
    private String cardNo;
    private String expiredDate;
    private String csn;
    private String tk2;

    public CardSlotTypeEnum getCardExistslot() {
        return cardExistslot;
    }

    public void setCardExistslot(CardSlotTypeEnum cardExistslot) {
        this.cardExistslot = cardExistslot;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /** YYMM */
    public String getExpiredDate() {
        return expiredDate;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public String getCsn() {
        return csn;
    }

    public void setCsn(String csn) {
        this.csn = csn;
    }

    public String getTk2() {
        return tk2;
    }

    public void setTk2(String tk2) {
        this.tk2 = tk2;
    }
}
