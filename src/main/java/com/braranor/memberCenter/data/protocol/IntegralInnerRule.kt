package com.braranor.memberCenter.data.protocol

//rechargeRule //充值规则  消费规则
class IntegralInnerRule {
    /**
     * One shape serves both consume and recharge rules; unset fields are zero.
     */
    var amountQuantity = 0       //消费金额数量 | 充值金额数量
    var giftIntegral = 0//赠送积分
}
