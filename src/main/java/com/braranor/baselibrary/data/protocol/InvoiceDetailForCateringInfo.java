/*
 * Holds an electronic invoice for a catering order: number, dates, amount breakdown, buyer,
 * carrier and donation data, cancellation date and time, and status. The invoiced goods are kept
 * as nested InvoiceInfoGoodsDetailOnlineBean entries. Money values are Strings rather than
 * numbers, so any arithmetic on them needs parsing first. The class has no behaviour.
 */
package com.braranor.baselibrary.data.protocol;

import java.util.List;

/**
 * 电子发票信息
 */
public class InvoiceDetailForCateringInfo {
    /**
     * 流水账号
     */
    public String invoiceId;

    /**
     * 订单号
     */
    public String orderId;

    /// 发票号码
    public String invoiceNumber;
    public String randomNumber;


    /**
     * 發票日期
     */
    public String invoiceDate;

    /**
     * 電子發票日期
     */
    public String invoiceTime;

    /**
     * 发票金额:總計應稅+零稅+免稅
     */
    public String totalAmount;

    /**
     * 免稅銷售額:未稅銷售額-應稅銷售額-零稅銷售額
     */
    public String freeTaxSalesAmount;

    /**
     * 零稅銷售額
     */
    public String zeroTaxSalesAmount;

    /**
     * 應稅銷售額
     */
    public String saleAmount;

    /**
     * 應稅銷售額稅額
     */
    public String taxAmount;

    /// 備註
    public String remark;


    /**
     * 課出時間
     */
    public String orderDate;

    /**
     * 支付方式
     */
    public String payWay;

    /**
     * 买方地址
     */
    public String buyerAddress;

    /**
     * 商品列表
     */
    public List<InvoiceInfoGoodsDetailOnlineBean> productList;

    /**
     * 买受人名稱
     */
    public String buyerName;

    public String donateMark;

    public String donateCode;

    /**
     * 载具类别
     * 3J0002:手机条码
     * CQ0001:自然人憑證條碼
     */
    public String carrierType;

    /**
     * 载具编码
     * <p>
     * 手机条码：/ABC1234
     * 自然人憑證條碼：ME123456
     */
    public String carrierId1;

    /**
     * 载具验证码
     */
    public String carrierId2;

    /**
     * 買方統一編號,非必要字段:Null
     */
    public String buyerIdentifier;

    /**
     * 取消課出日期,発票作廢日期
     * 防呆:不為空時,不能更改商品資訊
     * 發票作廢日期
     */
    public String cancelDate;


    /**
     * 取消課出時間,発票作廢時間
     */
    public String cancelTime;

    public String braId;

    public String updateTime;

    /**
     * 発票狀態
     * 0---未核發
     * 1---已上傳
     * 2---已核發
     * 3---已拉發
     */
    public int invoiceStatus = 0;


    /**
     * 失效時間
     */
    public long invalidTime;

    /**
     * One line item of the invoice. quantity is an int while amount, unitPrice and tax are
     * Strings, and tax starts as an empty string rather than null.
     */
    public static class InvoiceInfoGoodsDetailOnlineBean {
        /**
         * 品名
         */
        public String productionName;

        /**
         * 品名編號
         */
        public String productionCode;
        /**
         * 品名說明
         */
        public String description;
        /**
         * 商品③-课出数量
         */
        public int quantity;
        /**
         * 商品③-内含金額
         */
        public String amount;
        /**
         * 商品③-报价
         */
        public String unitPrice;

        /**
         * 稅別
         * 3:免稅
         * 7:零稅率
         * 8:應稅
         */
        public String taxType;

        /**
         * 稅額
         */
        public String tax= "";
    }
}
