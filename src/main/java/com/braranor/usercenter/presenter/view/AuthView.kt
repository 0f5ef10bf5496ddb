/*
 * Adds openMainPage to the inherited CheckInOutCallback methods, so one view implements both.
 */
package com.braranor.usercenter.presenter.view

import com.braranor.usercenter.callback.CheckInOutCallback

/**
 * The login screen: the login and check-in/out results of AuthPresenter, and opening the main page.
 */
interface AuthView : CheckInOutCallback {
    fun openMainPage()
}
