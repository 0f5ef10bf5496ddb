/*
 * Groups branch, device, platform, office, credential and token fields, each mutable and
 * defaulting to empty.
 */
package com.braranor.invoicecenter.data.protocol

class InvoiceLoginReq {
    var braId: String = ""
    var deviceId: String = ""
    var invoicePlatform: String = ""
    var officeId: String = ""
    var userName: String = ""
    var passWord: String = ""
    var token: String = ""
}
