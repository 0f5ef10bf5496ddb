/*
 * Carries one print request. Each constructor fills only the fields its case needs and sets
 * printType, which stays ORDER unless the constructor picks DAILYCHECK, UNPAYORDER or REPRINTORDER
 * or takes it as an argument. Unset fields keep their defaults: empty strings, nulls and isFromC
 * false.
 */
package com.braranor.baselibrary.data.event

import com.braranor.baselibrary.data.beans.CheckDataForCatering
import com.braranor.baselibrary.data.beans.PrintTaskInfo
import com.braranor.baselibrary.data.enums.PrintTypeEnum

/**
 * #说明: 发送打印命令
 */
class CateringPrintEvent {
    var printType = PrintTypeEnum.ORDER
    var orderId = ""
    var printIpSer = ""
    var checkDataForCatering: CheckDataForCatering? = null
    var printTaskInfo: PrintTaskInfo? = null
    var isFromC = false
    var speakStr: String? = null

    constructor(orderId: String) {
        this.orderId = orderId
    }

    constructor(checkDataForCatering: CheckDataForCatering) {
        this.checkDataForCatering = checkDataForCatering
        printType = PrintTypeEnum.DAILYCHECK
    }

    constructor(orderId: String, orderDetailInfo: PrintTaskInfo) {
        this.orderId = orderId
        printTaskInfo = orderDetailInfo
    }

    /**
     * This is the only constructor that sets isFromC to true, and printType stays ORDER.
     */
    constructor(orderId: String, speakStr: String?) {
        this.orderId = orderId
        isFromC = true
        this.speakStr = speakStr
    }

    constructor(orderDetailInfo: PrintTaskInfo) {
        orderId = orderDetailInfo.orderId
        printTaskInfo = orderDetailInfo
        printType = PrintTypeEnum.UNPAYORDER
    }

    /**
     * Works like the task-info constructor but also stores printIpSer and marks the request as
     * REPRINTORDER.
     */
    constructor(orderDetailInfo: PrintTaskInfo, printIpSer: String) {
        orderId = orderDetailInfo.orderId
        printTaskInfo = orderDetailInfo
        this.printIpSer = printIpSer
        printType = PrintTypeEnum.REPRINTORDER
    }

    constructor(printType: PrintTypeEnum) {
        this.printType = printType
    }

    /**
     * Payload fields are ignored here, so two events with the same printType and orderId but
     * different task info compare equal.
     */
    override fun equals(obj: Any?): Boolean {
        if (obj == null || obj !is CateringPrintEvent) {
            return false
        }
        val other = obj as CateringPrintEvent?
        return other!!.printType == printType && other.orderId == orderId
    }
}
