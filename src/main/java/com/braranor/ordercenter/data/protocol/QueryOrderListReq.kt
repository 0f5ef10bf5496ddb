/*
 * One mutable request type serves three queries through its secondary constructors. Each
 * constructor delegates to the primary one and then sets its own extra filter. Fields that no
 * constructor sets (orderNo, startTime, endTime) start null, and the caller fills them when
 * needed.
 */
package com.braranor.ordercenter.data.protocol

/**
 * Query of the order lists: shop/online orders by status, keyword, order source and time range, and
 * linked (payment channel) orders by transaction number. Unset filters are sent as empty strings.
 */
class QueryOrderListReq(var orderStatus: String?, var keyWord: String?, var pageNo: Int) {
    var orderNo: String? = null
    var startTime: String? = null
    var endTime: String? = null
    var orderFrom: String? = null
    var txnNo: String? = null

    /** One status, first page or a later one. */
    constructor(orderStatus: String?, pageNo: Int) : this(orderStatus, null, pageNo)

    /** Linked orders: a page, optionally one transaction number. */
    constructor(pageNo: Int, txnNo: String?) : this(null, null, pageNo) {
        this.txnNo = txnNo
    }

    /** A search: keyword within one order source, from the first page. */
    constructor(keyWord: String?, orderFrom: String?) : this(null, keyWord, 1) {
        // orderFrom is not a primary-constructor parameter, so it is set in the body after
        // delegation.
        this.orderFrom = orderFrom
    }
}
