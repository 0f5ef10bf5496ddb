/*
 * Mutable holder for a bank card's type, validity date, bank name and number.
 */
package com.braranor.ordercenter.data.protocol

class AutoCardInfo {
    var bank_card_type: Int = 0
    var valid_date: String = ""
    var bank_name: String = ""
    var bank_card_number: String = ""
}
