package com.braranor.umebiz.data.protocol

/**
 * Description 考勤相关受限制的请求对象
 */
class CheckInRsp{
    /**
     * Holds serialized JSON whose type is named by bean, not a parsed object.
     */
    var data:String? = null     // json生成的字符串类型
    var bean:String? = null     // 对应的bean类型
    var checkType:String? = null    // 签到 = checkIn    签退 = checkOut
    var employeeNo:String? = null
    var merName:String? = null
    var merId:String? = null
    var password:String? = null     // 管理员密码
}
