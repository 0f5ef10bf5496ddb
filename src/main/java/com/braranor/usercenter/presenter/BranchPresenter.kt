/*
 * Holds only an injectable UserCenterApi for a UserCenterComponent view and issues no requests
 * itself.
 */
package com.braranor.usercenter.presenter

import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.usercenter.callback.UserCenterComponent
import com.braranor.usercenter.service.UserCenterApi

class BranchPresenter : BasePresenter<UserCenterComponent>() {

    lateinit var userService: UserCenterApi

}
