package com.braranor.baselibrary.data.beans

/**
 * 评论列表item bean
 */
class CommentItemBean {
    var createTime = "" //评论创建时间
    var userName = "" //用户昵称
    var orderId //订单编号
            : String? = null
    var orderNo //订单id
            : String? = null
    var orderType //订单类型（0:外卖 1:快餐 2:堂食)
            : String? = null
    var productId //商品编号
            : String? = null
    var userId = "" //用户Id
    /**
     * This identifies the comment itself; commentId below is a separate reply id and may be null.
     */
    var productCommentId //评论id
            : String? = null
    var content //评论内容
            : String? = null
    var productImage = "" //商品图片地址
    var merId //商户编号id
            : String? = null
    var braId //门店id
            : String? = null
    /**
     * A Double here, whereas CommentDetail.star is an Int, so copying between them needs a
     * conversion.
     */
    var star = 5.0 //商品星级评
    var productName //产品名字
            : String? = null
    var goodsPrice = 0.0 //商品价格
    var merchantReply //商户回复内容
            : String? = null
    var orderDetailId //该笔订单中的商品项目Id
            : String? = null
    var images //图片地址
            : String? = null
    var likeContent //点赞内容（获取评论商品时用户选中的其他占比）
            : String? = null
    var unlikeContent //点踩内容（获取评论商品时用户选中的其他占比）
            : String? = null
    /**
     * Null means no status was given; 0, 1 and 2 are the set values.
     */
    var likeStatus //点赞状态(赞,踩,数字值：0:未处理，1：点赞 2：点踩，可选）
            : Int? = null
    var mobileNumber //手机号
            : String? = null
    var appealFlag = 0 //0:没有申诉 1:已申诉
    var commentId //评论回复id
            : String? = null
}
