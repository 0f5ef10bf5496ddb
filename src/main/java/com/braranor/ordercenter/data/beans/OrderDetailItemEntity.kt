/*
 * Lets a multi-type list adapter choose a layout for each row. The constructor value is returned
 * unchanged as the item type, so callers pass one of the companion constants.
 */
package com.braranor.ordercenter.data.beans

import com.chad.library.adapter.base.entity.MultiItemEntity

class OrderDetailItemEntity(var itemPosition: Int) :
    MultiItemEntity {

    companion object {
        const val ORDER_HEADER = 0 //头部
        const val NET_ORDER_HEADER = 1 //网络订单头部
        const val ORDER_CONTENT = 2 //中间内容
        const val ORDER_FOOT = 3//尾部
        const val RETURN_ORDER_SUCCESS_HEADER = 4//退货订单头部
        const val RETURN_ORDER_SUCCESS_BODY = 5//退货订单body
        const val AFTER_SALE_ORDER_HEADER = 6//售后订单头部
        const val AFTER_SALE_ORDER_BODY = 7//售后订单body
        const val ITEM_NULL_VIEW = 8  //空item

    }

    /**
     * There is no range check: any Int becomes the type, so ITEM_NULL_VIEW (8) yields 8.
     */
    override fun getItemType(): Int {
        return itemPosition
    }
}
