/*
 * Mutable push record holder pairing attached coupons and products with push details.
 */
package com.braranor.memberCenter.data.protocol

import com.braranor.baselibrary.data.protocol.CouponInfo
import com.braranor.baselibrary.data.protocol.ProductInfo

class POSPushRecordInfo{
    /**
     * Both lists stay null until assigned.
     */
    var couponDtoList:List<CouponInfo>? = null
    var goodsQueryVoList:List<ProductInfo>? = null
    var braId = ""
    var merId = ""
    var platform = ""
    var content = ""
    /**
     * Starts at -1, as does pushCount.
     */
    var searchId = -1
    var pushCount = -1
    var pushChannel = ""
    var pushFlag = ""
    var pushTime = ""
    var createdBy = ""
}
