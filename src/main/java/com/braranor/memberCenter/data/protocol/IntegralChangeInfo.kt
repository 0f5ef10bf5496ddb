package com.braranor.memberCenter.data.protocol

/**
 * @param braId:运营门店
 * @param braName:运营门店名字
 * @param recordId:积分记录id
 * @param changeType:1，充值赠送积分，2，消耗积分
 * @param consumeTime:消费时间（yyyy-MM-dd HH:mm:ss）
 * @param giftIntegral:本次积分变化值
 * @param operatorCode:操作账号，不用传
 * @param remark:积分消耗备注信息（如：消费金额xx元，活动抵扣xx）
 */
class IntegralChangeInfo {
    var braId = ""
    var braName = ""
    var recordId = ""
    var changeType = ""
    var consumeTime = ""
    /**
     * The change is a whole number; changeType tells whether it was gifted or consumed.
     */
    var giftIntegral = 0
    var operatorCode = ""
    var remark = ""
}
