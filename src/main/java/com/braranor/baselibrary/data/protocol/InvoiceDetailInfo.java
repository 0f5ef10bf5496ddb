/*
 * Carries the data needed to print and upload an invoice: header and amount fields as Strings,
 * carrier and buyer details, and the goods as InvoiceGoodsBean entries. convertGoods turns those
 * goods into InvoiceUploadGoods, one per entry and in the same order. Private fields hold the
 * upload status, failure reason, retry count and print flag.
 */
package com.braranor.baselibrary.data.protocol;

import com.braranor.baselibrary.data.invoice.InvoiceGoodsBean;
import com.braranor.baselibrary.data.invoice.InvoiceUploadGoods;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InvoiceDetailInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored or transferred instances readable after compatible
     * field changes.
     */
    private static final long serialVersionUID = 5208456731263438954L;
    public String orderId;
    public String invoiceType;
    public String compCode;
    public String currtNo;
    public String format;
    public String departName;
    public String deviceType;
    public String prefix;
    public String invoiceNumber;
    public String randomNumber;
    public String time;
    public String table;
    public String qrCode;
    public String trnYear;
    public String trnMonth;
    public String totalAmount;
    public String freeTaxSalesAmount;
    public String zeroTaxSalesAmount;
    public String saleAmount;
    public String taxAmount;
    public String buyerIdentifier;
    public String npoBan;
    public String name;
    public String address;
    public String invoiceTime;
    public String remark;
    public String orderNo;
    public String invoiceDate;
    public String orderDate;
    public String payWay;
    public String elecTitle;
    //打印参数
    public List<InvoiceGoodsBean> invoiceDetail;//商品信息
    public String carrierType;//载具类型
    public String carrierId1;//载具类型的值
    public String carrierId2;//校验码
    public String donateMark;//【捐赠】标示  1捐赠 0否
    public String buyerName;//买方公司名称
    public String buyerEmailAddress;//E-Mail
    public String taxType;//默认应税 1-Y

    /**
     * 0 未补传
     * 1 已补传
     * 2 已成功
     */
    private int status;

    /**
     * 失败原因
     */
    private String failReason;

    /**
     * 重试次数
     */
    private int retryCount;
    /**
     * 打印标志
     */
    private int isPrintBody;


    /**
     * Always returns a new list and never null; the list is empty when invoiceDetail is null. Each
     * goods entry becomes one InvoiceUploadGoods built by its constructor, so three goods give
     * three upload entries.
     */
    public List<InvoiceUploadGoods> convertGoods() {
        List<InvoiceUploadGoods> uploadGoods = new ArrayList<>();

        // The field is read once into a local, so the null check and the loop see the same list.
        List<InvoiceGoodsBean> invoiceGoodsBeans = invoiceDetail;
        if (invoiceGoodsBeans != null) {
            for (InvoiceGoodsBean invoiceGoodsBean : invoiceGoodsBeans) {
                uploadGoods.add(new InvoiceUploadGoods(invoiceGoodsBean));
            }
        }

        return uploadGoods;
    }
}
