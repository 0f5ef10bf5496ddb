/*
 * Base activity for the payment screens. onCreate builds the dependency component and lets the
 * subclass inject its presenter. It then reads the invoice, order id and order amount from the
 * intent before calling initView and initData, so subclasses can use those values in both. Errors
 * reported through BaseView show a toast and send the user to login on status 401 or 407; when
 * retryOnFail is set, they also count toward the pay-failure handling. onSuccessPay logs the
 * discount kind, posts the order and an optional invoice task on EventBus, then opens the success
 * screen. An order that is not yet complete takes the same failure path as an error.
 */
package com.braranor.ordercenter.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.braranor.baselibrary.binding.logD
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.enums.OrderStatusEnum
import com.braranor.baselibrary.data.protocol.InvoiceDescibeMsg
import com.braranor.baselibrary.data.protocol.InvoiceMissionEvent
import com.braranor.baselibrary.data.protocol.OrderDetailInfo
import com.braranor.baselibrary.component.ActivityComponent
import com.braranor.baselibrary.component.PageComponent
import com.braranor.baselibrary.module.ActivityModule
import com.braranor.baselibrary.module.LifecycleModule
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.baselibrary.rx.BaseException
import com.braranor.baselibrary.ui.activity.BaseActivity
import com.braranor.baselibrary.utils.AnalyticsUtils
import com.braranor.baselibrary.utils.InvoiceUtils
import com.braranor.baselibrary.utils.LogWriter
import com.braranor.baselibrary.widgets.ProgressDialog
import com.braranor.baselibrary.widgets.SimpleDialog
import com.braranor.ordercenter.R
import com.braranor.provide.helper.navigate
import com.braranor.provide.helper.navigateForResult
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import javax.inject.Inject

/**
 * Mvp Activity基类
 */
abstract class BasePayMvpActivity<T : BasePresenter<*>> : BaseActivity(), BaseView {

    /**
     * Presenter
     */
    @Inject
    lateinit var presenter: T

    /**
     * Called right after activityComponent is built, so implementations can pass it as their base
     * component when injecting the presenter.
     */
    abstract fun initInjector()

    lateinit var activityComponent: PageComponent
    /**
     * Loading
     */
    private lateinit var processDialog: ProgressDialog
    /**
     * orderAmount, orderId and invoiceMsg can only be assigned inside this class, once, from
     * intent extras in onCreate; subclasses only read them.
     */
    var orderAmount = 0.0
        get
        private set
    var orderId: String = ""
        get
        private set
    var invoiceMsg: InvoiceDescibeMsg? = null
        get
        private set
    /**
     * When true, every error passed to showError also counts as a pay failure and advances
     * failCount.
     */
    var retryOnFail = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //初始化组件
        initActivityComponent()
        //初始化注入
        initInjector()
        immersionBar.init()
        //初始化注解
        ARouter.getInstance().inject(this)

        //初始化loading
        processDialog = ProgressDialog.create(this)

        // The layout is set and the extras are read before initView, because subclasses bind views
        // there and may use the amount; CashCheckActivity, for example, pre-fills its input with
        // orderAmount.
        setContentView(getLayoutId())
        if (intent.hasExtra("KEY_INVOICE_MSG")) //是否开发票
            // invoiceMsg stays null when the extra is absent, and onSuccessPay then skips the
            // invoice step entirely.
            invoiceMsg = intent.getSerializableExtra("KEY_INVOICE_MSG") as InvoiceDescibeMsg
        orderId = intent.getStringExtra("KEY_ORDER_ID")
        orderAmount = intent.getDoubleExtra("KEY_ORDER_AMOUNT", 0.0)
        initView()

        initData()
    }

    /**
     * Shared by error retries and incomplete orders: the first three calls to handlePayFailure
     * only show a toast, and every later call shows the dialog.
     */
    private  var failCount=0;
    private fun initActivityComponent() {
        activityComponent = ActivityComponent.builder()
                .setAppComponent((application as BaseApplication).appComponent)
                .setActivityModule(ActivityModule(this))
                .setLifecycleModule(LifecycleModule(this))
                .build()
    }

    abstract fun getLayoutId(): Int

    abstract fun initView()

    open fun initData() {
    }

    /**
     * 显示loading dialog
     */
    override fun showLoading() {
        // Skipped while the activity is finishing, so the dialog is not touched on a closing
        // window.
        if (isFinishing) return
        processDialog.showProgress()
    }

    override fun hideLoading() {
        if (isFinishing) return
        processDialog.hideProgress()
    }

    /**
     * 显示错误信息
     */
    override fun showError(baseException: BaseException) {
        val error = baseException.msg

        Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
        // The toast is shown first, then the login route is opened with KEY_LOGOUT_JUMP set.
        if (baseException.status == 401 || baseException.status == 407) {//通知重新登录
            ARouter.getInstance().build("/userCenter/login").withBoolean("KEY_LOGOUT_JUMP", true).navigation()
        }

        if (retryOnFail) {
            AnalyticsUtils.getInstance().logEvent("Request_payfail")
            handlePayFailure()
        }
        logD("======onError===${baseException.status},${baseException.msg}")
    }

    open fun showStatusUpdating() {
        Toast.makeText(this, getString(R.string.order_status_updating_pls_wait),
                Toast.LENGTH_SHORT).show()
    }

    private fun handlePayFailure() {
        // Trace: failCount goes 0 to 1, 1 to 2 and 2 to 3, each time with a toast. The fourth call
        // finds 3 and shows a cancel-less dialog whose confirm opens /retail2/POSMain and closes
        // this screen.
        if (failCount < 3) {
            failCount++
            showStatusUpdating()
        } else {
            val tipContent =getString(R.string.this_order_is_payed_but_status_not_update)
            SimpleDialog.Builder(this, SimpleDialog.DIALOG_TYPE_MESSAGE)
                    .setMessage(tipContent).setHideCancel(true)
                    .setClickListener(object : SimpleDialog.OnInputConfirmListener {
                        override fun onConfirm(inputStr: String) {
                            navigate("/retail2/POSMain")
                            finish()
                        }
                    })
                    .build()
                    .show()

        }
    }

    fun onSuccessPay(view: View, orderDetailInfo: OrderDetailInfo, needUpdateStatus: Boolean = false) {
        val bundle = Bundle()
        bundle.apply {
            // The first positive amount wins, checked in the order coupon, reduce, discount. With
            // couponAmt 5 and discountAmt 10, the logged value is "coupon".
            when {
                orderDetailInfo.couponAmt > 0 -> {
                    putString("haveDiscount", "coupon")
                }
                orderDetailInfo.orderReduceAmt > 0 -> {
                    putString("haveDiscount", "reduceprice")
                }
                orderDetailInfo.discountAmt > 0 -> {
                    putString("haveDiscount", "discount")
                }
                else -> {
                    putString("haveDiscount", "noncheap")
                }
            }
        }
        AnalyticsUtils.getInstance().logEventWithBundle("Request_payok", bundle)
        //防止订单状态没更新的情况
        if (orderDetailInfo.orderStatus != OrderStatusEnum.COMPLETE.orderStatus) {
            // The payok analytics event has already been logged when this branch runs, so it is
            // recorded even for orders that are not yet complete.
            handlePayFailure()
            return
        }

        LogWriter.logOrder(orderId, "发起打印收银小票,orderStep4-1")
        // Subscribers receive the order detail; the log text marks this as the receipt-printing
        // step.
        EventBus.getDefault().post(orderDetailInfo)

        //是否需要开立发票
        invoiceMsg?.run {
            // An invoice task is posted only when an invoice token exists and the message asks for
            // one; otherwise the step is only logged.
            if (InvoiceUtils.hasInvoiceToken() && isWriteIt) {
                LogWriter.logOrder(orderId, "发起开立发票,orderStep4-2")
                EventBus.getDefault().post(InvoiceMissionEvent(orderDetailInfo, this))
            } else {
                LogWriter.logOrder(orderId, "不需要开立发票,orderStep4-2")
            }
        }

        // With needUpdateStatus true, the screen stays open. Otherwise the success screen gets the
        // amount and an empty location, and this screen finishes.
        if (!needUpdateStatus) {
            startActivity<PaySuccessActivity>("KEY_ORDER_AMOUNT" to orderAmount, "location" to "")
            finish()
        }
    }
}
