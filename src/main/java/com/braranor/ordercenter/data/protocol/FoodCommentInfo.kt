/*
 * Holds a comment on an ordered product: star rating, like and unlike text, and product name and
 * image. Strings default to empty and star defaults to 0.0, so likeStatus is the only field a
 * reader must null-check.
 */
package com.braranor.ordercenter.data.protocol

class FoodCommentInfo {
    /**
     * 评论ID
     */
    var commentId: String = ""

    /**
     * 喜欢状态
     */
    var likeStatus: String? = null

    /**
     * 喜欢内容
     */
    var likeContent: String = ""

    /**
     * 订单ID
     */
    var orderId: String = ""

    /**
     * 商品图片
     */
    var productImage: String = ""

    /**
     * 商品名称
     */
    var productName: String = ""

    /**
     * 星级
     */
    var star: Double = 0.0

    /**
     * 不喜欢内容
     */
    var unlikeContent: String = ""
}
