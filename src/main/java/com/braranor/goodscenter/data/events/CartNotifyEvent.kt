package com.braranor.goodscenter.data.events

import com.braranor.baselibrary.data.protocol.ProductInfo

/**
 * Carries one product; isDeleteIt chooses removal over an update.
 */
class CartNotifyEvent(
    //是否删除  还是更新
    var isDeleteIt: Boolean,
    //更新 or 删除 的数据
    var productInfo: ProductInfo
)
