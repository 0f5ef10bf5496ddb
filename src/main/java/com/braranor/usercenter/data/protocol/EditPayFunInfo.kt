/*
 * Mutable holder filled field by field: string fields start empty, while picture, list and
 * rejection fields start null until set.
 */
package com.braranor.usercenter.data.protocol

/**
 * Not a data class, so instances compare by reference and print without field values.
 */
class EditPayFunInfo {
    var applyType: String = ""
    var merId: String = ""
    var individualBusiness: String = ""
    var merName: String = ""
    var braId: String = ""
    var braName: String = ""
    var bizLic: String = ""
    var taxNo: String = ""
    var stlAcc:String = ""
    var stlBank:String = ""
    var stlName:String = ""
    var stlBankName:String = ""
    var stlCnapsName:String = ""
    var stlCnaps:String = ""
    var registerCertificate:List<PicObj>? = null
    var taxDeclaration: PicObj? = null
    var idCardFrontPic: PicObj? = null
    var idCardBackPic: PicObj? = null
    var passbook: PicObj? = null
    var paymentType: List<String>? = null
    var rejectReason: RejectObject? = null
}
