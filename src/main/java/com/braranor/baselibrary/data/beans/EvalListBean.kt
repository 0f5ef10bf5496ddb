/*
 * Holds a page of review items; total and toReplyNum start at 0 and the list starts as null.
 */
package com.braranor.baselibrary.data.beans

import java.io.Serializable

/** One page of product reviews, with the number still waiting for a reply. */
class EvalListBean : Serializable {
    var total: Int = 0
    var toReplyNum: Int = 0
    var productCommentList: List<CommentItemBean>? = null
}
