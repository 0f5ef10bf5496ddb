/*
 * Integral rule screen contract: shows an IntegralRuleInfo, or an empty state instead.
 */
package com.braranor.memberCenter.presenter.view

import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.memberCenter.data.protocol.IntegralRuleInfo

interface IntegralRuleView : BaseView{
    fun showRule(rule : IntegralRuleInfo)
    fun showRuleEmpty()
}
