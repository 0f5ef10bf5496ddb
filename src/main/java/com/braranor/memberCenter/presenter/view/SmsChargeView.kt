/*
 * Callbacks driven by PushMessagePresenter: confirmation of a sent push, and the current SMS
 * count.
 */
package com.braranor.memberCenter.presenter.view

import com.braranor.baselibrary.mvp.view.BaseView

interface SmsChargeView : BaseView {
    fun onSmsChargeSent()
    fun showSmsCount(count: Int)
}
