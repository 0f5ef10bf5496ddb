package com.braranor.baselibrary.data.beans

/**
 * 评论申诉请求参数实体类
 */
class CommentAppealRequst {
    var commentId = ""//评论Id 必填
    var appealReason = ""//申诉理由 必填
    var images //图片地址    选填
            : String? = null
    /**
     * Nullable unlike commentId, but starts as an empty string rather than null.
     */
    var productCommentId: String? = ""//productCommentId-评论商品ID Id 必填

}
