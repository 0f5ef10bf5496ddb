/*
 * Serializable print settings: a print count, footer text, logo fields and a set of string section
 * toggles that all start as "on".
 */
package com.braranor.baselibrary.data.protocol

import java.io.Serializable

class PickingTicketModel : Serializable{
    var braId: String? = null

    var noteId = 0

    var printType: String? = null

    /**
     * The flags are strings, not booleans, so callers compare them to text such as "on".
     */
    var braNameFlag = "on"

    var braLogoFlag = "on"

    var orderBarcodeFlag = "on"

    var orderNoFlag = "on"

    var orderTimeFlag = "on"

    var braAddrFlag = "on"

    var braTelFlag = "on"

    var eshopUrlFlag = "on"

    var saleEmpFlag = "on"

    var cashierFlag = "on"

    var memNameFlag = "on"

    var memMobileFlag = "on"

    var memIntegralFlag = "on"

    var remarkFlag = "on"

    var footerFlag = "on"

    var footerContent: String = ""

    var printCount: Int = 1

    var braLogo = ""

    /**
     * Unlike the string toggles, logoFlag is an Int and starts at 1.
     */
    var logoFlag: Int = 1

    //上一次的braLogo
    var preBraLogo = ""
}
