/*
 * Mutable holder of merchant and branch ids, apply type, payment types, ID card pictures, tax and
 * licence fields, and settlement bank account details. The constructor takes plain parameters
 * rather than properties. Its init block copies each one into a mutable field of the same name, so
 * every field can still be reassigned after construction.
 */
package com.braranor.usercenter.data.protocol

class OpenPayFunReq(
    merId: String,
    braId: String,
    applyType: String,
    individualBusiness: String,
    paymentType: List<String>?,
    idCardFrontPic: String,
    idCardBackPic: String,
    stlBankName: String,
    stlBank: String,
    stlCnapsName: String,
    stlCnaps: String,
    stlName: String,
    stlAcc: String,
    passbook: String,
    braName: String?
    ) {
    var merId: String = ""
    var braId: String = ""
    var applyType: String = ""
    var individualBusiness: String = ""
    var paymentType: List<String>? = null
    var idCardFrontPic: String = ""
    var idCardBackPic: String = ""
    /**
     * registerCertificate, taxDeclaration, taxNo and bizLic have no constructor parameter, so they
     * keep these null or empty defaults unless assigned later.
     */
    var registerCertificate: List<String>? = null
    var taxDeclaration: String = ""
    var taxNo: String = ""
    var bizLic: String = ""
    var passbook: String = ""
    var stlBank: String = ""
    var stlBankName: String = ""
    var stlCnaps: String = ""
    var stlCnapsName: String = ""
    var stlAcc: String = ""
    var stlName: String = ""
    var braName: String? = null

    /**
     * Runs after the property initializers above, so each default is overwritten by its argument.
     * The this. prefix is needed because the parameters shadow the fields.
     */
    init {
        this.merId = merId
        this.braId = braId
        this.applyType = applyType
        this.individualBusiness = individualBusiness
        this.paymentType = paymentType
        this.idCardFrontPic = idCardFrontPic
        this.idCardBackPic = idCardBackPic
        this.stlBankName = stlBankName
        this.stlBank = stlBank
        this.stlCnapsName = stlCnapsName
        this.stlCnaps = stlCnaps
        this.stlName = stlName
        this.stlAcc = stlAcc
        this.passbook = passbook
        this.braName = braName
    }


}
