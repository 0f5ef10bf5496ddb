/*
 * Holds the summary of one order for table-occupancy and order-list views, mostly as plain fields
 * with defaults. Its only constructor builds an entry from a CardQrcodeInfo and marks it as a
 * QR-code order.
 */
package com.braranor.baselibrary.data.protocol;

/**
 * 餐桌占用对象
 */

public class SimpleOrderInfo {

    public String createTime;
    public String orderSerialNo;
    public String payWay;
    public String payWayName;
    public String tableCode;
    public int isGroupPay=0; // 是否拆单支付
    public String orderId;
    public String taskId;
    public String printSerialNo ="";//套餐打印流水号
    public String  orderStatus;
    public String updateTime;
    public String diningWay;
    public double  orderAmount;
    public boolean isClickPrint;//是否点击了打印
    public String orderMenuNumber;//序号
    public String invoiceNumber;// 发票号

    public int orderSource;// 订单来源, 1 APP端下单,2CRM下单,3 会员领取, 4店员下单, 5餐桌呼叫
    public String comsumerPhone;
    public String comsumerName
            ="";
    public int isRead = 1; // 是否已经阅读1表示阅读了默认状态阅读了，0是未阅读
    public String orderRemark = "";// 订单备注
    public String ext1;// 拓展1 预计就绪、取餐时间
    public Long invoiceTime; // 开发票时间

    public String estimatedReadyForPickupAt;//预计出餐时间
    public String bespeakStartTime;//自取预约开始时间
    public String bespeakEndTime;//自取预约结束时间
    public String formatCreateTime;//自定义下单时间

    public String displayId = "";//显示编号。线上线下相同
    public String companyCode = "";//公司代码
    public int isPrint;//是否打印 1.打印 0.未打印

    public int isRefuse;//是否拒收订单 0.否 1.是
    public double nopayAmount;//未支付金额

    public int isOperatorCancel;//是否是运营端发起的取消订单:0:非运营端：1：运营端

    public boolean isQrcodeOrder;//是否是二维码订单 用于隐藏 拆单、编辑订单等按钮

    /**
     * 首页收款订单列表
     */
    public SimpleOrderInfo(CardQrcodeInfo info) {
        // orderNo goes into orderId and the source's orderId into taskId. tableCode and diningWay
        // become empty strings rather than null, and the source's creation time is stored as
        // updateTime.
        this.orderId = info.orderNo;
        this.taskId = info.orderId;
        this.tableCode = "";
        this.invoiceNumber = info.invoiceNumber;
        this.payWayName = info.channelCodeDesc;
        this.orderStatus = info.orderStatusDesc;
        this.updateTime = info.createdTime;
        this.orderAmount = info.orderPayAmt;
        this.diningWay = "";
        // This flag is set only here. Fields left untouched keep their declared defaults, such as
        // isRead 1 and an empty printSerialNo. Because this is the only constructor declared, the
        // class has no no-argument constructor.
        this.isQrcodeOrder = true;
    }
}
