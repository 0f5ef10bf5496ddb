/*
 * Newer present screen contract: shows the present's NewerPresentInfoData, a ListData page of its
 * effects, or an empty state, and lets a presenter hide the screen's loading.
 */
package com.braranor.memberCenter.presenter.view

import com.braranor.baselibrary.data.protocol.ListData
import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.memberCenter.data.protocol.NewerPresentEffectInfo
import com.braranor.memberCenter.data.protocol.NewerPresentInfoData

interface NewerPresentView  : BaseView {
    fun showPresentInfo(present : NewerPresentInfoData)
    fun showPresentEffects(effects : ListData<NewerPresentEffectInfo>)
    fun showPresentEmpty()
    fun hidePresentLoading()
}
