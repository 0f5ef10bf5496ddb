/*
 * qrcodeUrl defaults to an empty string and cannot hold null in Kotlin.
 */
package com.braranor.ordercenter.data.protocol

/**
 * The QR code (二维码) an order is paid by: the address the QR code shows.
 */
class EWMInfo {
    var qrcodeUrl: String = ""
}
