/*
 * Shows a screen with only a header bar, using the MVP base class with an empty presenter.
 * initPresenter builds the injection component from the activity component and a
 * RetailServiceModule, then injects this activity, which fills mPresenter.
 */
package com.braranor.umebiz.ui.activity

import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.umebiz.R
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.presenter.EmptyPresenter
import com.braranor.umebiz.view.PresenterComponent
import kotlinx.android.synthetic.main.activity_open_cashbox_list.*

class OpenCashBoxListActivity : BaseMvpActivity<EmptyPresenter>(), PresenterComponent {

    override val layoutId: Int
        get() = R.layout.activity_open_cashbox_list

    override fun initPresenter() {
        AppComponentImpl.provideBuilder().baseModule(activityComponent)
            .appModule(RetailServiceModule()).build().inject(this)
        // mPresenter is usable only after inject.
        mPresenter.view = this
    }

    override fun initView() {
        initTopBar(hbOpenCashBox)
    }
}
