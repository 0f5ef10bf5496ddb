/*
 * Request body carrying a grade ID and a member ID, both required, plus optional profile fields
 * that default to null.
 */
package com.braranor.memberCenter.data.protocol

data class UpdateMemberGradeReq(
    var memberGradeId: String,
    var memberId: String,
    var remark: String? = null,
    var birthday: String? = null,
    var sex: String? = null,
    var address: String? = null,
    var cityCode: String? = null,
    var cityName: String? = null,
    var mobileNumber: String?= null,
    var phoneAreaCode: String?= null,
    var userName: String?= null,
)
