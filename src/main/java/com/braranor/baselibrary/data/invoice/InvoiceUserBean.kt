/*
 * Plain holder for the invoice account fields; all five are nullable Strings and stay null until
 * they are filled from the login result.
 */
package com.braranor.baselibrary.data.invoice

import java.io.Serializable

/**
 * The invoice platform account returned by its login: the token and office used for later invoice
 * calls, and the account name and password kept with them.
 */
class InvoiceUserBean : Serializable {
    var invoiceToken: String? = null
    var officeId: String? = null
    var compCode: String? = null
    var userName: String? = null
    var passWord: String? = null
}
