/*
 * Declares one callback through which an implementer of BaseView receives an after-sale order
 * detail.
 */
package com.braranor.ordercenter.view

import com.braranor.ordercenter.data.protocol.AfterSaledOrderDetailInfo
import com.braranor.baselibrary.mvp.view.BaseView

interface AfterSaleView : BaseView {

    /**
     * 展示售后详情
     *
     * @param info 售后详情
     */
    fun showAfterSaleInfo(info: AfterSaledOrderDetailInfo)

}
