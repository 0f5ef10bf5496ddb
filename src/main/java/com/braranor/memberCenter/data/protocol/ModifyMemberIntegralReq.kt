package com.braranor.memberCenter.data.protocol

/**
 * Callers that omit isSendNotify send "Y"; quantity is never checked as numeric here.
 */
data class ModifyMemberIntegralReq(
        var quantity: String,  //	是	String	积分数量，用于充值和扣减
        var operatorCode: String,  // 是	String	操作人的code
        var memberId: String,   //是	String	会员信息的ID
        var remark: String,   //是	String	备注信息
        var isSendNotify: String = "Y" //	是	String	是否要发送微信消息，默认为Y，Y（是）、N（否）
)
