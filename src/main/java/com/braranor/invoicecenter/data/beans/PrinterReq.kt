/*
 * Holds one printer's settings as string fields defaulting to empty, plus a print count that
 * starts at zero.
 */
package com.braranor.invoicecenter.data.beans

class PrinterReq {

    //设备标识
    // 设备ip
    // 打印机标识
    // 打印名称
    // 打印类型
    // 小票类型id
    // 打印次数
    val deviceId: String = ""
    val deviceIp: String = ""
    val printId: String = ""
    val printName: String = ""
    val printType: String = ""
    val noteName: String = ""
    val noteId: String = ""
    /**
     * The setter is private, so outside code can read the count but not change it.
     */
    var printCount: Int = 0
        private set
    val deviceName: String = ""
    val printTypeDesc: String = ""
}
