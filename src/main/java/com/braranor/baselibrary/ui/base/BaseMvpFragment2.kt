/*
 * Base MVP fragment that builds its dependency component and reads its parameters while creating
 * its view, inflates layoutId, then runs initView and initData once the view exists.
 * setUserVisibleHint is turned into onUserVisible or onUserInvisible, and onUserVisible calls
 * lazyLoad by default. As a BaseView it shows a reference-counted progress dialog and maps errors
 * to toasts. On status 401 or 407 it clears the stored token and opens the login route. It also
 * caches child views for the life of each view and logs an analytics event for take-bill clicks.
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
import com.braranor.baselibrary.common.AppConfig
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.protocol.OrderDetailInfo
import com.braranor.baselibrary.component.ActivityComponent
import com.braranor.baselibrary.module.ActivityModule
import com.braranor.baselibrary.module.LifecycleModule
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.baselibrary.rx.BaseException
import com.braranor.baselibrary.utils.AnalyticsUtils
import com.braranor.baselibrary.utils.LogUtils2
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.ProgressDialog

abstract class BaseMvpFragment2<T : BasePresenter<*>> : BaseFragment(), BaseView {

    lateinit var mPresenter: T

    lateinit var activityComponent: ActivityComponent

    private lateinit var mProcessDialog: ProgressDialog
    /**
     * Number of outstanding showLoading calls; the dialog hides only when this falls back to 0.
     */
    private var mProcessCount: Int = 0
    private var mContentView: View? = null
    private var mIsUserVisible = false
    private var mViewCache: HashMap<Int, View?>? = null


    protected open val contentView: View?
        get() = mContentView


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        LogUtils2.log("BaseMvpLazyFragment" + javaClass.simpleName + "onCreateView")
        // Component first, then initParams, then inflation of layoutId, so both setup steps run
        // before any view exists.
        initComponent()
        initParams()
        mContentView = inflater.inflate(layoutId, container, false)
        return mContentView
    }

    /**
     * If this arrives before the view is created, lazyLoad runs without a view, and findCachedView
     * returns null.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        LogUtils2.log("BaseMvpLazyFragment" + javaClass.simpleName + "isVisibleToUser = " + isVisibleToUser)
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            mIsUserVisible = true
            onUserVisible()
        } else {
            mIsUserVisible = false
            onUserInvisible()
        }
    }

    open fun onUserVisible() {
        lazyLoad()
    }

    protected open fun onUserInvisible() {

    }

    open fun lazyLoad() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView returned the inflated root, so findCachedView can resolve child
        // views here.
        initView()
        initData()
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Created on attach, where a context first becomes available.
        mProcessDialog = ProgressDialog.create(requireContext())
        // Any dismissal, including a cancel, zeroes the counter. After two showLoading calls and a
        // cancel, the next showLoading starts at 1, and a single hideLoading hides the dialog
        // again.
        mProcessDialog.setOnDismissListener { mProcessCount = 0 }
    }

    private fun initComponent() {
        activityComponent = ActivityComponent.builder()
                .setAppComponent((requireActivity().application as BaseApplication).appComponent)
                .setActivityModule(ActivityModule(requireActivity()))
                .setLifecycleModule(LifecycleModule(this))
                .build()
    }

    abstract val layoutId: Int

    /**
     * 初始化参数，Called when fragment created
     */
    abstract fun initParams()

    /**
     * 初始化View控件，Called immediately after [.onCreateView]
     * has returned, but before any saved state has been restored in to the view.
     */
    abstract fun initView()

    /**
     * 初始化数据，Called right after [initView]
     */
    abstract fun initData()




    override fun showLoading() {
        mProcessCount++
        mProcessDialog.showProgress()
    }


    /**
     * Counts like showLoading; cancelable is passed on to showProgress.
     */
    open fun showLoadingCancelable(cancelable: Boolean) {
        mProcessCount++
        mProcessDialog.showProgress(cancelable)
    }


    /**
     * Two overlapping requests raise the count to 2. The first hideLoading leaves 1 and the dialog
     * stays; the second reaches 0 and hides it. A surplus call is clamped back to 0.
     */
    override fun hideLoading() {
        mProcessCount--
        if (mProcessCount <= 0) {
            mProcessCount = 0
            mProcessDialog.hideProgress()
        }
    }

    override fun showError(baseException: BaseException) {
        if (baseException.msg.contains("Unable to resolve host") || baseException.msg.contains("failed to connect")) {
            Toast.makeText(requireActivity(), R.string.net_error2, Toast.LENGTH_SHORT).show()
        } else if (baseException.msg.contains("timeout")) {
            Toast.makeText(requireActivity(), R.string.time_out, Toast.LENGTH_SHORT).show()
        } else {
            if (!(baseException.msg == null || baseException.msg == "" || baseException.msg.contains("IllegalStateException") || baseException.status == 200)) {
                Toast.makeText(requireActivity(), baseException.msg, Toast.LENGTH_SHORT).show()
            }
            if (baseException.status == 401 || baseException.status == 407) {
                // Unlike the activity version, this clears SP_TOKEN and passes KEY_LOGOUT_JUMP as
                // true to the login route.
                SharedPrefs.putString("SP_TOKEN", "")
                ARouter.getInstance().build("/userCenter/login").withBoolean("KEY_LOGOUT_JUMP", true).navigation()//退出登录
            }
        }
    }

    /**
     * A null info logs nothing. The first positive amount, checked in the order coupon, reduce,
     * discount, sets haveDiscount. For example, couponAmt 0, orderReduceAmt 5.0 and discountAmt
     * 2.0 give reduceprice.
     */
    open fun reportTakeBillClick(info: OrderDetailInfo?) {
        info?.let {
            val bundle = Bundle()
            when {
                info.couponAmt > 0.0 -> bundle.putString("haveDiscount", "coupon")
                info.orderReduceAmt > 0.0 -> bundle.putString("haveDiscount", "reduceprice")
                info.discountAmt > 0.0 -> bundle.putString("haveDiscount", "discount")
                else -> bundle.putString("haveDiscount", "noncheap")
            }
            AnalyticsUtils.getInstance().logEventWithBundle("Click_takebill", bundle)
        }
    }

    open fun updateScanState(flag: Boolean) {
        // Only stored scan type 1, the second entry of the activity's scan-type chooser, sets
        // AppConfig.logEnabled; any other type leaves it unchanged.
        if (SharedPrefs.getInt("SP_SCAN_TYPE", 0) == 1) {
            AppConfig.logEnabled = flag
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy, so the cache is emptied and the next
        // view is searched afresh.
        clearViewCache()
    }

    override fun findCachedView(viewId: Int): View? {
        if (mViewCache == null) {
            mViewCache = HashMap()
        }
        var view: View? = mViewCache!![viewId]
        if (view == null) {
            // Without a view, the lookup returns null and nothing is cached. Ids that resolve to
            // null are stored but searched again on each call.
            val parentView = this.view ?: return null
            view = parentView.findViewById<View>(viewId)
            mViewCache!![viewId] = view
        }
        return view
    }

    override fun clearViewCache() {
        mViewCache?.clear()
    }
}
