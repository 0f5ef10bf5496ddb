/*
 * Mutable shop record with contact details, carrier type and QR code; every string field defaults
 * to empty.
 */
package com.braranor.baselibrary.data.invoice

class InvoiceShopBean {
    /**
     * Nullable Int, separate from the string id below.
     */
    var id0: Int? = null
    var id: String = ""
    var topId: String = ""
    var name: String = ""
    var departName: String = ""
    var address: String = ""
    var personInCharge: String = ""
    var telephoneNumber: String = ""
    var facsimileNumber: String = ""
    var emailAddress: String = ""
    var carrierType: String = ""
    var qrCode: String = ""
}
