/*
 * Upload container pairing catering goods with catering discounts; both lists default to null.
 */
package com.braranor.baselibrary.data.protocol

/**
 *  用于餐饮接口商品上传父容器
 */
class GoodsListVo {
    var data: List<CateringGoodInfo>? = null
    var discountList: List<CateringDiscountInfo>? = null
}
