/*
 * Creates or edits one kitchen printer setup. The setup covers the printer, the paper form, the
 * print type, the dining mode, and which food categories and products it prints. initData asks for
 * the menu and the printer list. showMenuFoods fills the adapter and only then asks for saved
 * setups, so refreshPrintInfo can mark adapter items from the first setup whose deviceType matches
 * the intent extra. A non-null title means editing; otherwise savePrintInfo first builds a new
 * PrintInfoVo. Both paths end in sendPrintRequest, and the dining mode comes back through
 * EventBus.
 */
package com.braranor.umebiz.ui.setting

import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
import com.braranor.baselibrary.widgets.CommonItem
import com.braranor.umebiz.R
import com.braranor.umebiz.data.events.PrinterChangeEvent
import com.braranor.umebiz.data.protocol.DelPrinterOrderRequest
import com.braranor.umebiz.data.protocol.PrinterDeviceBean
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.presenter.PrinterPresenter2
import com.braranor.umebiz.view.PrintView
import com.braranor.umebiz.ui.adapter.FoodTypeInPrinterNewAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class KitchenPrinter1Activity : BaseMvpActivity<PrinterPresenter2>(), PrintView {

    /**
     * Holds the category list shown on screen; its data list is the same object as categoryList
     * after showMenuFoods calls setNewData.
     */
    private lateinit var foodAdapter: FoodTypeInPrinterNewAdapter
    /**
     * Target printer for the request. It is set from the printer dialog or rebuilt from a loaded
     * setup, and while it is null nothing can be saved.
     */
    private var printerDevice: PrinterDeviceBean? = null


    /**
     * Setup being edited. It stays null on the new path until savePrintInfo, so writes through
     * printInfo?. before that are dropped and widget states are read instead.
     */
    private var printInfo: PrintInfoVo? = null

    /**
     * 0 means normal printing and 1 means everyone printing; only selectNormalPrintType and
     * selectEveryonePrintType change it.
     */
    private var printType = 0
    /**
     * Built once on first open and reused; its items are replaced each time it opens.
     */
    private var ipDialog: ChooseNumberDialog? = null
    private var formDialog: ChooseNumberDialog? = null

    override val layoutId: Int get() {
        return R.layout.activity_printer_cash_table
    }

    override fun initPresenter() {
        AppComponentImpl.provideBuilder()
                .baseModule(activityComponent)
                .appModule(RetailServiceModule())
                .build()
                .inject(this)
        // The presenter reports back through this activity's PrintView callbacks.
        mPresenter.view = this
    }

    override fun initView() {
        // Registration is needed for onDiningModeBeanEvent and is undone in onDestroy.
        EventBus.getDefault().register(this)
        if (intent.hasExtra("key_data")) {
            // Without the extra, deviceType stays -1, and showPrintInfos then matches only setups
            // whose deviceType is -1.
            deviceType = intent.getIntExtra("key_data", 5)
        }
        val rlHeaderMenu = findViewById<RelativeLayout>(R.id.rlHeaderMenu)
        initTopBar(rlHeaderMenu)
        findViewById<CommonItem>(R.id.ci_ip_choose).setLineVisible(false)
        findViewById<LinearLayout>(R.id.view_form_choose).visibility = View.VISIBLE
        findViewById<CommonItem>(R.id.ci_form_choose).setLineVisible(false)
        findViewById<CommonItem>(R.id.ciSelectDiningMode).setLineVisible(false)
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = FullyLinearLayoutManager(this)
        foodAdapter = FoodTypeInPrinterNewAdapter()
        findViewById<RecyclerView>(R.id.recycler_view).adapter = foodAdapter
        initListeners()
    }

    private fun initListeners() {
        findViewById<ImageView>(R.id.ivBackImg).setOnClickAction {
            finish()
        }
        // Flips the switch icon; the new value reaches printInfo only when a setup is already
        // loaded or built.
        findViewById<RelativeLayout>(R.id.view_switch_everyone).setOnClickAction {
            findViewById<ImageView>(R.id.cb_open_every).isSelected =
                !findViewById<ImageView>(R.id.cb_open_every).isSelected
            printInfo?.isEveryOnePrint =
                if (findViewById<ImageView>(R.id.cb_open_every).isSelected) 1 else 0
        }
        // With no title this is the new path, where savePrintInfo does its own printer check; with
        // a title, the printer must be known before the edit request is sent.
        findViewById<TextView>(R.id.tvRightPad).setOnClickAction {
            if (getTitleText() == null) {
                savePrintInfo()
            } else {
                if (printerDevice == null) {
                    toast(R.string.please_setting_printer_location)
                    return@setOnClickAction
                }
                sendPrintRequest(false)
            }
        }
        findViewById<RelativeLayout>(R.id.view_open).setOnClickAction {
            findViewById<ImageView>(R.id.cb_open_printer).isSelected =
                !findViewById<ImageView>(R.id.cb_open_printer).isSelected
            printInfo?.isOpen =
                if (findViewById<ImageView>(R.id.cb_open_printer).isSelected) 1 else 0
        }
        findViewById<CommonItem>(R.id.ci_ip_choose).setOnClickAction {
            // The names are built in printerList order, so index i in onItemChosen maps back to
            // printerList[i]. A printer with a null deviceName throws here.
            val ipList = ArrayList<String>(printerList.size)
            for (printerChooseBean in printerList) {
                ipList.add(printerChooseBean?.deviceName!!)
            }
            if (ipDialog == null) {
                ipDialog = ChooseNumberDialog(this,
                        ipList,
                        object : ChooseNumberDialog.OnNumberChosenListener {
                            override fun onItemChosen(i: Int, data: String?) {
                                findViewById<CommonItem>(R.id.ci_ip_choose).setNameForString(data!!)
                                // Choosing a printer also updates a loaded setup, so the edit path
                                // sends the new device.
                                printerDevice = printerList[i]
                                printInfo?.deviceName = printerDevice?.deviceName
                                printInfo?.deviceId = printerDevice?.deviceId

                            }

                            override fun onEmptyClicked() {
                                // With no printers listed, the empty action opens
                                // EditPrinterIPActivity and closes the dialog.
                                startActivity<EditPrinterIPActivity>()
                                ipDialog?.dismiss()
                            }
                        })
                ipDialog?.setTitle(getString(R.string.choose_printer_ip))
                ipDialog?.setEmptyText(R.string.no_printer_found)
            }
            // Items are reset on every open, so printers that arrived after the dialog was built
            // still show up.
            ipDialog?.setItems(ipList)
            if (!ipDialog?.isShowing!!) {
                ipDialog?.show()
            }
        }

        findViewById<ImageView>(R.id.cb_check_all).setOnClickAction {
            val foodCategoryList = foodAdapter.data
            // Acts on the state before the click. For example, with 2 of 3 categories selected,
            // checkAllBefore is false, so every category and product becomes selected; with all 3
            // selected, all are cleared.
            val checkAllBefore = isAllSelected(foodCategoryList)
            if (!checkAllBefore) {
                findViewById<ImageView>(R.id.cb_check_all).setImageResource(R.drawable.check_drawable)
            } else {
                findViewById<ImageView>(R.id.cb_check_all).setImageResource(R.drawable.uncheck_drawable)
            }
            // Product flags are set together with their category so that buildPrintProducts and
            // the adapter agree.
            for (category in foodAdapter.data) {
                category.selected = !checkAllBefore
                for (catering in category.productList) {
                    catering.isSelected = !checkAllBefore
                }
            }
            foodAdapter.notifyDataSetChanged()
        }
        findViewById<TextView>(R.id.tv_print_type_2).setOnClickAction {
            selectEveryonePrintType()
        }
        findViewById<TextView>(R.id.tv_print_type_1).setOnClickAction {
            selectNormalPrintType()
        }
        findViewById<CommonItem>(R.id.ci_form_choose).setOnClickAction {
            // The list order fixes the meaning of the index: 0 is the 80 form and 1 is the 58
            // form.
            val formList = ArrayList<String>(2)
            formList.add(getString(R.string.print_size_form_80))
            formList.add(getString(R.string.print_size_form_58))
            if (formDialog == null) {
                formDialog = ChooseNumberDialog(this,
                        formList,
                        object : ChooseNumberDialog.OnNumberChosenListener {
                            override fun onItemChosen(i: Int, data: String?) {
                                // The chosen index is kept as the view tag and in printForm, and
                                // sendPrintRequest sends printForm.
                                findViewById<CommonItem>(R.id.ci_form_choose).tag = i
                                setPrintForm(i)
                                findViewById<CommonItem>(R.id.ci_form_choose).setNameForString(
                                        if (i == 0) getString(R.string.print_size_form_80)
                                        else getString(R.string.print_size_form_58)
                                )
                                printInfo?.printDeviceForm = i
                            }

                            override fun onEmptyClicked() {
                            }
                        })
                formDialog?.setTitle(getString(R.string.please_choose_print_size_form))
                formDialog?.setEmptyText(R.string.un_find_support_print_size)
            }
            formDialog?.setItems(formList)
            if (!formDialog?.isShowing!!) {
                formDialog?.show()
            }
        }
        // Only taps on the category check icon are handled. The category flag is flipped, and the
        // new flag is passed to the adapter so it can apply it to that category's goods.
        foodAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_selected) {
                val category = foodAdapter.getItem(position) as CateringFoodCategoryInfo
                category.selected = !(foodAdapter.getItem(
                        position) as CateringFoodCategoryInfo).selected
                foodAdapter.notifyItemChanged(position)
                foodAdapter.setChildrenSelected(position,
                        (foodAdapter.getItem(position) as CateringFoodCategoryInfo).selected)
                // The check-all icon is recomputed because one category may complete or break an
                // all-selected state.
                updateCheckAllIcon()
            }
        }
        findViewById<CommonItem>(R.id.ciSelectDiningMode).setOnClickAction {
            // Passes the current dining mode, which may be null. The result comes back as a
            // DiningModeBean event handled by onDiningModeBeanEvent.
            startActivity<SelectDiningModeActivity>("title" to getString(R.string.dining_mode_tip),
                    "data" to (diningMode)
            )
        }

    }

    /**
     * Shows one of three icons. All categories selected shows the check icon, none selected shows
     * the uncheck icon, and anything else shows the partial icon. All is tested first, so an empty
     * list shows the check icon.
     */
    private fun updateCheckAllIcon() {
        if (isAllSelected(foodAdapter.data)) {
            findViewById<ImageView>(R.id.cb_check_all).setImageResource(R.drawable.check_drawable)
        } else {
            if (isNoneSelected(foodAdapter.data)) {
                findViewById<ImageView>(R.id.cb_check_all).setImageResource(R.drawable.uncheck_drawable)
            } else {
                findViewById<ImageView>(R.id.cb_check_all).setImageResource(
                        R.drawable.exist_uncheck_drawable)
            }
        }
    }

    /**
     * Looks only at category flags, not product flags. An empty list returns true.
     */
    private fun isNoneSelected(categoryList: MutableList<CateringFoodCategoryInfo>): Boolean {
        for (category in categoryList) {
            if (category.selected) {
                return false
            }
        }
        return true
    }

    /**
     * An empty list returns true.
     */
    private fun isAllSelected(categoryList: MutableList<CateringFoodCategoryInfo>): Boolean {
        for (category in categoryList) {
            if (!category.selected) {
                return false
            }
        }
        return true
    }

    /**
     * New path only. It builds a fresh setup from widget states and the activity fields, then
     * sends it as an add (isAdd true).
     */
    private fun savePrintInfo() {
        if (printerDevice == null) {
            toast(R.string.please_setting_printer_location)
            return
        }
        // Replaces any earlier printInfo, so a managerId loaded before is not carried over.
        printInfo = PrintInfoVo()
        printInfo?.isOpen = if (findViewById<ImageView>(R.id.cb_open_printer).isSelected) 1 else 0
        printInfo?.deviceId = printerDevice?.deviceId
        printInfo?.deviceName = printerDevice?.deviceName
        printInfo?.isEveryOnePrint =
            if (findViewById<ImageView>(R.id.cb_open_every).isSelected) 1 else 0
        printInfo?.printType = printType
        printInfo?.deviceType = deviceType
        // printQuantity is always 1.
        printInfo?.printQuantity = printQuantity
        sendPrintRequest(true)
    }

    /**
     * Public setter; the form dialog and refreshPrintInfo call it with the dialog index.
     */
    fun setPrintForm(printForm: Int) {
        this.printForm = printForm
    }

    /**
     * Shared by both paths. Callers make sure printerDevice is non-null before calling, which the
     * !! below needs. An empty print name aborts before any request is built.
     */
    private fun sendPrintRequest(isAdd: Boolean) {
        val localPrintName = findViewById<EditText>(R.id.edit_cash_ip).text.toString()
        if (localPrintName.isEmpty()) {
            toast(R.string.please_setting_printer_call_name)
            return
        }
        printInfo?.printBillsName = localPrintName
        val categoryList = foodAdapter.data
        LogUtils2.log(categoryList.toString())
        // The selection list is built once and copied both into printInfo and into the request.
        val productList = buildPrintProducts(categoryList)
        printInfo?.printProductDTOS = productList.toMutableList()
        val request = DelPrinterOrderRequest()
        // The device id comes from the setup when one exists, and from the chosen printer
        // otherwise.
        request.deviceId = printInfo?.deviceId ?: printerDevice?.deviceId
        request.deviceName = printerDevice!!.deviceName
        // On the add path savePrintInfo has just created printInfo. On the edit path with no
        // matched config, these values come from this activity's fields and widget states.
        request.deviceType = printInfo?.deviceType ?: deviceType
        request.isOpen = printInfo?.isOpen
            ?: if (findViewById<ImageView>(R.id.cb_open_printer).isSelected) 1 else 0
        request.printBillsName = localPrintName
        request.isEveryOnePrint = printInfo?.isEveryOnePrint
            ?: if (findViewById<ImageView>(R.id.cb_open_every).isSelected) 1 else 0
        // These fields always come from the activity, not from printInfo. printType and printForm
        // follow the latest button and dialog choices.
        request.printQuantity = printQuantity
        request.printType = printType
        request.printDeviceForm = printForm
        request.dinnerMode = diningMode
        // The braId value is read from SharedPrefs under the key SP_BARID.
        request.braId = SharedPrefs.getString("SP_BARID")
        request.printProductDTOS = productList.toMutableList()
        // isAdd true calls mPresenter.cancelPrinterOrder. Otherwise managerId from the loaded
        // config is attached and mPresenter.deletePrinterOrder is called.
        if (isAdd) {
            // New path: calls clearPrinterOrder without a managerId.
            mPresenter.clearPrinterOrder(request)
        } else {
            // Edit path: managerId comes from the loaded setup and is null when no setup matched
            // deviceType. Then resetPrinterOrder is called.
            request.managerId = printInfo?.managerId
            mPresenter.resetPrinterOrder(request)
        }

    }

    /**
     * Builds one bean for every category, selected or not. Each bean carries selected as 1 or 0
     * and only the ids of selected products.
     */
    private fun buildPrintProducts(categoryList: MutableList<CateringFoodCategoryInfo>): List<PrintProductBean> {
        val list = ArrayList<PrintProductBean>()

        for (category in categoryList) {
            val bean = PrintProductBean()
            bean.selected = if (category.selected) 1 else 0
            bean.productCategoryId = category.categoryId

            bean.productIds = joinProductIds(category.productList)

            list.add(bean)
        }

        return list
    }

    /**
     * For example, products 3 (selected), 5 (not selected) and 7 (selected) give "3,7," and then
     * "3,7". A null list, an empty list or no selected products gives "".
     */
    private fun joinProductIds(productList: List<CateringGoodInfo>?): String {
        var productIds = ""
        if (productList != null && productList.isNotEmpty()) {
            for (catering in productList) {
                if (catering.isSelected) {
                    productIds += (catering.productId + ",")
                }
            }
            if (productIds.endsWith(",")) {
                productIds = productIds.substring(0, productIds.length - 1)
            }
        }
        return productIds
    }

    fun getTitleText(): String? = title

    override fun initData() {
        title = intent.getStringExtra("title")
        // A non-empty title marks the edit screen; otherwise the new-printer title is shown.
        if (title != null && (title as String).isNotEmpty()) {
            findViewById<TextView>(R.id.tvTitlePad).text = title
        } else {
            findViewById<TextView>(R.id.tvTitlePad).text = getString(R.string.new_kitchen_print)

        }
        findViewById<TextView>(R.id.tvRightPad).text = getString(R.string.save)
        // Must be set before showMenuFoods appends to it.
        categoryList = mutableListOf()
        // The menu request starts the chain; showMenuFoods then asks for the saved setups.
        mPresenter.getMenuFoods(null, false)
        mPresenter.getPrinterList()
    }

    /**
     * Matched against PrintInfoVo.deviceType in showPrintInfos and sent with every request.
     */
    private var deviceType = -1
    private val printerList = mutableListOf<PrinterDeviceBean>()
    private val printQuantity = 1
    /**
     * Keeps printers whose printType is null, empty or "1", replacing the earlier list, and the
     * printer dialog is built from this list.
     */
    override fun showPrinterDevices(printerList: List<PrinterDeviceBean>) {
        this.printerList.clear()
        for (bean in printerList) {
            if (bean.printType.isNullOrEmpty() || bean.printType == "1") {
                this.printerList.add(bean)
            }
        }
    }

    private lateinit var categoryList: MutableList<CateringFoodCategoryInfo>
    private var diningMode: DiningModeBean? = null
    /**
     * The first setup whose deviceType matches wins, and the loop stops there.
     */
    override fun showPrintInfos(printInfos: List<PrintInfoVo>) {
        if((printInfos.isNotEmpty())) {
            for (item in printInfos) {
                if (deviceType == item.deviceType) {
                    printInfo = item
                    refreshPrintInfo()
                    break
                }
            }
        }
        // Edit screen with no matching setup: the form defaults to index 0, shown as the 80 label.
        if (title!=null&& printInfo==null){
            setPrintForm(0)
            findViewById<CommonItem>(R.id.ci_form_choose).setNameForString(
                getString(R.string.print_size_form_80)
            )
        }
    }

    /**
     * Copies the loaded setup into the widgets and adapter flags. It needs the menu already in the
     * adapter, which the request order in showMenuFoods ensures.
     */
    private fun refreshPrintInfo() {
        printInfo?.deviceName?.let {
            findViewById<CommonItem>(R.id.ci_ip_choose).setNameForString(it)
        }
        // printDeviceForm must be non-null here, or !! throws.
        setPrintForm(printInfo?.printDeviceForm!!)
        findViewById<CommonItem>(R.id.ci_form_choose).setNameForString(
                if (printInfo?.printDeviceForm == 0) getString(R.string.print_size_form_80)
                else getString(R.string.print_size_form_58)
        )
        // Rebuilt from the setup so the edit-path printer check passes, even when this printer is
        // not in printerList.
        printerDevice = PrinterDeviceBean()
        printerDevice?.deviceId = printInfo?.deviceId
        printerDevice?.deviceName = printInfo?.deviceName
        printerDevice?.deviceIp = printInfo?.deviceIp

        findViewById<EditText>(R.id.edit_cash_ip).setText(printInfo?.printBillsName)
        // A null dining mode leaves the dining-mode item label unchanged.
        diningMode = printInfo?.dinnerMode
        if (diningMode != null) {
            findViewById<CommonItem>(R.id.ciSelectDiningMode).setNameForString(formatDiningMode(diningMode!!))
        }
        findViewById<ImageView>(R.id.cb_open_printer).isSelected = printInfo?.isOpen == 1
        findViewById<ImageView>(R.id.cb_open_every).isSelected = printInfo?.isEveryOnePrint == 1
        // A printType of 1 selects everyone printing; any other value, including null, selects
        // normal printing.
        if (printInfo?.printType == 1) {
            selectEveryonePrintType()
        } else {
            selectNormalPrintType()
        }
        // Whole categories come first. For example, "12,15," is trimmed to "12,15" and split into
        // 12 and 15; matching categories and all their goods are selected.
        val categoryIds = printInfo?.productCategoryIds
        if (categoryIds != null && categoryIds.isNotEmpty()) {
            var categoryIds1 = categoryIds
            if (categoryIds1.endsWith(",")) {
                categoryIds1 = categoryIds1.substring(0, categoryIds1.length - 1)
            }
            val split = categoryIds1.split(",")
            if (split.isNotEmpty()) {
                if (foodAdapter.itemCount > 0) {
                    for (c in foodAdapter.data) {
                        for (s in split) {
                            // Empty pieces, such as those from ",,", match nothing.
                            if (s.isNotEmpty() && s == c.categoryId) {
                                c.selected = true
                                for (catering in c.productList) {
                                    catering.isSelected = true
                                }
                            }
                        }
                    }
                }
            }
            // Product ids then mark goods only in categories not already selected by id, and these
            // categories keep selected false.
            val productIds = printInfo?.productIds
            if (productIds != null && productIds.isNotEmpty()) {
                var productIds1 = productIds
                if (productIds1.endsWith(",")) {
                    productIds1 = productIds1.substring(0, productIds1.length - 1)
                }
                val split1 = productIds1.split(",")
                for (c in foodAdapter.data) {
                    if (split1.isNotEmpty()) {
                        if (!c.selected && c.productList.size > 0) {
                            for (s in split1) {
                                for (catering in c.productList) {
                                    if (s == (catering.productId)) {
                                        catering.isSelected = true
                                    }
                                }

                            }
                        }

                    }
                }
            }
            // The icon reflects category flags only, so categories chosen through product ids
            // alone count as unselected.
            updateCheckAllIcon()
        } else {
            // With no category ids, only product ids are applied. Each category's flag is then
            // derived from its goods.
            val productIds = printInfo?.productIds
            if (productIds != null && productIds.isNotEmpty()) {
                var productIds1 = productIds
                if (productIds1.endsWith(",")) {
                    productIds1 = productIds1.substring(0, productIds1.length - 1)
                }
                val split1 = productIds1.split(",")
                if (split1.isNotEmpty()) {
                    if (foodAdapter.itemCount > 0) {
                        for (s in split1) {
                            for (c in foodAdapter.data) {
                                for (catering in c.productList) {
                                    if (s.isNotEmpty() && s == catering.productId) {
                                        catering.isSelected = true
                                    }
                                }
                                // Recomputed for every category after each id. A category with no
                                // goods becomes selected, because allGoodsSelected returns true
                                // for an empty list.
                                c.selected = allGoodsSelected(c.productList)
                            }
                        }
                        updateCheckAllIcon()
                    }
                }
            }
        }
        findViewById<RelativeLayout>(R.id.view_switch_everyone).visibility =
            if ((printInfo != null) && printInfo?.printType == 1) View.VISIBLE else View.GONE
        // One full refresh covers all flag changes made above.
        foodAdapter.notifyDataSetChanged()
    }

    /**
     * An empty list returns true.
     */
    private fun allGoodsSelected(productList: List<CateringGoodInfo>): Boolean {
        for (catering in productList) {
            if (!catering.isSelected) {
                return false
            }
        }
        return true
    }

    /**
     * Sets printType to 0, hides the everyone switch and swaps the highlight of the two type
     * buttons.
     */
    private fun selectNormalPrintType() {
        printType = 0
        findViewById<RelativeLayout>(R.id.view_switch_everyone).visibility = View.GONE
        findViewById<TextView>(R.id.tv_print_type_1).setBackgroundResource(R.drawable.shape_login_btn)
        findViewById<TextView>(R.id.tv_print_type_2).setBackgroundResource(R.drawable.shape_upgrade_background)
        findViewById<TextView>(R.id.tv_print_type_1).setTextColor(Color.WHITE)
        findViewById<TextView>(R.id.tv_print_type_2).setTextColor(Color.BLACK)
    }

    /**
     * Sets printType to 1, shows the everyone switch and highlights the second button.
     */
    private fun selectEveryonePrintType() {
        findViewById<RelativeLayout>(R.id.view_switch_everyone).visibility = View.VISIBLE
        printType = 1
        findViewById<TextView>(R.id.tv_print_type_1).setBackgroundResource(R.drawable.shape_upgrade_background)
        findViewById<TextView>(R.id.tv_print_type_2).setBackgroundResource(R.drawable.shape_login_btn)
        findViewById<TextView>(R.id.tv_print_type_2).setTextColor(Color.WHITE)
        findViewById<TextView>(R.id.tv_print_type_1).setTextColor(Color.BLACK)
    }

    /**
     * Index from the form dialog: 0 is the 80 form and 1 is the 58 form. It is sent as
     * printDeviceForm.
     */
    private var printForm = 0

    /**
     * Posts PrinterChangeEvent to subscribers, shows the modify-success toast and closes the
     * screen.
     */
    override fun showLoading13() {
        EventBus.getDefault().post(PrinterChangeEvent())
        toast(R.string.modify_success)
        finish()
    }

    /**
     * Posts the same event with the add-success toast, then closes.
     */
    override fun hideLoading6() {
        EventBus.getDefault().post(PrinterChangeEvent())
        toast(R.string.add_success)
        finish()
    }

    /**
     * Read from the intent in initData; getTitleText uses it to choose between the new and edit
     * paths.
     */
    private var title: String? = null

    /**
     * Appends the categories, shows them and resets the check-all icon. The saved setups are
     * requested only after this, so refreshPrintInfo finds adapter items to mark.
     */
    override fun showMenuFoods(menuFoodsInfo: MenuFoodsInfo) {
        if (menuFoodsInfo.categoryList != null && !menuFoodsInfo.categoryList.isNullOrEmpty()) {
            categoryList.addAll(menuFoodsInfo.categoryList)
        }
        // Guards against the adapter not yet being built when this callback arrives.
        if (this::foodAdapter.isInitialized) {
            foodAdapter.setNewData(categoryList)
        }
        findViewById<ImageView>(R.id.cb_check_all).setImageResource(R.drawable.uncheck_drawable)
        mPresenter.getPrintInfoList()
    }

    override fun onSelectionChanged() {
        updateCheckAllIcon()
    }

    /**
     * Every call shows the menu-load failure toast and closes the screen, whatever isConnected is.
     */
    override fun setPrinterConnected(isConnected: Boolean) {
        toast(R.string.load_menu_fail_tip)
        finish()
    }

    /**
     * 就餐方式
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDiningModeBeanEvent(diningModeBean: DiningModeBean) {
        // Runs on the main thread. The dining-mode label and field are both updated, so the next
        // request sends this mode.
        findViewById<CommonItem>(R.id.ciSelectDiningMode).setNameForString(formatDiningMode(diningModeBean))
        diningMode = diningModeBean
    }

    /**
     * For example, take-out with partitions A and B gives "takeout、room(A、B". The last character
     * is dropped and ")" is added. With take-out and delivery only, "X、Y、" becomes "X、Y". With
     * nothing set, it returns "".
     */
    private fun formatDiningMode(diningModeBean: DiningModeBean): String {
        val builder = StringBuffer()
        if (diningModeBean.hasTakeOut) {
            builder.append(getString(R.string.package_home) + "、")
        }
        if (diningModeBean.hasTakeSend) {
            builder.append(getString(R.string.package_develidy) + "、")
        }
        if (diningModeBean.partitionNames != null && diningModeBean.partitionNames.isNotEmpty()) {
            builder.append(getString(R.string.eat_type_at_room) + "(")
            for (parnitionName in diningModeBean.partitionNames) {
                builder.append("$parnitionName、")
            }
            // With partitions present, this return skips the trailing-separator check below, since
            // the last separator is already removed here.
            return builder.substring(0, builder.length - 1).toString() + ")"
        }
        if (builder.isNotEmpty() && builder.toString().endsWith("、")) {
            return builder.substring(0, builder.toString().length - 1)
        }
        return builder.toString()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this)
    }
}
