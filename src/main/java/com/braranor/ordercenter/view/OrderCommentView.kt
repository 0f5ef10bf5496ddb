/*
 * Declares a refresh hook and a callback for order comments. The comments arrive wrapped in
 * ListData, not as a plain List.
 */
package com.braranor.ordercenter.view

import com.braranor.baselibrary.data.protocol.ListData
import com.braranor.ordercenter.data.protocol.OrderCommentInfo
import com.braranor.baselibrary.mvp.view.BaseView

interface OrderCommentView : BaseView {

    /**
     * 刷新评价
     *
     */
    fun refreshComments()

    /**
     * 展示评价
     *
     * @param commentList 评价列表
     */
    fun showOrderComments(commentList: ListData<OrderCommentInfo>)

}
