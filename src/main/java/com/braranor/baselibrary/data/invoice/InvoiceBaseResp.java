package com.braranor.baselibrary.data.invoice;

/**
 * 开票接口响应基类
 *
 * @param <T> 响应数据类型
 */
public class InvoiceBaseResp<T> {
    public String rspCod;
    public String rspMsg;
    /**
     * Payload type is fixed by T at each call site.
     */
    public T rspData;
}
