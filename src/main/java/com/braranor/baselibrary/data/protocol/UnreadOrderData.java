/*
 * Holds counts of pending orders for three channels, each split into paid, unpaid and unconfirmed.
 */
package com.braranor.baselibrary.data.protocol;

public class UnreadOrderData {
    public int takeOutPayed; //外卖已支付未接单订单数
    public int takeOutNotPayed; //外卖未支付未接单订单数
    public int takeOutNotConfirm; //外卖未确认订单数

    public int dingRoomPayed; //堂食已支付未接单订单数
    public int dingRoomNotPayed; //堂食未支付未接单订单数
    public int dingRoomNotConfirm; //堂食未确认订单数

    public int togoUberNotPayed;     // UBER未支付数
    public int togoUberNotConfirm;// UBER未确认订单数
    /**
     * Paid count for the third channel, next to its unpaid and unconfirmed counts.
     */
    public int togoUberPayed;
}
