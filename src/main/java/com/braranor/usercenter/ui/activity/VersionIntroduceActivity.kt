/*
 * Backs the version introduction screen with no logic of its own: initPresenter builds a
 * UserCenterComponent from the activity component and a UserServiceProvider module and injects
 * this activity, then sets the presenter's view to it, while initView hands headerBar to
 * ImmersionBar.
 */
package com.braranor.usercenter.ui.activity

import com.gyf.barlibrary.ImmersionBar
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.usercenter.R
import com.braranor.usercenter.injection.component.UserCenterComponent
import com.braranor.usercenter.di.UserServiceProvider
import com.braranor.usercenter.presenter.BranchPresenter
import com.braranor.usercenter.callback.UserCenterComponent as UserCenterView
import kotlinx.android.synthetic.main.activity_version_introduce.*

class VersionIntroduceActivity : BaseMvpActivity<BranchPresenter>(), UserCenterView {
    override fun initPresenter() {
        UserCenterComponent.builder().setBaseComponent(activityComponent).setUserCenterModule(UserServiceProvider()).build().injectVersionIntroduce(this)
        // Follows the inject call so that the presenter it fills in gets this activity as its
        // view.
        mPresenter.view = this
    }

    override val layoutId: Int = R.layout.activity_version_introduce

    override fun initView() {
        // headerBar comes from activity_version_introduce, so layoutId must keep a view with
        // that id.
        ImmersionBar.setTitleBar(this, headerBar)
    }

}
