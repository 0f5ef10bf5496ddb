/*
 * Serializable profile of a phone number's owner, with a member-status flag.
 */
package com.braranor.memberCenter.data.protocol

import java.io.Serializable

data class CheckPhoneInfo(
    var avatar: String? = null,
    var birthday: String? = null,
    var cityCode: String? = null,
    var cityName: String? = null,
    var isMemberStatus: String,
    var areaCode: String? = null,
    var mobileNumber: String? = null,
    var nickname: String? = null,
    var sex: String? = null
):Serializable
