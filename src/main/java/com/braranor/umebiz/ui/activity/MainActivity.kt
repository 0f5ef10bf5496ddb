/*
 * Hosts the main cashier screen, a three-tab pager, and connects the rest of the app to printing,
 * invoicing and push while it lives. initData starts presenter requests, and their answers come
 * back through the PrintTicketView callbacks. Those callbacks store the results in
 * PrinterInstance, PrintRouter and BaseApplication.context. initData also starts the invoice and
 * WebSocket services and the logo loads. Print jobs, invoice notices and hung-order changes arrive
 * as EventBus events on the main thread between the register call in initData and the unregister
 * in onDestroy. A membership check may raise a dialog, and the check runs again on each resume
 * while the membership stays lapsed.
 */
package com.braranor.umebiz.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSON
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.google.firebase.messaging.FirebaseMessaging
import com.gyf.barlibrary.ImmersionBar
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.beans.CardPaySignPrintData
import com.braranor.baselibrary.data.beans.HungOrderBean
import com.braranor.baselibrary.data.enums.PayChannelEnum
import com.braranor.baselibrary.data.event.InvoiceNotifyEvent
import com.braranor.baselibrary.data.event.InvoiceServiceSwitchEvent
import com.braranor.baselibrary.data.event.PrintMsgEvent
import com.braranor.baselibrary.data.protocol.InvoiceInfo
import com.braranor.baselibrary.data.protocol.OrderDetailInfo
import com.braranor.baselibrary.data.protocol.PayChannelInfo
import com.braranor.baselibrary.data.protocol.PickingTicketModel
import com.braranor.baselibrary.data.protocol.PrinterInfo
import com.braranor.baselibrary.data.protocol.ShiftInfo
import com.braranor.baselibrary.data.protocol.TicketSetModel
import com.braranor.baselibrary.binding.logD
import com.braranor.baselibrary.binding.onClick
import com.braranor.baselibrary.room.RoomDbManager
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.AnalyticsUtils
import com.braranor.baselibrary.utils.ImageLoader
import com.braranor.baselibrary.utils.InvoiceUtils
import com.braranor.baselibrary.utils.LogWriter
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.utils.ToastUtils
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.goodscenter.data.events.HungOrderEvent
import com.braranor.goodscenter.data.events.ProductsNotifyEvent
import com.braranor.goodscenter.ui.activity.AddTempleProductActivity
import com.braranor.goodscenter.ui.fragment.GoodsListFragment
import com.braranor.goodscenter.ui.fragment.HungListFragment
import com.braranor.goodscenter.ui.fragment.QuickCashFragment2
import com.braranor.invoicecenter.data.beans.NoteType
import com.braranor.invoicecenter.print.service.PrintRouter
import com.braranor.invoicecenter.print.service.PrinterInstance
import com.braranor.invoicecenter.ui.activity.ModifyInvoiceSetActivity
import com.braranor.memberCenter.ui.activity.OpenMerVipActivity
import com.braranor.umebiz.R
import com.braranor.umebiz.data.bean.PushTokenEvent
import com.braranor.umebiz.data.protocol.PackageSimpleInfo
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.presenter.SettingsPresenter
import com.braranor.umebiz.view.PrintTicketView
import com.braranor.umebiz.service.invoice.AutoWriteInvoiceService
import com.braranor.umebiz.service.push.WebSocketService
import com.braranor.umebiz.ui.adapter.TabsPagerAdapter
import com.braranor.usercenter.ui.activity.LoginActivity
import com.braranor.usercenter.ui.activity.MessageListActivity
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

class MainActivity : BaseMvpActivity<SettingsPresenter>(),View.OnClickListener, PrintTicketView {
    /**
     * Builds the injection graph so mPresenter exists, then points the presenter at this activity
     * so its results land in the show* callbacks below. The presenter calls in initData rely on
     * both steps.
     */
    override fun initPresenter() {
        AppComponentImpl.provideBuilder().baseModule(activityComponent).appModule(RetailServiceModule()).build().inject(this)
        mPresenter.view = this
    }
    override fun initView() {
        ImmersionBar.setTitleBar(this,rlHeader)
        tvTitle.text = SharedPrefs.getString("SP_BARNAME")
        ivLeftMenu.onClick(this)
        mRightTv.onClick(this)
        ivMessage.onClick(this)
        var titles = resources.getStringArray(R.array.tableTile)
        var fragment1 = QuickCashFragment2()
        var fragment2 = GoodsListFragment()
        var fragment3 = HungListFragment()
        // Tab order follows the fragments given to the adapter: 0 QuickCashFragment2, 1
        // GoodsListFragment, 2 HungListFragment. refreshHungOrderTab badges index 2.
        mViewPage.adapter = TabsPagerAdapter(supportFragmentManager,titles,fragment1,fragment2,fragment3)
        mTableLayout.setViewPager(mViewPage)
        mTableLayout.currentTab = 0
        // Sets the hung-order badge from the database at start, before any HungOrderEvent arrives.
        refreshHungOrderTab()
    }

    /**
     * Time of the last back press that showed the quit toast. Starting at 0 makes the first press
     * always count as a first press.
     */
    private var lastBackPressTime = 0L
    override fun initData() {
        // Registering first means events posted as a result of the calls below already find this
        // subscriber. onDestroy unregisters.
        EventBus.getDefault().register(this)
        mPresenter.getPrinterList()
        mPresenter.getTicketSetById()
        mPresenter.getPayChannelList()
        // Without a stored invoice token the service is not started here, but an
        // InvoiceServiceSwitchEvent can start it later.
        if(InvoiceUtils.hasInvoiceToken()) {
            startInvoiceService()
        }
        startWebSocketService()
        fetchPushToken()
        requestStartupPermissions()
        loadBraLogo()
        // A packageFlag passed in the intent is used directly and skips the lookup. Otherwise the
        // flag comes back through showPackageInfo.
        if(intent.hasExtra("packageFlag")){
            showMembershipDialog(intent.getStringExtra("packageFlag"))
        }else{
            mPresenter.getPackageInfo()
        }
        AnalyticsUtils.getInstance().setUserProperty("braId",SharedPrefs.getString("SP_BARID"))
    }

    /**
     * Once a check has found the membership expired or absent, every return to this screen asks
     * again, unless the dialog is already up. A later flag other than expire or off clears
     * vipExpired and ends the rechecks.
     */
    override fun onResume() {
        super.onResume()
        if(vipExpired&&vipDialog?.isShowing != true){
            mPresenter.getPackageInfo()
        }
    }
    override fun onClick(v: View?) {
        when(v?.id) {
            ivLeftMenu.id -> {
                startActivity<LeftMenuActivity>()
            }
            ivMessage.id -> {
                startActivity<MessageListActivity>()
            }
            mRightTv.id -> {
                startActivityForResult<AddTempleProductActivity>(118)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only resultCode is checked, so any child activity returning 219 posts
        // ProductsNotifyEvent, not just request 118.
        if(resultCode == 219){
            EventBus.getDefault().post(ProductsNotifyEvent())
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_main

    private fun fetchPushToken(){
        // Turns on FCM auto-init, then asks for the instance ID. A failed task is dropped without
        // retry, and a successful one with a null token posts nothing.
        FirebaseMessaging.getInstance().isAutoInitEnabled = true
        FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener(object : OnCompleteListener<InstanceIdResult> {
            override fun onComplete(task: Task<InstanceIdResult>) {
                if(task.isSuccessful){
                    val token = task?.result?.token;
                    this@MainActivity.logD("fireBaseToken====>$token")
                    if(token != null){
                        // The token leaves this activity only as a PushTokenEvent on EventBus.
                        EventBus.getDefault().post(PushTokenEvent(token))
                    }
                }
            }
        })
    }
    /**
    实体打印
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCardPaySignPrintData(cardPaySignPrintData: CardPaySignPrintData) {
        PrintRouter.getInstance().printCardSign(cardPaySignPrintData)
    }
    /**
    实体打印
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOrderDetailInfo(orderDetailInfo: OrderDetailInfo) {
        PrintRouter.getInstance().printOrderDetail(orderDetailInfo)
    }

    /**
    交接班、日结票
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShiftInfo(shiftInfo: ShiftInfo) {
        // isShift picks the shift-handover ticket; false prints the daily settlement ticket.
        if(shiftInfo.isShift) {
            PrintRouter.getInstance().printShift(shiftInfo)
        }else{
            PrintRouter.getInstance().printDaily(shiftInfo)
        }
    }
    /**
     * 电子发票数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInvoiceInfo(invoiceInfo: InvoiceInfo) {
        PrintRouter.getInstance().printInvoice(invoiceInfo)
    }
    /**
    电子发票异常通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInvoiceNotifyEvent(invoiceNotifyEvent: InvoiceNotifyEvent) {
        // Type 2 shows only the confirm button. Only type 1 acts on confirm: it opens
        // ModifyInvoiceSetActivity with the stored invoice for that order, and nothing opens if
        // the database has no invoice for that order number.
        CommonDialog.Builder(this,2).setMessage(invoiceNotifyEvent.msg)
                .setHideCancel(invoiceNotifyEvent.notifyType == 2)
                .setConfirmListener(object: CommonDialog.ConfirmListener {
                    override fun onConfirm(inputStr: String) {
                        if(invoiceNotifyEvent.notifyType == 1) {
                            //修改发票信息，重试发票
                            RoomDbManager.INSTANCE.getInvoiceInfoByOrderId(invoiceNotifyEvent.orederNo)?.let {
                                startActivity<ModifyInvoiceSetActivity>("KEY_ORDER_ID" to  invoiceNotifyEvent.orederNo,
                                        "KEY_INVOICE_INFO" to it)
                            }
                        }
                    }
                }).create().show()
    }
    /**
    发票云服务开启或关闭通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInvoiceServiceSwitchEvent(invoiceServiceSwitchEvent: InvoiceServiceSwitchEvent) {
        if(invoiceServiceSwitchEvent.openIt) {
            //打开发票服务
            startInvoiceService()
        }else{
            //关闭发票服务
            stopService(Intent(this, AutoWriteInvoiceService::class.java))
        }
    }
    /**
    挂单通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHungOrderBean(hungOrderBean: HungOrderBean) {
        //切换挂单页
        mTableLayout.currentTab = 1
        refreshHungOrderTab()
    }

    /**
    挂单通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHungOrderEvent(hungOrderEvent: HungOrderEvent) {
        refreshHungOrderTab()
    }
    /**
    打印操作通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPrintMsg(printMsgEvent: PrintMsgEvent) {
        LogWriter.logPrint(printMsgEvent)
        // The message is compared exactly with the localized success string, so a success reported
        // in other words goes to ToastUtils like any other message.
        if(printMsgEvent.msg == getString(R.string.print_success)) {
            Toast.makeText(this, printMsgEvent.msg, Toast.LENGTH_SHORT).show()
        }else{
            ToastUtils.showMessageToast(printMsgEvent.msg)
        }
    }

    private fun refreshHungOrderTab(){
        // The !! throws if getHungOrderList returns null. A count of 0 hides the badge on tab 2;
        // otherwise, for example, 3 saved orders show 3.
        val count = RoomDbManager.INSTANCE.getHungOrderList()!!.size
        if(count == 0){
            mTableLayout.hideMsg(2)
        }else{
            mTableLayout.showMsg(2,count)
        }
    }

    /**
     * From API 26 the service must be started with startForegroundService, and it then has to call
     * startForeground within a few seconds or the system stops the app.
     */
    private fun startInvoiceService(){
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            this.startForegroundService(Intent(this, AutoWriteInvoiceService::class.java))
        }else{
            startService(Intent(this, AutoWriteInvoiceService::class.java))
        }
    }
    /**
     * Same API split as startInvoiceService. If WebSocketService is already running, a second call
     * delivers another start command to it.
     */
    private fun startWebSocketService(){
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            this.startForegroundService(Intent(this, WebSocketService::class.java))
        }else{
            startService(Intent(this, WebSocketService::class.java))
        }
    }

    /**
     * Unregisters first so no event arrives during teardown. It then recycles the shared printer
     * bitmaps and nulls the fields, so later print jobs find no bitmap rather than a recycled one.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        PrinterInstance.logoBitmap?.recycle()
        PrinterInstance.logoBitmap = null
        PrinterInstance.sealBitmap?.let {
            it.recycle()
            PrinterInstance.sealBitmap = null
        }
        super.onDestroy()
    }

    override fun showPrinters(printerList: MutableList<PrinterInfo>) {
        PrintRouter.updatePrinters(printerList)
    }

    override fun showTicketSet(ticketSetModel: TicketSetModel) {
        PrinterInstance.ticketSetModel = ticketSetModel
    }

    /**
     * A logoFlag of 0 loads braLogo into sealBitmap through PrintLogoTarget, or clears sealBitmap
     * when the URL is null or empty. Any other flag copies logoBitmap as it stands at that moment,
     * which is still null if BraLogoTarget has not delivered yet.
     */
    override fun showPickingTicket(bean: PickingTicketModel) {
        PrinterInstance.pickingTicketModel = bean
        if(bean.logoFlag == 0) {
            // isNullOrEmpty() == false holds only for a non-null, non-empty URL. A null braLogo
            // gives null here, which also takes the else branch.
            if(bean.braLogo?.isNullOrEmpty() == false){
                ImageLoader.loadBitmap(this,bean.braLogo!!,PrintLogoTarget())
            }else{
                PrinterInstance.sealBitmap = null
            }
        }else{
            PrinterInstance.sealBitmap = PrinterInstance.logoBitmap
        }
    }

    /**
     * Sets three BaseApplication flags by searching for substrings in the JSON of the whole list,
     * so a code can match in any field, not only the channel code. The flags are only ever set to
     * true here. Example: a list containing linepay sets isPrinterEnabled and isDebugMode, and an
     * empty list changes nothing.
     */
    override fun showPayChannels(staffList: MutableList<PayChannelInfo>) {
        if(staffList.isNotEmpty()){
            val payStr = JSON.toJSONString(staffList)
            if(payStr.contains("card")||payStr.contains(PayChannelEnum.spgateway.channelCode)){
                BaseApplication.context.isOfflineMode = true
            }
            if(payStr.contains(PayChannelEnum.alipay.channelCode)||payStr.contains(PayChannelEnum.linepay.channelCode)||
                    payStr.contains(PayChannelEnum.wechat.channelCode)||payStr.contains(PayChannelEnum.ezPay.channelCode)
                    ||payStr.contains(PayChannelEnum.gamapay.channelCode)){
                BaseApplication.context.isPrinterEnabled = true
            }
            if(payStr.contains(PayChannelEnum.linepay.channelCode)){
                BaseApplication.context.isDebugMode = true
            }
        }
    }

    override fun showPackageInfo(packageSimpleInfo: PackageSimpleInfo) {
        showMembershipDialog(packageSimpleInfo.packageFlag)
    }

    /**
     * Logging starts only once storage and coarse location are both granted. Below API 23
     * permissions are granted at install, so logging starts at once. Camera is requested too but
     * never checked.
     */
    private fun requestStartupPermissions(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
                LogWriter.init()
            }else{
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.CAMERA),2020)
            }
        }else{
            LogWriter.init()
        }
    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result, WRITE_EXTERNAL_STORAGE, is checked, so logging starts even if
        // location was denied.
        if(requestCode == 2020 && grantResults.isNotEmpty() && grantResults[0]== PackageManager.PERMISSION_GRANTED){
            LogWriter.init()
        }
    }

    /**
     * An empty saved URL clears the shared logo. Otherwise the load goes to BraLogoTarget, which
     * sets it on arrival. The picking-note request follows either way, without waiting for the
     * logo.
     */
    private fun loadBraLogo(){
        val braLogoUrl = SharedPrefs.getString("SP_BRA_LOGO")
        if(braLogoUrl.isEmpty()){
            PrinterInstance.logoBitmap = null
        }else{
            ImageLoader.loadBitmap(this,braLogoUrl,BraLogoTarget())
        }
        mPresenter.GetDetailByNoteCode(NoteType.PickingNote.noteCode)
    }

    /**
     * expire and off both set vipExpired and pick a message. Any other value clears vipExpired and
     * shows nothing, leaving an already open dialog as it is.
     */
    private fun showMembershipDialog(state: String){
        var display = ""
        when(state){
            "expire"->{
                vipExpired = true
                display = getString(R.string.your_vip_is_expire)
            }
            "off"->{
                vipExpired = true
                display = getString(R.string.you_havent_buy_vip)
            }
            else->{
                vipExpired = false
            }
        }
        if(display.isNotEmpty()){
            // The dialog is built once and reused, so its message and the KEY_IS_CONTINUE value
            // stay those of the first flag seen. A later switch from off to expire keeps the off
            // text.
            if(vipDialog == null) {
                vipDialog = CommonDialog.Builder(this, 2).setMessage(display)
                        .setCancelable2(false)
                        .setCancelListener(object : CommonDialog.CancelListener{
                            override fun onCancel() {
                                // Cancelling sends the user to login and closes this screen.
                                startActivity<LoginActivity>()
                                this@MainActivity.finish()
                            }
                        })
                        .setConfirmListener(object : CommonDialog.ConfirmListener {
                            override fun onConfirm(inputStr: String) {
                                // KEY_IS_CONTINUE is true only when the dialog was built with the
                                // expired message.
                                startActivity<OpenMerVipActivity>("KEY_IS_CONTINUE" to (display == getString(R.string.your_vip_is_expire)))
                            }
                        })
                        .create()
            }
            // Skips show() while the dialog is visible, so rechecks from onResume do not stack.
            if(vipDialog?.isShowing != true){
                vipDialog?.show()
            }
        }
    }

    /**
     * Set by showMembershipDialog and read by onResume to decide whether to check the membership
     * again.
     */
    private var vipExpired = false
    /**
     * Created once in showMembershipDialog and reused. onResume skips the recheck while it is
     * showing.
     */
    private var vipDialog: CommonDialog? = null
    /**
     * A back key-down more than 2000 ms after the last toast shows the toast again and restarts
     * the window; otherwise it finishes the activity. Presses at t=0 and t=1500 ms exit, while at
     * t=0 and t=2500 ms the second press only toasts. The back key is consumed either way, and
     * key-up and other keys go to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> if (event.action == KeyEvent.ACTION_DOWN) {
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    val string = getString(R.string.again_quit)
                    Toast.makeText(this, string, Toast.LENGTH_SHORT).show()
                    lastBackPressTime = System.currentTimeMillis()
                } else {
                    finish()
                }
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * On ACTION_DOWN it hides the keyboard when the tap falls outside the focused EditText, then
     * dispatches normally. Other actions are offered to the window first and reach super only when
     * the window did not consume them.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (isTouchOutsideEditText(v, ev)) {
                // 隐藏软键盘
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // v cannot be null here, because isTouchOutsideEditText returns false for null.
                imm.hideSoftInputFromWindow(v!!.windowToken, 0)
            }
            return super.dispatchTouchEvent(ev)
        }
        return if (window.superDispatchTouchEvent(ev)) {
            true
        } else super.dispatchTouchEvent(ev)
    }

    // 判断触摸点是否落在当前获得焦点的EditText之外
    fun isTouchOutsideEditText(view: View?, event: MotionEvent): Boolean {
        // Compares window coordinates using strict inequalities, so a tap exactly on an edge
        // counts as outside. An EditText at (100,200) sized 300x50 spans x 100–400 and y 200–250:
        // a tap at (150,220) is inside, while (50,220) and (150,250) are outside. Null or
        // non-EditText focus gives false.
        if (view != null && view is EditText) {
            val leftTop = intArrayOf(0, 0)
            //获取当前获取焦点对象的左顶点和上顶点x,y位置 [x,y]
            view.getLocationInWindow(leftTop)
            val left = leftTop[0];
            val top = leftTop[1]
            //获取焦点是EditView的高度和宽度
            val bottom = top + view.getHeight()
            val right = left + view.getWidth()
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
        }
        return false
    }
}
