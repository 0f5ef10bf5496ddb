/*
 * Mutable holder pairing a device and print type with the printer models it lists.
 */
package com.braranor.baselibrary.data.beans

class PrinterInfoBean {

    var deviceId: String ?= null
    var printType = 0
    var printTypeName: String ?= null
    var deviceModelList: List<PrinterTypeBean> ?= null

}
