/*
 * Summary for an order list: total and unconfirmed order counts, total takings, a call count, and
 * the orders themselves as SimpleOrderInfo entries.
 */
package com.braranor.baselibrary.data.protocol;

import java.util.List;

public class OrderInfoData {
    public int orderNumber; //所有订单数
    public int unconfirmNumber; //未确认订单数
    public double totalMoneny; //总营业款
    public int callNumber;
    public List<SimpleOrderInfo> orderList;

}
