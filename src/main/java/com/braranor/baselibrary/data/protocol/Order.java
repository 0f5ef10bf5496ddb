package com.braranor.baselibrary.data.protocol;

import java.io.Serializable;

public class Order implements Serializable {
    public String orderId;
    public long createTime; //产生的时间戳
    public double orderAmount;  //原应收金额
    public double nopayAmount;  //未支付的金额
    /**
     * Boxed Long: unboxing a null into a long throws NullPointerException, so check it before use.
     */
    public Long invoiceTime;//发票开具时间  可能为null
    public String orderStatus;      //订单状态 a0:未下单  a1:已下单  a2:已结账
    public String tableCode;
    public int isRefuse;         //1:拒绝接单    0:未拒绝接单
    public int isPrint;          //0:未打印   1:自动打印   2:手动打印
    public int  isOperatorCancel;//是否为操作员取消订单  1--是   0--否
    public String payWay;
    public String payWayName;
    public int isGroupPay = 0;
}
