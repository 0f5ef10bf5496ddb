/*
 * Immutable request holding braId and integralNum for an integral charge.
 */
package com.braranor.memberCenter.data.protocol

data class IntegralChargeReq(
        val braId: String,//门店id
        val integralNum: Long//充值积分数
) {
}
