/*
 * Mutable printer request with PrinterDeviceBean's fields, adding braId and dropping connectText;
 * it is not Serializable.
 */
package com.braranor.umebiz.data.protocol

class PrinterRequest {
    var printDeviceModel: String? = null
    var usbDeviceId: String? = null
    var deviceId: String? = null
    var deviceIp: String? = null

    var braId: String? = null
    var deviceName: String? = null
    var printType: String? = null//	打印类型
    var connectType: String? = null//	连接类型
    /**
     * Defaults to 2, matching PrinterDeviceBean.
     */
    var spacing: Int = 2
}
