/*
 * Serializable request to add or subtract a member's points, with operator and superior-user codes
 * and passwords.
 */
package com.braranor.memberCenter.data.protocol

import java.io.Serializable

/**
 * Every parameter defaults to null, so callers can build it empty and set only the fields they
 * need.
 */
data class AddIntegralRequest(
        var braId: String? = null,
        var memberId:String? = null,//会员id
        var merId: String? = null,//商家id
        var adminCode:String? = null,//上级用户编号
        var operatorCode: String? = null,//操作人用户编号
        var adminUserPassword: String? = null,//上级用户密码
        var operatorPwd: String? = null,//操作人密码
        var permission: String? = null,//权限
        var quantity: Int? = null,//加减积分
        var usrId: String? = null, //操作人用户id
        var operatorPassword: String?= null //操作用户密码
):Serializable
