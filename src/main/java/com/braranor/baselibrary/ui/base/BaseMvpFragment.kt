/*
 * Base MVP fragment that implements BaseView with a progress dialog, toasts and a login redirect.
 * The lifecycle order matters: onAttach creates the dialog, onCreateView builds the Dagger
 * component and then calls initVars before inflating getLayoutId(), and onViewCreated calls
 * initView and then initListener. Because of this, showLoading and hideLoading only work after
 * attachment.
 */
package com.braranor.baselibrary.ui.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.braranor.baselibrary.R
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.component.ActivityComponent
import com.braranor.baselibrary.module.ActivityModule
import com.braranor.baselibrary.module.LifecycleModule
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.baselibrary.rx.BaseException
import com.braranor.baselibrary.widgets.ProgressDialog

/**
 * 基础mvp fragment
 */
abstract class BaseMvpFragment<T : BasePresenter<*>> : BaseFragment(),BaseView {

    lateinit var mPresenter:T
    lateinit var activityComponent:ActivityComponent
    /**
     * This is lateinit and is set in onAttach, so calling loading methods earlier throws
     * UninitializedPropertyAccessException.
     */
    private  lateinit var mProcessDialog: ProgressDialog

    /**
     * activityComponent is built before initVars runs, so subclasses can use it there, but views
     * are not available until initView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        initDagger()
        initVars()
        return inflater.inflate(getLayoutId(),container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mProcessDialog = ProgressDialog.create(requireContext())
    }

    /**
     * 初始化dagger
     */
    private fun initDagger(){
        // The component combines the application's appComponent with modules for the host activity
        // and this fragment's lifecycle, so the host application must be a BaseApplication.
        activityComponent = ActivityComponent
                .builder()
                .setAppComponent((requireActivity().application as BaseApplication).appComponent)
                .setActivityModule(ActivityModule(requireActivity()))
                .setLifecycleModule(LifecycleModule(this))
                .build()
    }

    override fun hideLoading() {
        mProcessDialog.hideProgress()

    }

    override fun showLoading() {
        mProcessDialog.showProgress()
    }

    override fun showError(baseException: BaseException) {
        // Network text is checked first. For example, "failed to connect to host" shows the
        // net_error2 toast and skips the login redirect, even for status 401.
        if (baseException.msg.contains("Unable to resolve host") || baseException.msg.contains("failed to connect"))
            Toast.makeText(requireActivity(), R.string.net_error2, Toast.LENGTH_SHORT).show()
        else if(baseException.msg.contains("timeout"))
            Toast.makeText(requireActivity(),R.string.time_out,Toast.LENGTH_SHORT).show()
        else{
            val message = baseException.msg
            val  statusCode = baseException.status
            // The server message is shown unless it is empty, mentions IllegalStateException, or
            // comes with status 200.
            if (message.isNotEmpty() && !message.contains("IllegalStateException") && statusCode != 200) {
                Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show()
            }
            // Status 401 or 407, for example BaseException(401, "expired"), toasts the message and
            // then routes to the login page with KEY_LOGOUT_JUMP set to true.
            if (statusCode == 401 || statusCode == 407)
                ARouter.getInstance().build("/userCenter/login").withBoolean("KEY_LOGOUT_JUMP", true).navigation()
        }
    }

    /**
     * 初始化vars
     */
    abstract fun initVars()


    /**
     * 初始化view
     */
    abstract fun initView()

    /**
     * 初始化listener
     */
    abstract fun initListener()

    /**
     * 获取布局id
     */
    abstract fun getLayoutId(): Int
}
