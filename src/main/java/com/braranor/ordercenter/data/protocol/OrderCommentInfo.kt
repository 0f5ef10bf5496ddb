/*
 * Mutable comment record where every field has a default, so a no-argument instance starts with
 * zeros and empty strings.
 */
package com.braranor.ordercenter.data.protocol

class OrderCommentInfo {
    var appealFlag: Int = 0
    /**
     * The only nullable field; it stays null until a list is assigned.
     */
    var productCommentList: MutableList<FoodCommentInfo>? = null
    var star: Double = 0.0
    var unlike: Int = 0
    var merchantReply: String = ""
    var images: String = ""
    var orderId: String = ""
    var userId: String = ""
    var userName: String = ""
    var userImages: String = ""
    var commentId: String = ""
    var createTime: String = ""
    var content: String = ""
}
