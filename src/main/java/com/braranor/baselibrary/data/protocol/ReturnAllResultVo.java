/*
 * Carries the result of a whole-order refund request: the totals, the lowest refund way, the
 * points needed and a breakdown for each way.
 */
package com.braranor.baselibrary.data.protocol;

import java.io.Serializable;
import java.util.List;

public class ReturnAllResultVo {

    /**
     * 全单提交退款返回参数
     */
    public double refundTotalAmount;  //退款总金额
    public double refundCashAmount;  //退款现金金额
    public String refundWay;  //最低值的退款方式
    public String refundWayName;  //退款方式名称
    public int needIntegral;  //需要使用的积分数
    public List<ReturnDetailBean> refundDetailList;  //退款列表

    /**
     * This nested class implements Serializable, while the enclosing result class does not.
     */
    public static class ReturnDetailBean implements Serializable {
        public double refundAmount;  //退款金额
        public String refundWay;  //退款方式
        public String refundWayName; //退款方式名称
    }


}
