package com.braranor.baselibrary.data.protocol;

import java.util.List;

/**
 * Averages such as diningroomAvgMoney are received as fields, not computed from the counts here,
 * so changing a count does not update them.
 */
public class SummaryDetail {
    public double allDiscountAmount; //总的折扣金额
    public long beginTime; //开始时间
    public long endTime; //结束时间
    public double businessMoney;  //营业额
    public double diningroomAvgMoney;  //堂食客单价
    public int diningroomOrderNum;  //堂食单量
    public double diningroomSaleMoney;  //堂食销售额
    public double orderAvgMoney;  //订单单款
    public int saleOrderNum;  //销售订单总数
    public double togoAvgMoney;  //外带客单价
    public int togoOrderNum;  //外带单量
    public double togoSaleMoney;  //外带销售额
    public double orderDisountAmount;  //订单折扣
    public double productUpdatePriceDisountAmount;  //商品变价折扣金额
    public List<SummaryGoodBean> newProductSaleList;  //商品统计列表
}
