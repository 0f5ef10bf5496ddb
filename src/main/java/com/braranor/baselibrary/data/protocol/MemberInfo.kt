package com.braranor.baselibrary.data.protocol

import java.io.Serializable

/**
 * description : 会员信息
 */
class MemberInfo:Serializable {
    var userId:String=""
    var memberId:String=""
    var userName:String=""
    var sex: String=""//性别
    var cityCode: String=""
    var address: String=""//地址
    var phoneAreaCode: String=""//手机号码区号
    var mobileNumber: String=""//手机号码
    var birthday: String =""//生日
    var merId: String=""
    var createTime: String =""
    var lastConsumeTime: String =""//最后消费时间
    var consumeAmount:Double=0.0//消费总金额
    var consumeFrequency:Int=0//消费总次数
    var obtainIntegral: String =""//累计获得积分
    var integral:Double=0.0//当前积分
    var balance:Double=0.0//余额
    var remark: String =""
    var cityName: String =""
    var memberSource: String=""//会员来源
    var growthValue: String =""//成长值
    var expiryDate: String=""//会员有效期
    var expiryDateType:String=""//会员有效期类型
    var rechargeAmount:Double=0.0//充值总金额
    var usableCouponQuantity:Int=0//可使用优惠券数量
    var memberNumber: String=""//会员卡号
    /**
     * Null when no grade is attached; MemberGradeInfo instances match on gradeId only.
     */
    var memberGrade: MemberGradeInfo?=null//等级
    /**
     * This is a plain class, so two MemberInfo objects are equal only when they are the same
     * reference.
     */
    var isSelected=false



}
