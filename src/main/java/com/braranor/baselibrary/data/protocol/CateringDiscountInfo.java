/*
 * Describes one discount that can be applied to an order. The discount is either a percentage
 * (discountType 1) or, for any other type, something else. Identity is defined by the internal
 * discountId alone, which lets list lookups find a discount whatever its amount or selection
 * state. clone() gives an independent deep copy, so the copy can be edited without touching the
 * original.
 */
package com.braranor.baselibrary.data.protocol;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class CateringDiscountInfo implements Serializable {
    public double discountAmount;
    public String discountId;//折扣ID（内部维护）
    public String orderDiscountId;//折扣ID（订单折扣主键）
    public String discountName;
    public double discountPercentage;
    public int discountType = 1;//折扣类型 1百分比折扣

    /**
     * Only the value 1 counts as a percentage discount; every other type returns false.
     */
    public boolean isDiscountByPercent() {
        return discountType == 1;
    }
    public int isDiscountSrv = 0;//产品折扣是否影响服务费
    public boolean isSelect;

    @Override
    public boolean equals(Object obj) {
        // The instanceof test also rejects null, so the explicit null check only makes that case
        // obvious.
        if (obj == null || !(obj instanceof CateringDiscountInfo)) {
            return false;
        }
        String newId = ((CateringDiscountInfo) obj).discountId;
        // Fields other than discountId are ignored here. An instance whose discountId is null
        // equals nothing, not even itself.
        return newId != null && newId.equals(discountId);
    }

    // 通过序列化进行深拷贝，失败时返回null
    @Override
    public CateringDiscountInfo clone() {
        // The whole object is written out and read back, so the copy shares no references with the
        // original. Any failure is caught, including IOException and ClassNotFoundException, and
        // then null is returned, so callers must check for null.
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream objOut = new ObjectOutputStream(byteOut);
            objOut.writeObject(this);
            objOut.close();
            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream objIn = new ObjectInputStream(byteIn);
            CateringDiscountInfo newBean = (CateringDiscountInfo) objIn.readObject();
            objIn.close();
            return newBean;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "CateringDiscountInfo{" +
                "discountAmount=" + discountAmount +
                ", discountId='" + discountId + '\'' +
                ", orderDiscountId='" + orderDiscountId + '\'' +
                ", discountName='" + discountName + '\'' +
                ", discountPercentage=" + discountPercentage +
                ", discountType=" + discountType +
                ", isDiscountSrv=" + isDiscountSrv +
                ", isSelect=" + isSelect +
                '}';
    }
}
