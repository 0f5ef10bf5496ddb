package com.braranor.baselibrary.data.event

/**
 * #说明: 增加优惠价通知
 */
class AddCouponEvent()
