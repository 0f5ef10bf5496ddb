package com.braranor.memberCenter.data.protocol

/**
 * @param braId:门店id
 * @param braName:门店名字
 * @param integralNum:积分
 * @param integralStatus:1：已使用（积分减少）2：未使用（积分增加）
 * @param integralType:积分类型0:无积分特惠 1:第三方积分;2:有积分特惠 3：充值积分（赠送）;4:充值积分（支付）;5:人工调整(增加);6:人工调整(减少); 7：取消订单扣回积分 8 :失效（无效积分）  10 : 第三方积分代金券抵用
 * @param lbNum:联邦币数量
 * @param orderNo:订单号
 * @param userId:操作人id
 */
data class IntegralAccountInfo(
    var braId: String = "",
    var braName: String = "",
    var integralNum: Double = 0.0,
    var integralStatus: String = "",
    /**
     * 0:无积分特惠
     * 1:第三方积分
     * 2:有积分特惠
     * 3：充值积分（赠送）
     * 4:充值积分（支付）
     * 5:人工调整(增加)
     * 6:人工调整(减少)
     * 7：取消订单扣回积分
     * 8 :失效（无效积分）
     * 10 : 第三方积分代金券抵用
     */
    var integralType: String = "",
    var lbNum: String = "",
    var orderNo: String = "",
    var userId: String = ""
)
