/*
 * Holds one package's commit details, filled by copying seven fields from a MainPackageInnerInfo
 * when it is constructed.
 */
package com.braranor.memberCenter.data.protocol

class CommitPackageDtail(mainPackageInfo: MainPackageInnerInfo) {
    var packageId = ""  //门店SPU id
    var packageType = ""
    var detailMoney = 0.0 //单价
    var payType = ""    //支付方式
    var productName = ""    //组合产品名称
    var typeCode = "";
    var validTimes = 0L    //有效期

    /**
     * The constructor does not set these two, so they stay empty strings until assigned after
     * creation.
     */
    var braId = ""
    var braName = "";

    /**
     * Runs after the property initialisers above, so the copied values replace those defaults.
     */
    init {
        this.detailMoney = mainPackageInfo.detailMoney
        this.packageId = mainPackageInfo.packageId
        this.packageType = mainPackageInfo.packageType
        this.payType = mainPackageInfo.payType
        this.productName = mainPackageInfo.productName
        this.typeCode = mainPackageInfo.typeCode
        this.validTimes = mainPackageInfo.validTimes
    }
}
