/*
 * Holds one invoice goods line. It is built empty, copied from an InvoiceUploadGoods (whose unit
 * is dropped), or converted from an online invoice detail; no constructor sets currtNo.
 */
package com.braranor.baselibrary.data.invoice;

import com.braranor.baselibrary.data.protocol.InvoiceDetailForCateringInfo;
import com.braranor.baselibrary.utils.CommonUtils;

import java.io.Serializable;

public class InvoiceGoodsBean implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    public int quantity;
    public String amount;
    public String description;
    public String productionCode;
    public String unitPrice;
    public String dType = "";//自定义已发生的发票交易的税种

    public String currtNo;//发票流水号

    public InvoiceGoodsBean() {
    }

    public InvoiceGoodsBean(InvoiceUploadGoods goods){
        this.quantity = goods.quantity;
        this.amount = goods.amount;
        this.description = goods.description;
        this.productionCode = goods.productionCode;
        this.unitPrice = goods.unitPrice;
        this.dType=goods.dType;
    }

    public InvoiceGoodsBean(InvoiceDetailForCateringInfo.InvoiceInfoGoodsDetailOnlineBean goodsInfo){
        this.quantity = goodsInfo.quantity;
        // The text is parsed as a double, then trimmed. A null or non-numeric amount throws before
        // the bean is built, and unitPrice below behaves the same way.
        this.amount = CommonUtils.INSTANCE.trimTrailingZeros(Double.parseDouble(goodsInfo.amount));
        this.description = goodsInfo.productionName;
        // productionName is the fallback; any non-null description replaces it, even an empty one.
        if(goodsInfo.description != null){
            this.description = goodsInfo.description;
        }
        this.productionCode = goodsInfo.productionCode;
        this.unitPrice = CommonUtils.INSTANCE.trimTrailingZeros(Double.parseDouble(goodsInfo.unitPrice));
        this.dType=goodsInfo.taxType;
    }
}
