/*
 * Describes a bank branch with its bank type, region, contact and address fields, all of them
 * empty strings by default, plus an isSelected flag.
 */
package com.braranor.usercenter.data.protocol

class BankBranchInfo constructor() {
    var isSelected =false
    /**
     * 行别编号
     */
    var bankCode = ""
        /**
     * 行别名称
     */
    var bankName  = ""
    /**
     * 行别编号
     */
    var bankParentCode  = ""
     /**
     * 区域编码
     */
    var areaCode  = ""
    /**
     * 省份编号
     */
    var bankProId  = ""
    /**
     * 省份名称
     */
    var bankPro  = ""
    /**
     * 城市id
     */
    var bankCityId  = ""
    /**
     * 城市名称
     */
    var bankCity  =""
    /**
     * 联行号
     */
    var subBranch  = ""
     /**
     * 银行地址
     */
    var bankAddress  = ""
     /**
     * 电话号码
     */
    var bankTelephone  = ""
    /**
     * 国家编号
     */
    var bankCountryId  = ""
     /**
     * 国家名称
     */
    var bankCountry  = ""
      /**
     * 区域id(区划码)
     */
    var areaPath  = ""
         /**
     * 区域名称（/省名称/市名称/区名称）
     */
    var areaPathName  = ""
    /**
     * 省份名称
     */
    var provName  = ""
    /**
     * 国家名称
     */
    var countryName  = ""
    /**
     * 城市名称
     */
    var cityName  = ""

    /**
     * The bankCode argument is stored in bankParentCode, not in bankCode, which stays empty. Only
     * bankParentCode and bankName are set here.
     */
    constructor(bankCode: String, bankName: String):this(){
        this.bankParentCode = bankCode
        this.bankName = bankName
    }
}
