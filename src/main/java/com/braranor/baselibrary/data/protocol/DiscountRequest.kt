/*
 * Mutable discount request; every field defaults to null, so a no-argument call leaves each field
 * unset until assigned.
 */
package com.braranor.baselibrary.data.protocol

class DiscountRequest (
    var discountIds: MutableList<String>? = null,//打折ID列表
    var discountId: String? = null,//商品打折ID
    var discountName: String? = null,//折扣名称
    var discountAmount: String? = null,//实际折扣金额
    var discountPercentage: Double? = null,//折扣百分比
    var discountType: Int? = null,//折扣类型
    var isDiscountSrv:Int? = null
)
