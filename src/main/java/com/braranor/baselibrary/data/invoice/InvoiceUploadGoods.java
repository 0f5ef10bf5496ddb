/*
 * Goods line in upload form, copied field by field from an InvoiceGoodsBean. unit is always empty,
 * and currtNo is not carried over, so converting back gives a bean whose currtNo is null.
 */
package com.braranor.baselibrary.data.invoice;

import java.io.Serializable;

public class InvoiceUploadGoods implements Serializable, Cloneable{
    private static final long serialVersionUID = 1L;

    public int quantity;
    public String amount;
    public String description;
    public String productionCode;
    public String unit;
    public String unitPrice;
    public String dType="";//自定义已发生的发票交易的税种
    public InvoiceUploadGoods(InvoiceGoodsBean goodsBean){
        this.quantity = goodsBean.quantity;
        this.amount = goodsBean.amount;
        this.description = goodsBean.description;
        this.productionCode = goodsBean.productionCode;
        this.unit = "";
        this.unitPrice = goodsBean.unitPrice;
        this.dType=goodsBean.dType;
    }
}
