package com.braranor.baselibrary.data.beans

/**
 * 评论回复请求参数实体类
 */
class CommentReplyRequst {
    var commentId = ""//评论id =必填
    var productCommentId = "" //评论商品id= 必填
    /**
     * The 100-character and allowed-character limits are not checked in this class.
     */
    var merchantReply = "" //商家回复内容（最多100字,只能输入中文、英文和数字）必填

}
