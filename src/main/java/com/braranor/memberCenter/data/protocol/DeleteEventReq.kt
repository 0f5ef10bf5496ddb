package com.braranor.memberCenter.data.protocol

/**
 *
 * @param braId:运营门店id
 * @param packId:套餐活动id（删除套餐活动时必传）
 * @param activityDeductionId:折扣活动id（删除折扣活动时必传）
 */
data class DeleteEventReq(
    var braId: String,
    var packId: String? = null,
    var activityDeductionId: String? = null
)
