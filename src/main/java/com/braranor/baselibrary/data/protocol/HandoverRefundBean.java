/*
 * Plain holder for refund data in a handover: amount, order count, order ids as one String, time,
 * type, detail id and braId; it has no behaviour.
 */
package com.braranor.baselibrary.data.protocol;

public class HandoverRefundBean {

    public double payAmount;
    public String orderIds;
    public String changeTime;
    public int orderCount;
    public String returnType;
    public String detailId;
    public String braId;
}
