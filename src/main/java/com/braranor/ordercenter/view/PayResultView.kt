/*
 * Declares the payment callbacks: a normal result, a card result, a QR-code payload, store and
 * package data, and an error given as a plain string. None has a default body.
 */
package com.braranor.ordercenter.view

import com.braranor.ordercenter.data.protocol.CardPayResponse
import com.braranor.ordercenter.data.protocol.EWMInfo
import com.braranor.ordercenter.data.protocol.PackageInfo
import com.braranor.ordercenter.data.protocol.PayResponse
import com.braranor.ordercenter.data.protocol.PayStoreInfo
import com.braranor.baselibrary.mvp.view.BaseView

interface PayResultView: BaseView {

    fun showPayResult(payResult: PayResponse)

    fun showPayError(msg: String)

    fun showEwmCode(ewmInfo: EWMInfo)

    fun showPayStore(payStore: PayStoreInfo)

    fun showPackageInfo(packageInfo: PackageInfo)

    /**
     * Card payments report through CardPayResponse, separate from the PayResponse passed to
     * showPayResult.
     */
    fun showCardPayResult(payResult: CardPayResponse)
}
