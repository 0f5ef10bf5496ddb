/*
 * Pairs a task id with a print serial number, both defaulting to empty strings.
 */
package com.braranor.baselibrary.data.protocol

import java.io.Serializable

class UpdateOrderPrintReq(
        var taskId: String = "",
        var printSerialNo: String = ""
) : Serializable
