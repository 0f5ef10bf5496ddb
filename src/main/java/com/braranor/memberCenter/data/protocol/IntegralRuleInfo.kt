/*
 * Mutable integral rule settings for a store; consume and recharge rules share IntegralInnerRule
 * and stay null until set.
 */
package com.braranor.memberCenter.data.protocol

class IntegralRuleInfo {
    var braId = ""
    var createTime = ""
    var merId = ""
    var ruleId = ""
    var updateTime = ""
    var cardGift: Int = 0
    var consumeRule: IntegralInnerRule? = null
    var deductIntegral: Int = 0
    var deductPercentage: Double = 0.toDouble()
    var rechargeRule: IntegralInnerRule? = null
}
