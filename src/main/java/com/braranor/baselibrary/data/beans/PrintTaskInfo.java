/*
 * Builds a print job for one catering order by copying fields from a CateringOrderDetailInfo and
 * adding print switches, a kitchen-ticket grouping map and a task id. Equality and hashing look
 * only at taskId, so sets and maps of tasks treat two instances with the same id as the same job,
 * whatever their other fields hold. Every instance starts with taskId "-1" until it is reassigned,
 * so all unassigned tasks compare equal to one another.
 */
package com.braranor.baselibrary.data.beans;

import com.braranor.baselibrary.data.protocol.CateringDiscountInfo;
import com.braranor.baselibrary.data.protocol.CateringOrderDetailInfo;
import com.braranor.baselibrary.data.protocol.CateringOrderGoodInfo;
import com.braranor.baselibrary.data.protocol.CateringPayWayInfo;

import java.util.List;
import java.util.Map;

/**
 * 打印订单详情
 */
public class PrintTaskInfo {

    public String actionType;		//String	R	附加：jav  谁在操作
    public String comsumerName;		//String	R	顾客姓名
    public String comsumerPhone;		//String	R	手机号
    public double couponAmount;		//Number	R	代金券抵扣金额
    public String diningWay;		//String	R	就餐方式 表示: 0-内用 1=外送 2-自取
    public double integralDeductionCash;		//Number	R	积分抵扣金额
    public int isRefund;		//Number	R	(是否有退款 0-没有退款 1：部分退款 2：全部退款)
    public double memberDiscountAmount;		//Number	R	会员优惠金额
    public double nopayAmount;		//Number	R	实收未收
    public String operatorCode;		//String	R	收银员编号
    public double orderAmount;		//Number	R	訂單總數
    public double orderDiscountAmount;		//Number	R	整单折扣金额
    public String orderId;		//String	R	订单ID
    public String orderMenuNumber;		//String	R	订单商品数量
    public String orderRemark;		//String	R	备注
    public String orderSerialNo;		//String	R	流水号
    public String orderStatus;		//String	R	订单状态 0：待支付；1：已支付
    public double rebateAmount;		//Number	R	商品折扣金额
    public double seatAmount;		//Number	R	座位费
    public String seatNum;		//String	R	桌号
    public double serveAmount;		//Number	R	服务费
    public String status;
    public String tableCode;		//String	R	桌號
    public long bespeakStartTime;		//long	R	预点单时间
    public List<CateringPayWayInfo> orderPayList; 	//	Order payment methods List	R	支付方式
    public List<CateringOrderGoodInfo> detailList;
    public String printSerialNo;
    /**
     * Initialized to an empty string but always overwritten by the constructor with the source's
     * value, which may be null.
     */
    public String estimatedReadyForPickupAt = "";

    /**
     * Identity key for equals and hashCode; a task left at this default matches every other task
     * that also kept it.
     */
    public String taskId = "-1";

    public Map<String, List<CateringOrderGoodInfo>> orderItemByIpMap;
    public boolean rePrint;

    public boolean isPrintCash;//是否打印小票
    public boolean isPrintKitchenAll;//是否打印所有分类的厨打票
    public Map<String, Boolean> isPrintMap; //打印厨打票开关（单独分类开关）
    public double discountSrvAmount;
    public List<CateringDiscountInfo> discountList;

    @Override
    public boolean equals(Object obj) {
        // A null taskId on the other object never matches, even when this object's taskId is null
        // as well; with both ids at "-1" the result is true.
        if (null != obj && obj instanceof PrintTaskInfo) {
            String taskId = ((PrintTaskInfo) obj).taskId;
            if (null != taskId && taskId.equals(this.taskId))
                return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same field as equals, so equal tasks hash alike; a null id hashes to 0.
        return null == taskId ? 0 : taskId.hashCode();
    }

    /**
     * The source must be non-null, or the first field read throws NullPointerException. Lists and
     * maps are assigned by reference, not copied, so later changes to the order's collections show
     * up in this task.
     */
    public PrintTaskInfo(CateringOrderDetailInfo cateringOrderDetailInfo) {
        this.orderId = cateringOrderDetailInfo.orderId;
        this.tableCode = cateringOrderDetailInfo.tableCode;
        this.diningWay = cateringOrderDetailInfo.diningWay;
        this.orderSerialNo = cateringOrderDetailInfo.orderSerialNo;
        this.comsumerName = cateringOrderDetailInfo.comsumerName;
        this.comsumerPhone = cateringOrderDetailInfo.comsumerPhone;
        this.seatNum = cateringOrderDetailInfo.seatNum;
        this.orderStatus = cateringOrderDetailInfo.orderStatus;
        this.bespeakStartTime = cateringOrderDetailInfo.bespeakStartTime;
        this.orderAmount = cateringOrderDetailInfo.orderAmount;
        this.orderDiscountAmount = cateringOrderDetailInfo.orderDiscountAmount;
        this.rebateAmount = cateringOrderDetailInfo.rebateAmount;
        this.memberDiscountAmount = cateringOrderDetailInfo.memberDiscountAmount;
        this.couponAmount = cateringOrderDetailInfo.couponAmount;
        this.seatAmount = cateringOrderDetailInfo.seatAmount;
        this.serveAmount = cateringOrderDetailInfo.serveAmount;
        this.nopayAmount = cateringOrderDetailInfo.nopayAmount;
        this.integralDeductionCash = cateringOrderDetailInfo.integralDeductionCash;
        this.isRefund = cateringOrderDetailInfo.isRefund;
        // status and actionType are fixed constants here rather than taken from the order.
        this.status = "F";
        this.orderPayList = cateringOrderDetailInfo.orderPayList;
        this.orderMenuNumber = cateringOrderDetailInfo.orderMenuNumber;
        this.orderRemark = cateringOrderDetailInfo.orderRemark;
        this.operatorCode = cateringOrderDetailInfo.operatorCode;
        this.actionType = "jav";
        // Line items come from the order's orderItemList, and printSerialNo is filled from its
        // printDeviceStatus field.
        this.detailList = cateringOrderDetailInfo.orderItemList;
        this.printSerialNo = cateringOrderDetailInfo.printDeviceStatus;
        this.orderItemByIpMap = cateringOrderDetailInfo.orderItemByIpMap;
        this.rePrint = cateringOrderDetailInfo.rePrint;

        this.isPrintCash = cateringOrderDetailInfo.isPrintCash;
        this.isPrintKitchenAll = cateringOrderDetailInfo.isPrintKitchenAll;
        this.isPrintMap = cateringOrderDetailInfo.isPrintMap;
        this.discountSrvAmount = cateringOrderDetailInfo.discountSrvAmount;
        this.estimatedReadyForPickupAt = cateringOrderDetailInfo.estimatedReadyForPickupAt;
        this.discountList = cateringOrderDetailInfo.discountList;
    }
}
