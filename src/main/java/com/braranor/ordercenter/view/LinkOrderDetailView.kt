/*
 * Declares one callback through which an implementer of BaseView receives a linked-order detail
 * from the base library.
 */
package com.braranor.ordercenter.view

import com.braranor.baselibrary.data.protocol.LinkOrderDetailInfo
import com.braranor.baselibrary.mvp.view.BaseView

interface LinkOrderDetailView : BaseView {
    /**
     * 显示关联订单详情信息
     *
     * @param linkOrderDetail 关联订单详情信息
     */
    fun showLinkOrderDetail(linkOrderDetail: LinkOrderDetailInfo)

}
