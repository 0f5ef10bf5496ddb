/*
 * Event that pairs a list of byte arrays with a usbPrinterName string.
 */
package com.braranor.baselibrary.data.event

data class UsbPrintEvent(val printDataList: List<ByteArray>,val usbPrinterName:String) {

}
