/*
 * Settings request whose braId and merId are read from SharedPrefs when it is built. Its three
 * switches stay null until set.
 */
package com.braranor.usercenter.data.protocol

import com.braranor.baselibrary.utils.SharedPrefs

class CommonSetReq constructor() {
    var braId: String = SharedPrefs.getString("SP_BARID")
    var merId: String = SharedPrefs.getString("SP_MERID")
    /**
     * 优惠券预警开关 1：开，0：关
     */
    var couponWarnSwitch:String? = null
    /**
     * 商品售罄预警开关
     */
    var stockSaleSwitch:String? = null
    /**
     * 语音提示开关
     */
    var voiceRemindSwitch:String? = null
}
