/*
 * Holds the form data gathered while applying to open payment functions: apply type, chosen pay
 * ways, ID card and passbook images, settlement name and account, tax and licence details, and the
 * selected bank and branch. Every field is mutable, so it can be filled in one value at a time.
 */
package com.braranor.usercenter.data.beans

import com.braranor.usercenter.data.protocol.BankBranchInfo
import com.braranor.usercenter.data.protocol.BankInfo
import com.braranor.usercenter.data.protocol.PayWayForOpenInfo

class OpenPayFunCache {
    /**
     * Defaults to "all", and individualBusiness defaults to "0".
     */
    var applyType: String = "all"
    var individualBusiness: String = "0"
    var paymentType: List<PayWayForOpenInfo>? = null
    var idCardFrontPic: UpLoadImgBean? = null
    var idCardBackPic: UpLoadImgBean? = null
    var stlName: String? = null
    var stlAcc: String? = null
    var passbook: UpLoadImgBean? = null
    var registerCertificate: List<UpLoadImgBean>? = null
    var taxNo: String? = null
    var taxDeclaration: UpLoadImgBean? = null
    var bizLic: String? = null
    var bankInfo: BankInfo? = null
    var mBankBranchInfo: BankBranchInfo? = null


    constructor()

    /**
     * Sets only the listed fields, so registerCertificate, taxNo, taxDeclaration and bizLic keep
     * their null defaults.
     */
    constructor(applyType: String, individualBusiness: String, paymentType: List<PayWayForOpenInfo>?, idCardFrontPic: UpLoadImgBean?, idCardBackPic: UpLoadImgBean?, stlName: String?, stlAcc: String?, passbook: UpLoadImgBean?, bankInfo: BankInfo?,mBankBranchInfo: BankBranchInfo?) : this(){
        this.applyType = applyType
        this.individualBusiness = individualBusiness
        this.paymentType = paymentType
        this.idCardFrontPic = idCardFrontPic
        this.idCardBackPic = idCardBackPic
        this.stlName = stlName
        this.stlAcc = stlAcc
        this.passbook = passbook
        this.bankInfo = bankInfo
        this.mBankBranchInfo = mBankBranchInfo
    }
}
