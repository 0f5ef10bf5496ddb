/*
 * Builds the invoice upload request body by copying each field from an InvoiceInfo, keeping
 * amounts as the strings the getters return. The only constructor assigns every field, so the
 * initializer defaults for invoiceType, npoBan and taxType never survive, and a null getter value
 * leaves the field null.
 */
package com.braranor.baselibrary.data.invoice;

import com.braranor.baselibrary.data.protocol.InvoiceInfo;

import java.util.List;

public class InvoiceUploadBean {
    public String buyerIdentifier;//买方税号  非必填
    public String carrierType;//载具类型
    public String buyerName;//买方名称非必填
    public String carrierId1;//载具编号1
    public String carrierId2;//载具编号2
    public String donateMark;//捐赠码
    public String invoiceDate;//发票日期
    public List<InvoiceUploadGoods> invoiceDetail;//发票明细  是 发票明细  商品明细列表
    public String invoiceNumber;//发票号码
    public String invoiceTime;//发票时间
    public String invoiceType ="07"; //发票类型
    public String npoBan = "";//捐赠码
    public String orderDate;	//订单日期
    public String orderId;		//订单号
    public String payWay;		//支付方式
    public String randomNumber;	//发票打印验证码
    public String totalAmount;	//总金额
    public String taxType = "1";//税种，默认1
    public String saleAmount;//应税销售额
    public String taxAmount;//税金总额
    public String zeroTaxSalesAmount;//零税率销售额
    public String freeTaxSalesAmount;//免税销售额
    public String remark;//备注
    public String buyerEmailAddress;//买方电子邮箱

    public InvoiceUploadBean(InvoiceInfo info) {
        this.buyerIdentifier = info.getBuyerIdentifier();
        this.carrierType = info.getCarrierType();
        this.buyerName = info.getBuyerName();
        this.carrierId1 = info.getCarrierId1();
        this.carrierId2 = info.getCarrierId2();
        this.donateMark = info.getDonateMark();
        this.invoiceDate = info.getInvoiceDate();
        // The goods lines come from info.convertGoods() rather than a plain field copy, so the
        // list holds whatever that method builds.
        this.invoiceDetail = info.convertGoods();
        this.invoiceNumber = info.getInvoiceNumber();
        this.invoiceTime = info.getInvoiceTime();
        this.invoiceType = info.getInvoiceType();
        this.npoBan = info.getNpoBan();
        this.orderDate = info.getOrderDate();
        this.orderId = info.getOrderId();
        this.payWay = info.getPayWay();
        this.randomNumber = info.getRandomNumber();
        this.totalAmount = info.getTotalAmount();//总金额
        this.saleAmount = info.getSaleAmount();//应税销售额
        this.taxAmount = info.getTaxAmount();//税金总额
        this.taxType = info.getTaxType();
        this.remark = info.getRemark();
        this.buyerEmailAddress = info.getBuyerEmailAddress();
        this.freeTaxSalesAmount = info.getFreeTaxSalesAmount();
        this.zeroTaxSalesAmount = info.getZeroTaxSalesAmount();
    }
}
