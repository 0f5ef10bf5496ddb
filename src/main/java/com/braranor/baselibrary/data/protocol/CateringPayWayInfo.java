/*
 * Carries one payment record of an order: the method, the amounts paid and returned, the order
 * total, and a status where 0 is normal and 1 is cancelled. It has no behaviour and is the element
 * type of CateringOrderDetailInfo.orderPayList.
 */
package com.braranor.baselibrary.data.protocol;

import java.io.Serializable;

public class CateringPayWayInfo implements Serializable {

    public String orderId;//订单id
    public String detailId;//详情id
    public String payTime;
    public String payWay;
    public String tasteName;
    public String payWayName;
    public double payAmount;
    public double returnAmount;
    public String payStatisticsStatus; //0--正常，1--取消
    public String payCategory;//支付方式分类
    public String braId;
    public String cardNo;
    public double orderTotalAmount;//订单总额
}
