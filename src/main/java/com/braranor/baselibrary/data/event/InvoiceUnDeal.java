/*
 * Caches one failed invoice issue: number parts, amount text, order details, type and flags. Two
 * records count as equal when their order IDs match, so List.contains or remove find a record by
 * order ID alone.
 */
package com.braranor.baselibrary.data.event;

import com.braranor.baselibrary.data.protocol.CateringOrderDetailInfo;

//缓存开立发票失败事件
public class InvoiceUnDeal {
    public String prefix;
    public String currentNo;
    public String invoiceValue;
    public CateringOrderDetailInfo orderDetailInfo;
    public int invoiceType;
    public String orderId;
    public String uniteCode;
    public boolean isReChange = false;
    public int isPrintDetail = 1;
    //上传的发票明细是否二维码
    public boolean isQrcode = false;
    public String trnYear;//发票票据代码开票年份
    public String trnMonth;//发票票据代码开票月份
    public int invoiceStatus;//0: not yet issued

    /**
     *  判断是否同一发票
     * @param obj  判断的发票
     * @return 是否同一
     */
    @Override
    public boolean equals(Object obj) {
        // The other record's orderId decides: "A1" against "A1" is true, but a null orderId on the
        // other side gives false, even when this orderId is also null.
        boolean result = false;
        if(obj == null || !(obj instanceof InvoiceUnDeal)){
            return result;
        }
        String otherOrderId = ((InvoiceUnDeal) obj).orderId;
        if(otherOrderId == null){
            return result;
        }
        if(otherOrderId.equals(orderId)){
            result = true;
        }
        return result;
    }
}
