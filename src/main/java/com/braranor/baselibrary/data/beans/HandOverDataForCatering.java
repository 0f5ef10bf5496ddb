package com.braranor.baselibrary.data.beans;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * One shift's hand-over totals, also listed in CheckDataForCatering.shiftDailyVoList. Boxed fields
 * may be null, while primitives default to 0. Each new instance starts with selected true, but a
 * deserialized copy keeps the stored value.
 */
public class HandOverDataForCatering implements Serializable {

    /**
     * diningroomOrderCount 堂吃订单数量
     * takeoutOrderCount 外卖订单数量
     * blankoutAmount 作废金额合计
     * blankoutOrderAmount 作废订单数量
     */
    public int diningroomOrderCount;
    public int takeoutOrderCount;
    public double blankoutAmount;
    public Integer blankoutOrderAmount;
    //签到标识
    public boolean selected = true;

    //同一天同一次签到才为0,换班签到算1
    public int unShift;

    /**
     * One payment line of a shift. Its clone is a serialization round trip that returns null on
     * any failure.
     */
    public static class ChangeDetail implements Serializable,Cloneable{
        public double payAmount;
        public String payWay;
        public String payWayName;
        public String recorId;
        public String braId;
        public String detailId;

        public ChangeDetail clone(){
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(bos);
                oos.writeObject(this);
                oos.close();
                ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
                ChangeDetail ShiftDetailCrVp = (ChangeDetail) ois.readObject();
                ois.close();
                return ShiftDetailCrVp;
            } catch (Exception e) {
                return null;
            }
        }
    }

    public String braId; //	String	R	分店编号
    public Integer dinerQuantity; //	Number	R	收款次數
    public double diningroomSaleAmount; //	Number	R	销售额（堂吃）
    public double discountAmount; //	Number	R	使用折扣总额
    public String operatorCode;
    public double orderDiscountAmount; //	Number	R	整单折扣总额
    public double payDiningroomRefundAmount; //	Number	R	支付后退款额（堂吃）
    public double payRefundAmount; //	Number	R	支付后退款总额
    public int payRefundCount; //	number	R	支付后退款量
    public double payTakeoutRefundAmount; //	Number	R	支付后退款额（外带）
    public double productDiscountAmount; //	Number	R	商品折扣总额
    public String recordId; //	String	R	当日主键
    public double takeoutSaleAmount; //	Number	R	销售额（外带）
    public double unpayDiningroomRefundAmount; //	Number	R	未支付退订额（堂吃）
    public double unpayRefundAmount; //	Number	R	未支付退订总额
    public int unpayRefundCount; //	number	R	未支付退订量
    public double unpayTakeoutRefundAmount; //	Number	R	未支付退订额（外带）
    public double wallet; //	Number	R	微信支付宝
    public Double cashIncomeAmount;		//	Number	R	现金充值
    public Double cashRefundAmount;		//Number	R	现金退款
    public Double refundTotalAmount;		//Number	R	退款總額
    public int refundTotalCount;
    public Double orderAmountQuantity;		//Number	R	訂單總數
    public Double receiveAmountQuantity;		//Number	R	實收總額
    public Integer orderQuantity;		//Number	R	訂單數量
    public double card; //	Number	R	银行卡
    public double cash; //	Number	R	现金
    /**
     * Unlike CheckDataForCatering.changeDetails, this list starts null and stays null unless
     * assigned.
     */
    public List<ChangeDetail> changeDetails; //	Change details	O	排班记录详情

    //上班下班时间
    public String changeTime; //	String	R	时间 yyyy-MM-dd
    public int noPayOrderCount;
    public String businessTime;
    /**
     * The uber fields are int, so they hold whole numbers only.
     */
    public int uberOrderQuantity; //uber订单数量
    public int uberOrderAmount;   //uber订单金额
    public int uberTurnoverAmount; //uber营业额

    /**
     * This is the only constructor, so every instance gets these three values. All other fields
     * start at their defaults, except selected, which starts true.
     */
    public HandOverDataForCatering(String changeTime, int noPayOrderCount, String businessTime ) {
        this.changeTime = changeTime;
        this.noPayOrderCount = noPayOrderCount;
        this.businessTime = businessTime;
    }

    //清除所有对象引用
    public HandOverDataForCatering clone(){
        // The round trip gives a copy whose changeDetails list and ChangeDetail items are separate
        // objects, so changing the copy leaves the original unchanged. Any exception returns null
        // instead of a copy.
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(this);
            oos.close();
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray()));
            HandOverDataForCatering ShiftDetailCrVp = (HandOverDataForCatering) ois.readObject();
            ois.close();
            return ShiftDetailCrVp;
        } catch (Exception e) {
            return null;
        }
    }
}
