package com.braranor.baselibrary.data.beans;

/**
 * One order record row. The Double amounts may be null when absent, while payedAmount and the int
 * fields default to 0.
 */
public class RecordListItemBean {

    public String createTime; //	String	R	订单创建时间
    public String invoiceNumber; //	String	R	发票号
    public Double nopayAmount; //	Number	R	欠款金额
    public Double orderAmount; //	Number	R	订单金额
    public String orderId; //	String	R	订单id
    public int orderSerialNo; //	Number	R	订单流水号
    public String orderStatus; //	String	R	订单状态
    public String payTime;
    public double payedAmount; //	Number	R	已付金额
    public String refundTime; //	String	R	订单退款时间
    public int statisticsStatus;
}
