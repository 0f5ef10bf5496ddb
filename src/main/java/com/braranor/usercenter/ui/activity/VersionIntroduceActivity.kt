package com.braranor.usercenter.ui.activity

import com.gyf.barlibrary.d
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.usercenter.R
import com.braranor.usercenter.di.component.DaggerUserCenterComponent
import com.braranor.usercenter.di2.UserServiceProvider
import com.braranor.usercenter.presenter.BranchPresenter
import com.braranor.usercenter.presenter.callback.UserCenterComponent
import kotlinx.android.synthetic.main.activity_version_introduce.*

class VersionIntroduceActivity : BaseMvpActivity<BranchPresenter>(), UserCenterComponent {
    // Builds the component and injects this activity; mPresenter only exists after this call, so
    // the view is attached afterwards.
    override fun injectComponent() {
        DaggerUserCenterComponent.builder().baseComponent(mActivityComponent).userServiceProvider(UserServiceProvider()).build().injectVersionIntroduce(this)
        mPresenter.mView = this
    }

    override fun getLayoutId(): Int = R.layout.activity_version_introduce

    override fun initStatusBar() {
        // headerBar comes from activity_version_introduce, so getLayoutId must keep a view with
        // that id.
        d.a(this, headerBar)
    }

}
