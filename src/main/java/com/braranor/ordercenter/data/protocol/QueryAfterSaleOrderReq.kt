/*
 * Carries the after-sale order list query filters; each constructor fills a different subset, and
 * pageNo starts at 1.
 */
package com.braranor.ordercenter.data.protocol

/**
 * 描述：查询售后订单列表
 */
class QueryAfterSaleOrderReq(var keyWord: String?) {

    /**
     * 搜索条件
     */
    var returnStatus: String? = null

    var endTime: String? = null

    var startTime: String? = null

    /**
     * 页码
     */
    var pageNo = 1

    var returnNo :String? = null

    constructor(keyWord: String?, returnStatus: String?) : this(keyWord) {
        this.returnStatus = returnStatus
    }

    /**
     * keyWord stays null and orderStatus is stored as returnStatus; the passed pageNo wins, so
     * passing 3 queries page 3.
     */
    constructor(orderStatus: String,returnNo :String?, pageNo: Int)  : this(null) {
        this.pageNo = 1

        this.returnStatus = orderStatus
        this.returnNo = returnNo

        this.pageNo = pageNo
    }
}
