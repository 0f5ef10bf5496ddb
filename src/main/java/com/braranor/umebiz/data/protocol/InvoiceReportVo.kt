/*
 * Serializable invoice totals for a time range; the counts are Doubles, the numbers default to 0.0
 * and the times default to null.
 */
package com.braranor.umebiz.data.protocol

import java.io.Serializable

class InvoiceReportVo: Serializable {
    var beginTime:String? = null
    var endTime:String? = null
    var openAmount = 0.0
    var cancelAmount = 0.0
    var openNum = 0.0
    var cancelNum = 0.0
}
