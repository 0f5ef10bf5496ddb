package com.braranor.baselibrary.data.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Daily check totals. The boxed fields (Double, Integer) may be null when absent, and unboxing
 * them throws. The primitive fields default to 0 instead.
 */
public class CheckDataForCatering implements Serializable {

    public double balance; //	Number	R	账户余额
    public double averageOrderConsumer;
    public double averagePeopleConsumer;
    public String braId; //	String	R	分店编号
    public double cash; //	Number	R	现金
    public double card; //	Number	R	银行卡
    public double wallet; //	Number	R	微信支付宝
    public Double cashIncomeAmount;		//Number	R	现金充值
    public Double cashRefundAmount;		//Number	R	现金退款
    public Double refundTotalAmount;		//Number	R	退款總額
    public int refundTotalCount;
    public Double orderAmountQuantity;		//Number	R	訂單總數
    public Double receiveAmountQuantity;		//Number	R	實收總額
    public Integer orderQuantity;		//Number	R	訂單數量
    /**
     * Starts as an empty list, so readers can loop over it without a null check unless something
     * replaces it with null.
     */
    public List<CouponDetail> couponDetails = new ArrayList<>(); //CouponDetail[]	O	优惠券情况
    public double couponOrderAmount;
    public int couponOrderCount;

    public static class CouponDetail implements Serializable{
        public double couponAmount; //	Number	R	优惠券金额合计
        public String couponName; //	String	R	优惠券名称
        public int orderCount; //	Number	R	订单数量
    }

    /**
     * Shift records covered by this check, each one a HandOverDataForCatering. Like couponDetails,
     * it starts empty rather than null.
     */
    public List<HandOverDataForCatering> shiftDailyVoList =new ArrayList<>();
    public List<HandOverDataForCatering.ChangeDetail> changeDetails = new ArrayList<> (); //	Change details	O	排班记录详情
    public int dinerQuantity; //	Number	R	收款次數
    public double diningroomSaleAmount; //	Number	R	销售额（堂吃）
    public double discountAmount; //	Number	R	使用折扣总额
    public int discountOrderCount;
    public double expendAmount; //	Number	R	支出总额
    public double incomeAmount; //	Number	R	收入总额
    public int noPayOrderCount; //	Number	R	未支付订单数量
    public String operatorCode;
    public double orderDiscountAmount; //	Number	R	整单折扣总额
    public double payDiningroomRefundAmount; //	Number	R	支付后退款额（堂吃）
    public double payRefundAmount; //	Number	R	支付后退款总额
    public int payRefundCount; //	Number	R	支付后退款量
    public double payTakeoutRefundAmount; //	Number	R	支付后退款额（外带）
    public double productDiscountAmount; //	Number	R	商品折扣总额
    public int productDiscountCount; //	number	R	商品折扣总量
    public String recordId; //	String	R	当日主键
    public int takeoutOrderCount; //	Number	R	外带订单数量
    public double takeoutSaleAmount; //	Number	R	销售额（外带）
    public double unpayDiningroomRefundAmount; //	Number	R	未支付退订额（堂吃）
    public double unpayRefundAmount; //	Number	R	未支付退订总额
    public int unpayRefundCount; //	Number	R	未支付退订量
    public double unpayTakeoutRefundAmount; //	Number	R	未支付退订额（外带）
    /**
     * These three uber values are int, so they hold whole numbers only, unlike the double amounts
     * around them.
     */
    public int uberTurnoverAmount;
    public int uberOrderQuantity;
    public int uberOrderAmount;
    public int diningroomOrderCount;
    public double blankoutAmount;
    public Integer blankoutOrderAmount;
    /**
     * 暂存本地数据
     */
    public String changeTime; //	String	R	时间 yyyy-MM-dd
    public String businessTime; //	String	R	营业时间 yyyy-MM-dd
    //签到的营业额
    public double tempBalance;
    public boolean printAllHandOver;
}
