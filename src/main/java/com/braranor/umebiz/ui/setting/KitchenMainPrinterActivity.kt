/*
 * Kitchen printer settings screen. It loads the menu categories and the list of printers, then
 * fetches the saved print configurations and restores the one whose deviceType is 2 onto the
 * category list. The user picks a printer, a paper form, a dining mode, two on/off switches, a
 * print type and the categories or products to print. On save, printInfo is built or reused,
 * merged with the adapter's current selection into a DelPrinterOrderRequest, and sent through the
 * presenter. The success callbacks post PrinterChangeEvent and close the screen. Shared state is
 * printInfo, printerDevice, diningMode, printType and ci_form_choose.tag, which the click
 * handlers, fillPrintInfo and the request builders all read or write.
 */
package com.braranor.umebiz.ui.setting

import android.graphics.Color
import android.view.View
import android.widget.Toast

import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.CateringFoodCategoryInfo
import com.braranor.baselibrary.data.protocol.CateringGoodInfo
import com.braranor.baselibrary.data.protocol.DiningModeBean
import com.braranor.baselibrary.data.protocol.MenuFoodsInfo
import com.braranor.baselibrary.data.protocol.PrintInfoVo
import com.braranor.baselibrary.data.protocol.PrintProductBean
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.FullyLinearLayoutManager
import com.braranor.baselibrary.utils.LogUtils2
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.ChooseNumberDialog
import com.braranor.umebiz.R
import com.braranor.umebiz.data.events.PrinterChangeEvent
import com.braranor.umebiz.data.protocol.DelPrinterOrderRequest
import com.braranor.umebiz.data.protocol.PrinterDeviceBean
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.presenter.PrinterPresenter2
import com.braranor.umebiz.view.PrintView
import com.braranor.umebiz.ui.adapter.FoodTypeInPrinterNewAdapter

import kotlinx.android.synthetic.main.activity_printer_cash_table.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * 后厨打印机
 */

class KitchenMainPrinterActivity : BaseMvpActivity<PrinterPresenter2>(), PrintView {
    /**
     * Printer used on save. It is set from the printer dialog, or rebuilt in fillPrintInfo from
     * the saved id, name and IP. Saving stops with a toast while it is null.
     */
    private var printerDevice: PrinterDeviceBean? = null
    private var foodTypeAdapter: FoodTypeInPrinterNewAdapter? = null
    private var printerDialog: ChooseNumberDialog? = null
    private var formDialog: ChooseNumberDialog? = null
    /**
     * Stays null until showPrintInfos finds a saved config with deviceType 2, or until the first
     * save builds one. Once it is non-null, the click handlers write their changes straight into
     * it.
     */
    private var printInfo: PrintInfoVo? = null
    private var diningMode: DiningModeBean? = null
    /**
     * Only 0 or 1: applyPrintTypeTwo sets 0 and applyPrintTypeOne sets 1. Value 1 also shows the
     * per-person print switch.
     */
    private var printType = 0
    /**
     * Created in initView; showMenuFoods appends the loaded categories to it before handing it to
     * the adapter.
     */
    private lateinit var categoryList: MutableList<CateringFoodCategoryInfo>
    /**
     * Never changes. It is copied into both PrintInfoVo and the request.
     */
    private val printQuantity = 1    //打印数量 默认1
    private val printerDevices = ArrayList<PrinterDeviceBean>()
    /**
     * Used to pick the saved config in showPrintInfos and stamped on a newly built PrintInfoVo.
     */
    private val deviceType = 2  //打印设备类型：后厨打印机

    override val layoutId: Int get() = R.layout.activity_printer_cash_table

    override fun initPresenter() {
        AppComponentImpl.provideBuilder()
                .baseModule(activityComponent)
                .appModule(RetailServiceModule())
                .build()
                .inject(this)
        // The view must be set before initData issues requests, or presenter callbacks have no
        // target.
        mPresenter.view = this
    }

    override fun initView() {
        // Registered so onDiningModeBeanEvent receives DiningModeBean events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this)

        initTopBar(rlHeaderMenu)
        ci_ip_choose.setLineVisible(false)
        recycler_view.layoutManager = FullyLinearLayoutManager(this)
        foodTypeAdapter = FoodTypeInPrinterNewAdapter()
        recycler_view.adapter = foodTypeAdapter
        view_form_choose.visibility = View.VISIBLE
        ci_form_choose.setLineVisible(false)
        ciSelectDiningMode.setLineVisible(false)
        categoryList = ArrayList()
    }

    override fun initData() {
        tvTitlePad.text = intent.getStringExtra("title")
        tvRightPad.text = getString(R.string.save)
        initMonitors()
        // Print info is not requested here. showMenuFoods asks for it only after the categories
        // have arrived, so fillPrintInfo has adapter rows to mark.
        mPresenter.getMenuFoods(null, false)
        mPresenter.getPrinterList()
    }

    private fun initMonitors() {
        cb_check_all.setOnClickAction {
            // The toggle follows the current state. If every category is selected, all categories
            // and their products are cleared; otherwise all are selected.
            val isAll = isAllCategoriesSelected(foodTypeAdapter!!.data)
            if (!isAll) {
                cb_check_all.setImageResource(R.drawable.check_drawable)
            } else {
                cb_check_all.setImageResource(R.drawable.uncheck_drawable)
            }
            foodTypeAdapter!!.data.forEach {
                it.selected = !isAll
                it.productList.forEach { list ->
                    list.isSelected = !isAll
                }
            }
            foodTypeAdapter!!.notifyDataSetChanged()
        }
        ivBackImg.setOnClickAction {
            finish()
        }

        // Tapping tv_print_type_2 applies printType 1, and tapping tv_print_type_1 applies
        // printType 0. Each apply method restyles both buttons.
        tv_print_type_2.setOnClickAction {
            applyPrintTypeOne()
        }
        tv_print_type_1.setOnClickAction {
            applyPrintTypeTwo()
        }

        ci_ip_choose.setOnClickAction {
            // The names are rebuilt on every click from printerDevices, in the same order, so the
            // dialog index maps straight to printerDevices[index]. The dialog itself is created
            // once and only its items are replaced. A null deviceName throws here.
            val numbers = ArrayList<String>(printerDevices.size)
            printerDevices.forEach {
                numbers.add(it.deviceName!!)
            }
            if (printerDialog == null) {
                printerDialog = ChooseNumberDialog(this@KitchenMainPrinterActivity,
                        numbers, object : ChooseNumberDialog.OnNumberChosenListener {
                    override fun onItemChosen(index: Int, item: String?) {
                        ci_ip_choose.setNameForString(item!!)
                        printerDevice = printerDevices[index]
                        // With no printInfo yet, nothing is stored here; buildPrintInfo reads
                        // printerDevice at save time.
                        if (printInfo != null) {
                            printInfo?.deviceName = printerDevice!!.deviceName
                            printInfo?.deviceId = printerDevice!!.deviceId
                        }
                    }

                    // Tapping the empty state opens EditPrinterIPActivity to add a printer and
                    // closes the dialog.
                    override fun onEmptyClicked() {
                        startActivity<EditPrinterIPActivity>("title" to getString(R.string.to_add_printer_ip))
                        printerDialog?.dismiss()
                    }
                })
                printerDialog?.setTitle(getString(R.string.choose_printer_ip))
                printerDialog?.setEmptyText(R.string.no_printer_found)
            }
            printerDialog?.items = numbers
            if (!printerDialog?.isShowing!!) {
                printerDialog?.show()
            }
        }

        ci_form_choose.setOnClickAction {
            // There are two fixed options: index 0 is the 80 form and index 1 is the 58 form. The
            // chosen index goes into the view tag, which submitPrinterOrder reads, and into
            // printInfo.printDeviceForm.
            val numbers = ArrayList<String>(2)
            numbers.add(getString(R.string.print_size_form_80))
            numbers.add(getString(R.string.print_size_form_58))
            if (formDialog == null) {
                formDialog = ChooseNumberDialog(this@KitchenMainPrinterActivity, numbers, object : ChooseNumberDialog.OnNumberChosenListener {
                    override fun onItemChosen(index: Int, item: String?) {
                        ci_form_choose.tag = index
                        ci_form_choose.setNameForString(getString(if (index == 0) R.string.print_size_form_80 else R.string.print_size_form_58))
                        if (printInfo != null) {
                            printInfo?.printDeviceForm = index
                        }
                    }

                    override fun onEmptyClicked() {

                    }
                })
                formDialog?.setTitle(getString(R.string.please_choose_print_size_form))
                formDialog?.setEmptyText(R.string.un_find_support_print_size)
            }
            formDialog?.items = numbers
            if (!formDialog?.isShowing!!) {
                formDialog?.show()
            }
        }
        ciSelectDiningMode.setOnClickAction {
            // Passes the current diningMode. The new choice comes back through
            // onDiningModeBeanEvent.
            startActivity<SelectDiningModeActivity>("title" to getString(R.string.dining_mode_tip), "data" to diningMode)
        }

        view_open.setOnClickAction {
            // The checkbox's isSelected flag is the source of truth; it is mirrored into printInfo
            // as 1 or 0.
            cb_open_printer.isSelected = !cb_open_printer.isSelected
            if (printInfo != null)
                printInfo?.isOpen = if (cb_open_printer.isSelected) 1 else 0
        }

        view_switch_everyone.setOnClickAction {
            cb_open_every.isSelected = !cb_open_every.isSelected
            if (printInfo != null) {
                printInfo?.isEveryOnePrint = if (cb_open_every.isSelected) 1 else 0
            }
        }
        //点击分类
        foodTypeAdapter!!.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                // Flips the category flag, then setChildrenSelected applies the same value to that
                // category's products, then the select-all icon is recomputed.
                R.id.iv_selected -> {
                    val cateInfo = foodTypeAdapter!!.getItem(position)
                    cateInfo!!.selected = !foodTypeAdapter!!.getItem(position)!!.selected
                    foodTypeAdapter!!.notifyItemChanged(position)
                    foodTypeAdapter!!.setChildrenSelected(position, foodTypeAdapter!!.getItem(position)!!.selected)
                    updateSelectAllIcon()
                }
            }
        }

        tvRightPad.setOnClickAction {
            // The first save with no stored config goes through buildPrintInfo, which checks the
            // printer itself. Later saves reuse printInfo but still require a printer.
            if (printInfo == null) {
                buildPrintInfo()
            } else {
                if (printerDevice == null) {
                    Toast.makeText(this@KitchenMainPrinterActivity, R.string.please_setting_printer_location, Toast.LENGTH_SHORT).show()
                    return@setOnClickAction
                }
                submitPrinterOrder()
            }
        }
    }

    /**
     * Returns true for an empty list, so with no categories the select-all icon shows as checked.
     * A null list throws.
     */
    private fun isAllCategoriesSelected(cateInfoList: MutableList<CateringFoodCategoryInfo>?): Boolean {
        cateInfoList!!.forEach {
            if (!it.selected) {
                return false
            }
        }
        return true
    }

    /**
     * Builds a new config from the current switches, printType and printQuantity. The paper form
     * is not copied here; submitPrinterOrder takes it from ci_form_choose.tag.
     */
    private fun buildPrintInfo() {
        if (printerDevice == null) {
            Toast.makeText(this, R.string.please_setting_printer_location, Toast.LENGTH_SHORT).show()
            return
        }
        val info = PrintInfoVo()
        info.isOpen = if (cb_open_printer.isSelected) 1 else 0
        info.deviceId = printerDevice!!.deviceId
        info.deviceName = printerDevice!!.deviceName
        info.printQuantity = printQuantity
        info.printType = printType
        info.isEveryOnePrint = if (cb_open_every.isSelected) 1 else 0
        info.deviceType = deviceType
        printInfo = info
        submitPrinterOrder()
    }

    private fun submitPrinterOrder() {
        // A bill name is required. An empty field stops the save before any request is sent.
        val printBillsName = edit_cash_ip.text.toString()
        if (printBillsName.isEmpty()) {
            Toast.makeText(this, R.string.please_setting_printer_call_name, Toast.LENGTH_SHORT).show()
            return
        }
        printInfo?.printBillsName = printBillsName
        //构造打印项目
        val categoryInfos = this@KitchenMainPrinterActivity.foodTypeAdapter!!.data
        LogUtils2.log(categoryInfos.toString())
        printInfo?.printProductDTOS = buildPrintProducts(categoryInfos).toMutableList()
        // The tag is null when no form was picked and no saved config filled it. In that case the
        // form defaults to 0, the 80 form.
        val form = if (ci_form_choose.tag == null) {
            0
        } else ci_form_choose.tag as Int
        val delPrintOrderRequest = buildDeletePrintOrderRequest(form)

        // managerId marks a config that already exists on the server. With a managerId the request
        // goes to resetPrinterOrder; without one it goes to clearPrinterOrder. Both save paths set
        // printInfo before reaching this point.
        if (printInfo == null || printInfo!!.managerId.isNullOrEmpty()) {
            mPresenter.clearPrinterOrder(delPrintOrderRequest)
        } else {
            delPrintOrderRequest.managerId = printInfo?.managerId
            mPresenter.resetPrinterOrder(delPrintOrderRequest)
        }

    }

    /**
     * Copies the config into a request. deviceType, isOpen and isEveryOnePrint must be non-null or
     * this throws. deviceName comes from printerDevice, while printQuantity, printType and
     * diningMode come from this activity's fields. braId is read from SharedPrefs under
     * "SP_BARID".
     */
    private fun buildDeletePrintOrderRequest(form: Int): DelPrinterOrderRequest {
        val delPrintOrderRequest = DelPrinterOrderRequest()
        delPrintOrderRequest.deviceId = printInfo?.deviceId
        delPrintOrderRequest.deviceName = printerDevice!!.deviceName
        delPrintOrderRequest.deviceType = printInfo?.deviceType!!
        delPrintOrderRequest.isOpen = printInfo?.isOpen!!
        delPrintOrderRequest.printBillsName = printInfo?.printBillsName
        delPrintOrderRequest.printQuantity = printQuantity
        delPrintOrderRequest.isEveryOnePrint = printInfo?.isEveryOnePrint!!
        delPrintOrderRequest.printType = printType
        delPrintOrderRequest.printDeviceForm = form
        delPrintOrderRequest.dinnerMode = diningMode
        delPrintOrderRequest.braId = SharedPrefs.getString("SP_BARID")
        delPrintOrderRequest.printProductDTOS = printInfo?.printProductDTOS
        return delPrintOrderRequest
    }

    /**
     * Emits one bean per category, whether or not it is selected. Each carries a selected flag of
     * 1 or 0 and the comma-joined ids of its selected products.
     */
    private fun buildPrintProducts(categoryInfos: MutableList<CateringFoodCategoryInfo>): List<PrintProductBean> {
        val printProductDTOS = ArrayList<PrintProductBean>()
        categoryInfos.forEach {
            val productBean = PrintProductBean()
            productBean.selected = if (it.selected) 1 else 0
            productBean.productCategoryId = it.categoryId
            val productList = it.productList
            productBean.productIds = joinSelectedProductIds(productList)
            printProductDTOS.add(productBean)
        }
        return printProductDTOS
    }

    /**
     * Example: products "11" (selected), "12" (not selected) and "13" (selected) give "11,13" once
     * the trailing comma is cut. A null or empty list gives "".
     */
    private fun joinSelectedProductIds(productList: MutableList<CateringGoodInfo>?): String {
        var productIds = ""
        if (productList != null && productList.isNotEmpty()) {
            productList.forEach {
                if (it.isSelected) {
                    productIds += it.productId + ","
                }
            }

            if (productIds.endsWith(",")) {
                productIds = productIds.substring(0, productIds.length - 1)
            }
        }
        return productIds
    }

    private fun applyPrintTypeOne() {
        view_switch_everyone.visibility = View.VISIBLE
        printType = 1
        tv_print_type_1.setBackgroundResource(R.drawable.shape_upgrade_background)
        tv_print_type_2.setBackgroundResource(R.drawable.shape_login_btn)
        tv_print_type_2.setTextColor(Color.WHITE)
        tv_print_type_1.setTextColor(Color.BLACK)
    }

    private fun applyPrintTypeTwo() {
        view_switch_everyone.visibility = View.GONE
        printType = 0
        tv_print_type_1.setBackgroundResource(R.drawable.shape_login_btn)
        tv_print_type_2.setBackgroundResource(R.drawable.shape_upgrade_background)
        tv_print_type_1.setTextColor(Color.WHITE)
        tv_print_type_2.setTextColor(Color.BLACK)
    }

    /**
     * Replaces the list on every call. It keeps only devices whose printType is null, empty or
     * "1".
     */
    override fun showPrinterDevices(devices: List<PrinterDeviceBean>) {
        printerDevices.clear()
        devices.forEach {
            val printType = it.printType
            if (printType.isNullOrEmpty() || "1" == printType) {
                printerDevices.add(it)
            }
        }
    }

    /**
     * Restores the screen from printInfo, so it must run after the adapter holds the menu
     * categories. printerDevice is rebuilt from the stored fields so a later save passes the
     * printer check.
     */
    private fun fillPrintInfo() {
        if (printInfo!!.deviceName != null) {
            ci_ip_choose.setNameForString(printInfo!!.deviceName!!)
        }
        ci_form_choose.setNameForString(getString(if (printInfo!!.printDeviceForm == 0) R.string.print_size_form_80 else R.string.print_size_form_58))
        ci_form_choose.tag = printInfo!!.printDeviceForm
        printerDevice = PrinterDeviceBean()
        printerDevice!!.deviceId = printInfo!!.deviceId
        printerDevice!!.deviceName = printInfo!!.deviceName
        printerDevice!!.deviceIp = printInfo!!.deviceIp
        edit_cash_ip.setText(printInfo!!.printBillsName)
        diningMode = printInfo!!.dinnerMode
        if (diningMode != null) {
            ciSelectDiningMode.setNameForString(formatDiningMode(diningMode!!))
        }
        cb_open_printer.isSelected = printInfo!!.isOpen == 1
        cb_open_every.isSelected = printInfo!!.isEveryOnePrint == 1
        if (printInfo!!.printType == 1) {
            applyPrintTypeOne()
        } else {
            applyPrintTypeTwo()
        }
        // Two restore paths. If category ids are stored, those categories are marked fully
        // selected and the stored product ids are then applied only to the remaining categories.
        // Otherwise the product ids are applied first, and each category is marked selected only
        // if all its products are. Example: "5,7," is trimmed to "5,7", which selects categories 5
        // and 7 with all their products.
        var productCategoryIds = printInfo!!.productCategoryIds
        if (!productCategoryIds.isNullOrEmpty()) {
            if (productCategoryIds.endsWith(",")) {
                productCategoryIds = productCategoryIds.substring(0, productCategoryIds.length - 1)
            }
            val categoryArray = productCategoryIds.split(",")
            if (categoryArray.isNotEmpty()) {
                if (foodTypeAdapter!!.itemCount > 0) {
                    foodTypeAdapter!!.data.forEach {
                        categoryArray.forEach { cate ->
                            if (cate.isNotEmpty() && cate == it.categoryId) {
                                it.selected = true
                                it.productList.forEach { good ->
                                    good.isSelected = true
                                }
                            }
                        }
                    }
                }
            }

            //处理没有被选中的种类
            var productIds = printInfo!!.productIds
            if (!productIds.isNullOrEmpty()) {
                if (productIds.endsWith(",")) {
                    productIds = productIds.substring(0, productIds.length - 1)
                }
                val idArray = productIds.split(",")
                foodTypeAdapter!!.data.forEach {
                    // Categories already selected as a whole are skipped, since all their products
                    // are set already.
                    if (idArray.isNotEmpty() && !it.selected) {
                        if (it.productList.size > 0) {
                            idArray.forEach { id ->
                                it.productList.forEach { good ->
                                    if (id == good.productId) {
                                        good.isSelected = true
                                    }
                                }
                            }
                        }
                    }
                }
            }

            //未全选 && 有部分选中 需要设置显示样式
            updateSelectAllIcon()

        } else {    //不存在productCategoryIds时处理是否选中
            var productIds = printInfo!!.productIds
            if (!productIds.isNullOrEmpty()) {
                if (productIds.endsWith(",")) {
                    productIds = productIds.substring(0, productIds.length - 1)
                }
                val idArray = productIds.split(",")
                if (idArray.isNotEmpty()) {
                    if (foodTypeAdapter!!.itemCount > 0) {
                        idArray.forEach { id ->
                            foodTypeAdapter!!.data.forEach {
                                //判断选中商品的id
                                it.productList.forEach { good ->
                                    if (id.isNotEmpty() && id == good.productId) {
                                        good.isSelected = true
                                    }
                                }
                                //根据每个商品的选中情况判断分类是否选中
                                it.selected = isAllProductsSelected(it.productList)

                            }
                        }
                        //处理顶部全选
                        updateSelectAllIcon()
                    }
                }
            }

        }
        foodTypeAdapter?.notifyDataSetChanged()
        // Reapplies the switch visibility from the stored printType, in line with the apply method
        // chosen above.
        view_switch_everyone.visibility = if (printInfo!!.printType == 1) View.VISIBLE else View.GONE
    }


    /**
     * Three icon states: all categories selected gives check, some selected gives exist_uncheck,
     * and none gives uncheck.
     */
    private fun updateSelectAllIcon() {

        if (isAllCategoriesSelected(foodTypeAdapter!!.data)) {
            cb_check_all.setImageResource(R.drawable.check_drawable)
        } else {
            if (!hasNoCategorySelected(foodTypeAdapter!!.data)) {
                cb_check_all.setImageResource(R.drawable.exist_uncheck_drawable)
            } else {
                cb_check_all.setImageResource(R.drawable.uncheck_drawable)
            }

        }
    }

    /**
     * Returns true for an empty list; a null list throws.
     */
    private fun hasNoCategorySelected(list: MutableList<CateringFoodCategoryInfo>?): Boolean {

        list!!.forEach {
            if (it.selected) {
                return false
            }
        }
        return true
    }

    /**
     * Returns true for an empty list.
     */
    private fun isAllProductsSelected(productList: MutableList<CateringGoodInfo>): Boolean {
        productList.forEach {
            if (!it.isSelected) {
                return false
            }
        }
        return true
    }

    /**
     * Only the first config with deviceType 2 is restored; later matches are ignored. If there is
     * none, only the form label is set to the 80 default and the tag stays null.
     */
    override fun showPrintInfos(printInfos: List<PrintInfoVo>) {
        if (printInfos.isNotEmpty()) {
            for (info in printInfos) {
                if (deviceType == info.deviceType) {
                    printInfo = info
                    fillPrintInfo()
                    break
                }
            }
        }
        if (printInfo == null) {
            ci_form_choose.setNameForString(getString(R.string.print_size_form_80))
        }
    }

    /**
     * showLoading13 reports modify_success and hideLoading6 reports add_success; both close the
     * screen through finishWithToast.
     */
    override fun showLoading13() {
        finishWithToast(R.string.modify_success)
    }

    private fun finishWithToast(msgId: Int) {
        // The event is posted before finish so that subscribers can refresh their printer data.
        EventBus.getDefault().post(PrinterChangeEvent())
        Toast.makeText(this, msgId, Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun hideLoading6() {
        finishWithToast(R.string.add_success)
    }

    /**
     * Null or empty categories leave the list unchanged, but the adapter is still set. The print
     * info request is sent last, so that restored selections land on loaded rows.
     */
    override fun showMenuFoods(menuFoodsVo: MenuFoodsInfo) {
        val cates = menuFoodsVo.categoryList
        if (!cates.isNullOrEmpty()) {
            categoryList.addAll(cates)
        }
        foodTypeAdapter?.setNewData(categoryList)
        cb_check_all.setImageResource(R.drawable.uncheck_drawable)
        mPresenter.getPrintInfoList()
    }

    /**
     * Recomputes the select-all icon whenever the view reports a selection change.
     */
    override fun onSelectionChanged() {
        updateSelectAllIcon()
    }

    /**
     * Ignores isRefresh, shows the menu load failure tip and closes the screen.
     */
    override fun setPrinterConnected(isRefresh: Boolean) {
        Toast.makeText(this, R.string.load_menu_fail_tip, Toast.LENGTH_SHORT).show()
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDiningModeBeanEvent(dinnerModeInfo: DiningModeBean) {
        ciSelectDiningMode.setNameForString(formatDiningMode(dinnerModeInfo))
        diningMode = dinnerModeInfo
    }

    /**
     * Joins the enabled modes with "、". Example: with take-out and delivery on and partitionNames
     * A and B, the result is package_home、package_develidy、eat_type_at_room(A、B), where the last
     * "、" inside the brackets is cut before ")". Without partitions, a trailing "、" is removed.
     */
    private fun formatDiningMode(dinnerModeInfo: DiningModeBean): String {
        val sb = StringBuffer()
        if (dinnerModeInfo.hasTakeOut)
            sb.append(getString(R.string.package_home) + "、")
        if (dinnerModeInfo.hasTakeSend)
            sb.append(getString(R.string.package_develidy) + "、")
        return if (dinnerModeInfo.partitionNames != null && dinnerModeInfo.partitionNames.isNotEmpty()) {
            sb.append(getString(R.string.eat_type_at_room) + "(")
            for (name in dinnerModeInfo.partitionNames) {
                sb.append(name + "、")
            }
            sb.substring(0, sb.length - 1) + ")"
        } else {
            val modes = sb.toString()
            if (modes.isNotEmpty() && modes.endsWith("、")) {
                sb.substring(0, sb.length - 1)
            } else sb.toString()
        }
    }

    /**
     * Matches the register call in initView, so events stop arriving once the screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
