/*
 * Wraps a coupon, catering good or product as a list item whose type the adapter reads through
 * getItemType. Each payload constructor delegates to the primary one with a fixed type and an
 * empty message, then sets its own payload field; the other payload fields stay null.
 */
package com.braranor.baselibrary.data.beans

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.braranor.baselibrary.data.protocol.CateringGoodInfo
import com.braranor.baselibrary.data.protocol.CouponInfo
import com.braranor.baselibrary.data.protocol.ProductInfo

class CommonItemEntity : MultiItemEntity {
    companion object{
        const val ITEM_TYPE1 = 0
        const val ITEM_TYPE2 = 1
        const val ITEM_TYPE3 = 2
        const val ITEM_TYPE4 = 3
    }

    var itemPosition = 0
    var msg: String? = null

    var cateringGoodInfo:CateringGoodInfo?=null
    var productInfo:ProductInfo?=null
    var couponInfo:CouponInfo?=null

    constructor(itemPosition: Int, msg: String) {
        this.itemPosition = itemPosition
        this.msg = msg
    }

    constructor(couponInfo: CouponInfo) : this(ITEM_TYPE1, "") {
        this.couponInfo=couponInfo
    }

    constructor(cateringGoodInfo: CateringGoodInfo) : this(ITEM_TYPE2, "") {
        this.cateringGoodInfo=cateringGoodInfo
    }

    /**
     * Products share ITEM_TYPE2 with catering goods, so readers must check which payload field is
     * non-null.
     */
    constructor(cateringGoodInfo: ProductInfo) : this(ITEM_TYPE2, "") {
        this.productInfo=cateringGoodInfo
    }

    override fun getItemType(): Int {
        return itemPosition
    }
}
