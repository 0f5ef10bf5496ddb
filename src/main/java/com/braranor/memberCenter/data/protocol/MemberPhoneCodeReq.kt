/*
 * Serializable phone-code request; mobile number and area code may be null, and action defaults to
 * registerMember.
 */
package com.braranor.memberCenter.data.protocol

import java.io.Serializable

data class MemberPhoneCodeReq(
        /**
         * mobileNumber	成员手机号
         * phoneAreaCode	手机号区号
         * braId	门店id
         * merId
         */
        var mobileNumber: String?,
        var phoneAreaCode: String?,
        var braId: String,
        var merId: String,
        var action: String = "registerMember"
) : Serializable
