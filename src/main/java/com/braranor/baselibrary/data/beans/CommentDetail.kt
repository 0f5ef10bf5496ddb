package com.braranor.baselibrary.data.beans

class CommentDetail {
    var orderId: String? = null //sting 订单号,可选
    var orderType: String? = null //integer 订单类型(0:外卖 1:快餐 2:堂食),可选
    var orderDetailId: String? = null //该笔订单中的商品项目Id,可选
    var productId: String? = null //商品id,可选
    /**
     * Required, so it starts empty instead of null; callers must fill it.
     */
    var userId = "" //用户id,必填
    var productCommentId //评论id,必填
            : String? = null
    var content = "" //介绍,继续填写评论
    var images //图片地址,可选
            : String? = null
    var merId: String? = null //商户Id,必选
    var braId: String? = null //门店id,可选
    /**
     * Null means the field is not set, which is different from 0 (unprocessed).
     */
    var likeStatus //点赞状态(赞,踩,数字值：0:未处理，1：点赞 2：点踩，可选）
            : Int? = null
    var likeContent //点赞时的额外内容，比如点赞时，用户选择的其他属性，可选
            : String? = null
    var unlikeContent //点踩时的额外内容，如点踩时，用户选择的其他属性，可选
            : String? = null
    /**
     * Defaults to 5, the top of the [0-5] range, when no star is set.
     */
    var star = 5 //评论星级 [0-5],默认为5
    var productName //商品名称,可选
            : String? = null
    var goodsPrice = 0.0 //商品价格,可选
    var merchantReply //商户回复,可选
            : String? = null
    var commentId //新评论id,可选
            : String? = null
}
