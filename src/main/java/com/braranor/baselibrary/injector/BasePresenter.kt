/*
 * Base for presenters: holds the view, lifecycle provider and context, and offers network checks
 * that report a missing connection to the view as a BaseException with code -1 and the net_error
 * string. Each check returns true when connected and false otherwise, so callers can skip the
 * request.
 */
package com.braranor.baselibrary.injector

import android.content.Context
import com.trello.rxlifecycle.LifecycleProvider
import com.braranor.baselibrary.R
import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.baselibrary.rx.BaseException
import com.braranor.baselibrary.utils.NetworkUtils

open class BasePresenter<T : BaseView>() {

    /**
     * view, lifecycleProvider and context are lateinit and must be assigned before any check
     * below runs, or the read throws.
     */
    lateinit var view: T

    lateinit var lifecycleProvider: LifecycleProvider<*>
    lateinit var context: Context

    /**
     * 判断网络 网络好的话隐藏加载框
     */
    fun checkNetworkAndHideLoading(): Boolean {
        if (NetworkUtils.isNetworkConnected(this@BasePresenter.context)) {
            this@BasePresenter.view.hideLoading()
            return true
        } else {
            val errorMsg = this@BasePresenter.context.getString(R.string.net_error)
            this@BasePresenter.view.showError(BaseException(-1, errorMsg))
            return false
        }
    }
    /**
     * Like checkNetworkAndHideLoading, but hides the loading view only when useHide is true.
     */
    fun checkNetworkOptionalHide(useHide: Boolean): Boolean {
        if (NetworkUtils.isNetworkConnected(this@BasePresenter.context)) {
            if (useHide) {
                this@BasePresenter.view.hideLoading()
            }
            return true
        } else {
            val errorMsg = this@BasePresenter.context.getString(R.string.net_error)
            this@BasePresenter.view.showError(BaseException(-1, errorMsg))
            return false
        }
    }

    /**
     * Never calls view.showLoading; it only checks the network, reporting the error and returning
     * false when offline.
     */
    fun showLoading(): Boolean{
        if (NetworkUtils.isNetworkConnected(this@BasePresenter.context)) {
            return true
        } else {
            val errorMsg = this@BasePresenter.context.getString(R.string.net_error)
            this@BasePresenter.view.showError(BaseException(-1, errorMsg))
            return false
        }
    }

}
