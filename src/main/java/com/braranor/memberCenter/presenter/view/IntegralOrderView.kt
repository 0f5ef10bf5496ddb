/*
 * Integral order screen contract: one callback shows an order's detail, and another shows the
 * result of committing a charge order.
 */
package com.braranor.memberCenter.presenter.view

import com.braranor.baselibrary.data.protocol.UmeIntegralOrderDetailInfo
import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.memberCenter.data.protocol.IntegralChargeCommitOrderInfo

interface IntegralOrderView : BaseView {
    fun showOrderDetail(orderDetail: UmeIntegralOrderDetailInfo)
    fun showChargeCommitted(commitInfo: IntegralChargeCommitOrderInfo)

}
