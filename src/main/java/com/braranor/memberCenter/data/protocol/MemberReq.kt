/*
 * Request data for a member record: the constructor takes the mobile number and sex, and every
 * other field is set afterwards through its mutable property.
 */
package com.braranor.memberCenter.data.protocol

class MemberReq(mobileNumber: String, sex: String) {

    var address: String? = null
    var birthday: String? = null
    var cityCode: String? = null
    var cityName: String? = null
    var plateform: String? = null
    var registerSource: String? = null
    var smsCode: String? = null
    var userName: String? = null
    var expiryDate: String = ""
    var expiryDateType: String = ""
    var memberGradeId: String = ""
    var mobileNumber: String = ""
    var phoneAreaCode: String = ""
    var remark: String = ""
    var sex: String = ""

    /**
     * The constructor parameters are not properties, so they are copied into the fields here.
     */
    init {
        this.mobileNumber = mobileNumber
        this.sex = sex
    }
}
