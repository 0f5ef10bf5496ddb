/*
 * Mutable holder for one printer model code and its display name.
 */
package com.braranor.baselibrary.data.beans

class PrinterTypeBean {
    var printDeviceModel: String ?= null
    var printDeviceModelName: String ?= null
}
