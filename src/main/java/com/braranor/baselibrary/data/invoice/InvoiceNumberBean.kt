/*
 * Mutable record of an invoice number range, with prefix, start, end and current numbers plus
 * company, year, month and type codes.
 */
package com.braranor.baselibrary.data.invoice

class InvoiceNumberBean {
    /**
     * Stays null until assigned, unlike most string fields here, which default to empty.
     */
    var id: Int? = null
    var userName: String = ""
    var site: String? = null

    /**
     *公司代码
     */
    var compCode: String = ""

    /**
     *年
     */
    var trnYear: String = ""

    /**
     *月
     */
    var trnMonth: String = ""

    /**
     *发票前缀
     */
    var prefix: String = ""

    /**
     *开始票号
     */
    var startNo: String = ""

    /**
     *结束票号
     */
    var endNo: String = ""

    /**
     *当前发票
     */
    var currtNo: String = ""

    /**
     *发票类型代码
     */
    var tmNo: String = ""

    /**
     *发票类型
     */
    var invoiceType: String = ""

    /**
     *发票来源
     */
    var invoicePlatform: String = ""
    /**
     * Nullable like site, so readers must handle null rather than an empty string.
     */
    var stockNo: String? = null

    /**
     *申请号
     */
    var applyId: String = ""
}
