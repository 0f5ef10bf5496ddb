/*
 * Holds one order's details as public, mutable fields, with no methods of its own, so callers read
 * and write the fields directly. The class is Serializable with a fixed serialVersionUID, so
 * instances can be turned into bytes and read back by Java serialization while the class stays
 * compatible.
 */
package com.braranor.baselibrary.data.protocol;

import java.io.Serializable;

public class CardQrcodeInfo implements Serializable {

    /**
     * Java serialization compares this id when reading, and a stream carrying a different id fails
     * with InvalidClassException, so changing it stops previously written instances from being
     * read back.
     */
    private static final long serialVersionUID = -4602841421712213724L;

    public String customerPhone;// 手机号
    public String orderFrom;// 下单来源
    public String orderFromDesc;
    public String receivePhone;// 收货人电话
    public String buyerAccount;// 买家账户
    public int invoiceFlag;// 是否开发票
    public String invoiceNumber;// 发票抬头
    public String payTime;// 支付时间
    public double orderOriginalAmt;// 订单原价
    /**
     * Kept as one raw string; nothing here splits it, so readers must split on commas themselves.
     */
    public String couponIds;// 优惠券ID集合，多个以逗号分隔
    public String exchangeIntegral;// 兑换积分
    public String cancelRemark;// 取消备注
    public String expressNo;// 物流单号
    public double orderReduceAmt;// 订单优惠金额
    public String takeTime;// 提货时间
    public String receiveName;// 收货人
    public String productName;// 产品名称
    public String salesEmp;// 销售员
    public String orderId;
    public String createdTime;// 创建时间
    public String orderExpressDesc;
    public String orderType;
    public String orderStatus;// 订单状态
    public double orderPayAmt;// 订单支付金额
    public String orderExpress;// 配送方式
    public int memberIntegralTotal;// 会员总积分
    public String receiveAddress;// 收货地址
    public String orderRemark;// 订单说明
    public String userId;// 用户ID
    public int unsend;
    public String feeAmt;
    public int memberIntegral;
    public int goodsSaleNum;
    public String updatedTime;// 更新时间
    public String orderNo;// 订单号
    public double discountAmt;
    public String channelCode;// 订单渠道
    public String orderStatusDesc;
    public String channelCodeDesc;
    public String memberId;// 会员ID
    public int send;
    public String braName;// 渠道名称
    public int returnFlag;
    public double memberDiscountAmt;
    public String sevenElevenLogistics;
    /**
     * Money fields are doubles, so sums of them can pick up floating-point rounding error.
     */
    public double orderDiscount;//总折扣
    public double couponAmt;//优惠金额
    public int goodsReturnNum;
    public String createdBy;// 创建人
    public String braId;// 渠道
    public String merId;
    public String returnId;
    public String channelName;// 渠道名称
    public double channelChange;
    public double channelMoney;

}
