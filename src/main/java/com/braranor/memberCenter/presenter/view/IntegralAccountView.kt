/*
 * Integral account screen contract: shows an IntegralAccountInfo, or an empty state when there is
 * none.
 */
package com.braranor.memberCenter.presenter.view

import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.memberCenter.data.protocol.IntegralAccountInfo

interface IntegralAccountView : BaseView {
    fun showAccount(account : IntegralAccountInfo)
    fun showAccountEmpty()
}
