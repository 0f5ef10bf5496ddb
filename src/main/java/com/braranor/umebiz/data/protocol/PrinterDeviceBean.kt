/*
 * Mutable printer description that can be serialized; all properties begin null except spacing.
 */
package com.braranor.umebiz.data.protocol

import java.io.Serializable

class PrinterDeviceBean : Serializable {
    var printDeviceModel: String? = null
    var usbDeviceId: String? = null
    var deviceId: String? = null
    var deviceIp: String? = null
    var deviceName: String? = null
    var printType: String? = null//	打印类型
    var connectType: String? = null//	连接类型
    var connectText: String? = null
    /**
     * Spacing starts at 2 unless set.
     */
    var spacing: Int = 2
}
