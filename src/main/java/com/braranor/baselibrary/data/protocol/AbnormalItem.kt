package com.braranor.baselibrary.data.protocol

import com.braranor.baselibrary.utils.CommonUtils

class AbnormalItem {
    var orderId: String = ""
    var refundType: String? = null
    var operatorCode: String? = null
    var orderAmount = 0.0
    var refundReason: String? = null
    var tableCode: String? = null
    var createTime = 0.0
    var uiTime: String? = null

    // Stores the timestamp and keeps only the part of its formatted form after the first "-"
    fun setCreateTime1(createtime: Double) {
        createTime = createtime
        // toLong drops the fractional part of the stored timestamp.
        uiTime = CommonUtils.formatTimestamp(createTime.toLong())
        // If the formatted text has no "-", it is kept whole.
        if (uiTime!!.contains("-")) uiTime = uiTime!!.substring(uiTime!!.indexOf("-") + 1, uiTime!!.length)
    }
}
