/*
 * Cash-out summary with a Long time range, three amount totals and an optional pay-detail list.
 */
package com.braranor.baselibrary.data.protocol

class CashoutData {
    var beginTime: Long = 0L
    var endTime: Long = 0L
    var diningroomAmount = 0.0
    var togoAmount = 0.0
    var saleMoneyAmount = 0.0
    var payDetails: List<PayDetail>? = null
}
