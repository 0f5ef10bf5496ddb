/*
 * Holds a staff request; every property starts as an empty string and can be reassigned after
 * construction.
 */
package com.braranor.usercenter.data.protocol

class StaffReq() {
    var roleId: String = ""
    var mobileAreaCode: String = ""  //区号
    var userMobile: String = ""
    var userName: String = ""
    var userNo: String = ""
    var userPwd: String = ""
    var userSex: String = ""
    var oldPsw  :String = ""


    /**
     * Calls the empty constructor first, so userName, userSex and oldPsw stay empty;
     * mobileAreaCode is the last parameter, not the second.
     */
    constructor(
        roleId: String,
        userMobile: String,
        userNo: String,
        userPwd: String,
        mobileAreaCode: String,
    ) : this() {
        this.roleId = roleId
        this.userMobile = userMobile
        this.userNo = userNo
        this.userPwd = userPwd
        this.mobileAreaCode = mobileAreaCode
    }
}
