/*
 * Package order screen contract: shows a List of MainPackageInnerInfo orders, an error or a plain
 * message string, and a PackageOrderListReq query.
 */
package com.braranor.memberCenter.presenter.view

import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.memberCenter.data.protocol.MainPackageInnerInfo
import com.braranor.memberCenter.data.protocol.PackageOrderListReq

interface PackageOrderView : BaseView {
    fun showPackageOrders(orders: List<MainPackageInnerInfo>)
    fun showPackageOrderError(msg: String)
    fun showPackageOrderQuery(packageOrderListReq: PackageOrderListReq)
    fun showPackageOrderMessage(msg: String)

}
