/*
 * Base MVP activity that builds a per-activity dependency component, has the subclass create its
 * presenter, then sets the layout given by layoutId and hands over to initView and initData. It
 * implements BaseView, so presenters can show or hide a progress dialog and report errors. Errors
 * become toasts, and status 401 or 407 also opens the login route. It also offers a shared
 * scan-type chooser dialog whose choice goes to the overridable onScanTypeSelected.
 */
package com.braranor.baselibrary.ui.activity

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.braranor.baselibrary.R
import com.braranor.baselibrary.binding.logD
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.component.ActivityComponent
import com.braranor.baselibrary.module.ActivityModule
import com.braranor.baselibrary.module.LifecycleModule
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.baselibrary.rx.BaseException
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.ProgressDialog
import com.braranor.baselibrary.widgets.SimpleChooseDialog2

abstract class BaseMvpActivity<T : BasePresenter<*>> : BaseActivity(), BaseView {


    /**
     * Set by the subclass in initPresenter; reading it before then throws, because it is lateinit.
     */
    lateinit var mPresenter: T

    lateinit var activityComponent: ActivityComponent

    private lateinit var mProcessDialog: ProgressDialog
    private var mScanTypeDialog: SimpleChooseDialog2? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The component is built before initPresenter runs next, so the subclass can use
        // activityComponent there.
        initComponent()
        initPresenter()
        immersionBar.init()
        // Fills the ARouter-autowired fields from the launch extras before initView and initData
        // read them.
        ARouter.getInstance().inject(this)
        mProcessDialog = ProgressDialog.create(this)
        // The content view is set before initView, so views looked up there already exist;
        // initData runs last, after the soft-input mode is set.
        setContentView(layoutId)
        initView()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        initData()
    }


    private fun initComponent() {
        activityComponent = ActivityComponent.builder()
                .setAppComponent((application as BaseApplication).appComponent)
                .setActivityModule(ActivityModule(this))
                .setLifecycleModule(LifecycleModule(this))
                .build()
    }

    abstract fun initPresenter()

    abstract val layoutId: Int

    abstract fun initView()


    open fun initData() {}

    override fun showLoading() {
        // Skipped once the activity is finishing, so the dialog is not touched on a closing
        // window.
        if (!isFinishing) {
            mProcessDialog.showProgress()
        }
    }

    override fun hideLoading() {
        if (!isFinishing) {
            mProcessDialog.hideProgress()
        }
    }


    open fun onAfterCreate() {}

    /** Called by list adapters (e.g. the printer food-type list) after the user changes a selection. */
    open fun onSelectionChanged() {}

    override fun showError(baseException: BaseException) {
        this.logD("======onError===" + baseException.status + "," + baseException.msg)
        // Errors are sorted by substrings of msg. Host-resolution and connection failures, and
        // timeouts, get fixed string resources; everything else falls through to the generic
        // branch.
        if (baseException.msg.contains("Unable to resolve host") || baseException.msg.contains("failed to connect")) {
            Toast.makeText(this, R.string.net_error2, Toast.LENGTH_SHORT).show()
        } else if (baseException.msg.contains("timeout")) {
            Toast.makeText(this, R.string.time_out, Toast.LENGTH_SHORT).show()
        } else {
            // The raw message is shown unless it is blank, mentions IllegalStateException or
            // carries status 200. For example, status 401 with msg "token expired" shows that text
            // and then opens the login route below.
            if (!(baseException.msg == null || baseException.msg == "" || baseException.msg.contains("IllegalStateException") || baseException.status == 200)) {
                Toast.makeText(this, baseException.msg, Toast.LENGTH_SHORT).show()
            }
            if (baseException.status == 401 || baseException.status == 407) {
                ARouter.getInstance().build("/userCenter/login").navigation()//退出登录
            }
        }
    }

    protected fun showScanTypeDialog() {
        // The stored choice, default 0, is read on every call, so the highlighted item follows the
        // stored value even when the dialog is reused.
        val scanType = SharedPrefs.getInt("SP_SCAN_TYPE", 0)
        // Built once and reused. The item order sets the index passed on: 0 for the phone entry, 1
        // for the USB entry, 2 for pos_scan_type_blue.
        if (mScanTypeDialog == null) {
            mScanTypeDialog = SimpleChooseDialog2(this, scanType)
            val items = mutableListOf<String>()
            items += getString(R.string.qrcode_scan_type_phone)
            items += getString(R.string.qrcode_scan_type_usb)
            items += getString(R.string.pos_scan_type_blue)
            mScanTypeDialog?.setItems(items)
            mScanTypeDialog?.setTitle(getString(R.string.choose_scan_type))
            mScanTypeDialog?.setListener(object : SimpleChooseDialog2.OnItemChosenListener {
                override fun onItemChosen(index: Int, text: String) {
                    // This method does not write SP_SCAN_TYPE; the selection only reaches the
                    // override.
                    this@BaseMvpActivity.onScanTypeSelected(index, text)
                }

            })
        }
        mScanTypeDialog?.setSelectedIndex(scanType)
        if (!mScanTypeDialog?.isShowing!!) {
            mScanTypeDialog?.show()
        }
    }

    override fun onDestroy() {
        // Dismisses the progress dialog before BaseActivity.onDestroy unregisters the activity.
        mProcessDialog.dismiss()
        super.onDestroy()
    }

    /**
     * Empty by default; receives the index and label chosen in showScanTypeDialog.
     */
    open fun onScanTypeSelected(index: Int, text: String) {

    }

    /**
     * Kept apart from BaseActivity's private cache; this override uses only this map, with the
     * same null handling.
     */
    private var mViewCache2: HashMap<Int, View?>? = null

    override fun getViewById(viewId: Int): View? {
        if (mViewCache2 == null) {
            mViewCache2 = HashMap()
        }
        var view: View? = mViewCache2!![viewId]
        if (view == null) {
            view = findViewById(viewId)
            mViewCache2!![viewId] = view
        }
        return view
    }
}
