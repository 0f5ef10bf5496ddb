/*
 * Integral consume rule screen contract: shows the rule or its empty state, lists activity effects
 * as ListData, and lets a presenter hide the screen's own loading indicator.
 */
package com.braranor.memberCenter.presenter.view

import com.braranor.baselibrary.data.protocol.ListData
import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.memberCenter.data.protocol.IntegralActivityEffectInfo
import com.braranor.memberCenter.data.protocol.IntegralConsumeRuleData

interface IntegralConsumeRuleView  : BaseView{
    fun showConsumeRule(rule: IntegralConsumeRuleData)
    fun showConsumeRuleEmpty()
    fun showActivityEffects(effect: ListData<IntegralActivityEffectInfo>)
    fun hideConsumeRuleLoading()
}
