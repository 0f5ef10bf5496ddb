/*
 * Holds a daily check record: top-level totals, a list of per-shift CheckItem entries and a list
 * of custom pay-type amounts. The outer class and both nested classes make a deep copy by writing
 * the object to an in-memory Java serialization stream and reading it back, so the copy shares no
 * mutable objects with the original. Any exception during that round trip is swallowed and null is
 * returned, so callers must check the result.
 */
package com.braranor.baselibrary.data.beans;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

public class CheckDataForCatering2 implements Serializable {

    public static class CheckCustomPayType implements Serializable,Cloneable{
        public double amount;
        public String name;


        /**
         * Does not call Object.clone, so the Cloneable marker plays no part; the copy depends only
         * on this class being Serializable.
         */
        public CheckCustomPayType clone(){
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(bos);
                oos.writeObject(this);
                oos.close();
                ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
                CheckCustomPayType ShiftDetailCrVp = (CheckCustomPayType) ois.readObject();
                ois.close();
                return ShiftDetailCrVp;
            } catch (Exception e) {
                return null;
            }
        }
    }

    public static class CheckItem implements Serializable,Cloneable{
        public String braId;
        public long businessTime;
        public double cashIncomeAmount;
        public long changeTime;
        public double diningroomSaleAmount;
        public double blankoutAmount;
        public double takeoutSaleAmount;
        public double discountAmount;
        public double payRefundAmount;
        public double handMoney;
        public double receiveMoney;
        public String operatorCode;
        public double otherIncomeAmount;
        public String shiftDetailId;
        public double blankoutOrderAmount;
        public String recordId;

        public CheckItem clone(){
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(bos);
                oos.writeObject(this);
                oos.close();
                ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
                CheckItem ShiftDetailCrVp = (CheckItem) ois.readObject();
                ois.close();
                return ShiftDetailCrVp;
            } catch (Exception e) {
                // Returns null rather than a partial copy when serialization fails.
                return null;
            }
        }
    }

    public String recordId;
    public String braId;
    public long beginTime;
    public long endTime;
    public long createTime;
    public double handAomunt;
    public double yykAmount;
    public long checkTime;
    public double cash;
    public double card;
    public double wallet;
    public double cashIncomeAmount;
    public double cashRefundAmount;
    public double refundTotalAmount;
    public int orderQuantity;
    public double receiveAmount;
    /**
     * Both lists are copied element by element by clone; if a list's runtime class or one of its
     * elements is not serializable, clone returns null.
     */
    public List<CheckItem> dayCheckShiftDetailList;
    public List<CheckCustomPayType> customPayList;
    public int dinerQuantity;

    //清除所有对象引用
    public CheckDataForCatering2 clone(){
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(this);
            oos.close();
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
            CheckDataForCatering2 ShiftDetailCrVp = (CheckDataForCatering2) ois.readObject();
            ois.close();
            return ShiftDetailCrVp;
        } catch (Exception e) {
            return null;
        }
    }
}
