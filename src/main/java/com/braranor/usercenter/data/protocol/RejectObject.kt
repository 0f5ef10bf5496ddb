/*
 * A plain mutable holder whose properties all start as empty strings rather than null, so callers
 * can test each one with isEmpty without a null check.
 */
package com.braranor.usercenter.data.protocol

/**
 * Reasons a payment application was sent back, one per field; an empty reason means the
 * field was accepted.
 */
class RejectObject {
    var applyType: String = ""
    var paymentTypeReject: String = ""
    var idCardFrontPic: String = ""
    var idCardBackPic: String = ""
    var bizLic: String = ""
    var taxNo: String = ""
    var registerCertificateReject: String = ""
    var taxDeclaration: String = ""
    var stlBankName: String = ""
    var stlCnapsName: String = ""
    var stlAcc: String = ""
    var stlName: String = ""
    var passbook: String = ""
    var braName: String = ""
}
