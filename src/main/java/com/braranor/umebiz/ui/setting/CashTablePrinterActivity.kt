/*
 * Lets the user set up a printer configuration for this screen's device type. The user picks a
 * printer and paper size, enters a bill name, chooses dining mode and copies, selects which food
 * categories or products print, and then saves. On start it requests the menu and the printer
 * list; saved print configurations are requested only once the menu arrives, so a stored
 * configuration can be marked onto category rows that already exist. The presenter answers through
 * the PrintView callbacks, and saving turns the view state plus printInfo into a
 * DelPrinterOrderRequest. Dining mode changes arrive as DiningModeBean events on the EventBus,
 * which is registered in initView and released in onDestroy.
 */
package com.braranor.umebiz.ui.setting

import android.graphics.Color
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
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

/**
 * Holds at most one PrintInfoVo. While it is null, a save builds a new one; once set, the loaded
 * one is edited, and a non-empty managerId on it picks which presenter call saves it.
 */
class CashTablePrinterActivity : BaseMvpActivity<PrinterPresenter2>(),
    PrintView {

    private var adapter: FoodTypeInPrinterNewAdapter? = null
    /**
     * Null until a matching saved configuration is loaded or a first save builds one;
     * submitRequest relies on it being set.
     */
    private var printInfo: PrintInfoVo? = null
    /**
     * Chosen in the printer dialog or rebuilt from a loaded configuration; saving is refused while
     * it is null.
     */
    private var selectedPrinter: PrinterDeviceBean? = null
    /**
     * Both dialogs are created on first click and reused; their items are replaced before each
     * show.
     */
    private var ipDialog: ChooseNumberDialog? = null
    private var formDialog: ChooseNumberDialog? = null
    /**
     * Stays 0 in this screen and is sent unchanged with every save.
     */
    private var printType = 0
    private lateinit var categoryList: MutableList<CateringFoodCategoryInfo>
    private var diningMode: DiningModeBean? = null
    /**
     * Only saved configurations with this device type are loaded, and new ones are saved with it.
     */
    private val deviceType = 1
    /**
     * Number of copies, 1 or 2; changed only through selectOneCopy and selectTwoCopies so the two
     * toggle buttons stay in step with it.
     */
    private var printQuantity = 1
    /**
     * Holds only printers whose printType is empty or "1"; positions in the printer dialog index
     * into this list.
     */
    private val printerList: MutableList<PrinterDeviceBean> = ArrayList()

    override val layoutId: Int get() = R.layout.activity_printer_cash_table

    override fun initPresenter() {
        // Injection must run before mPresenter is used, and the view link lets presenter results
        // reach this activity's callbacks.
        AppComponentImpl.provideBuilder().baseModule(activityComponent).appModule(RetailServiceModule()).build().inject(this)
        mPresenter.view = this
    }

    override fun initView() {
        // Registered here and unregistered in onDestroy, so dining mode events are received for
        // the life of the screen.
        EventBus.getDefault().register(this)
        initTopBar(findViewById(R.id.rlHeaderMenu))
        findViewById<CommonItem>(R.id.ci_ip_choose).setLineVisible(false)
        findViewById<RelativeLayout>(R.id.view_content).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.view_print_type_content).visibility = View.GONE
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            FullyLinearLayoutManager(this)
        adapter = FoodTypeInPrinterNewAdapter()
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        findViewById<LinearLayout>(R.id.view_form_choose).visibility = View.VISIBLE
        findViewById<CommonItem>(R.id.ci_form_choose).setLineVisible(false)
        findViewById<CommonItem>(R.id.ciSelectDiningMode).setLineVisible(false)
        // Starts empty; showMenuFoods appends the loaded categories into it.
        categoryList = ArrayList()
    }

    override fun initData() {
        findViewById<TextView>(R.id.tvTitlePad).text = intent.getStringExtra("title")
        findViewById<TextView>(R.id.tvRightPad).text = getString(R.string.save)
        // Listeners reach adapter with !!, so initView must have created it first.
        initListeners()
        // Both requests run asynchronously; the saved configuration request is started from
        // showMenuFoods instead, so stored selections have rows to apply to.
        mPresenter.getMenuFoods(null, false)
        mPresenter.getPrinterList()
    }

    private fun initListeners() {
        findViewById<ImageView>(R.id.ivBackImg).setOnClickAction { finish() }
        findViewById<TextView>(R.id.tv_print_count_2).setOnClickAction { selectTwoCopies() }
        findViewById<TextView>(R.id.tv_print_count_1).setOnClickAction { selectOneCopy() }
        findViewById<CommonItem>(R.id.ci_ip_choose).setOnClickAction {
            // Names are rebuilt on every click in printerList order, so a chosen position maps
            // back to the matching printer bean.
            val data = ArrayList<String>(printerList.size)
            for (bean in printerList) {
                data.add(bean.deviceName!!)
            }
            if (ipDialog == null) {
                ipDialog = ChooseNumberDialog(this, data, object :
                    ChooseNumberDialog.OnNumberChosenListener {
                    override fun onItemChosen(position: Int, name: String?) {
                        findViewById<CommonItem>(R.id.ci_ip_choose).setNameForString(name!!)
                        selectedPrinter = printerList[position]
                        // Only an already loaded configuration is updated here; a new one copies
                        // the printer later in prepareSave.
                        printInfo?.deviceName = selectedPrinter!!.deviceName
                        printInfo?.deviceId = selectedPrinter!!.deviceId
                    }

                    override fun onEmptyClicked() {
                        // When no printers are listed, tapping the empty state opens the
                        // add-printer screen and closes the dialog.
                        startActivity<EditPrinterIPActivity>(
                            "title" to getString(R.string.to_add_printer_ip)
                        )
                        ipDialog?.dismiss()
                    }
                })
                ipDialog?.setTitle(getString(R.string.choose_printer_ip))
                ipDialog?.setEmptyText(R.string.no_printer_found)
            }
            ipDialog?.setItems(data)
            if (ipDialog?.isShowing != true) {
                ipDialog?.show()
            }
        }
        findViewById<CommonItem>(R.id.ci_form_choose).setOnClickAction {
            // Position 0 is the 80 size and 1 is the 58 size; that position is what gets saved as
            // printDeviceForm.
            val data: MutableList<String> = ArrayList(2)
            data.add(getString(R.string.print_size_form_80))
            data.add(getString(R.string.print_size_form_58))
            if (formDialog == null) {
                formDialog = ChooseNumberDialog(this, data, object :
                    ChooseNumberDialog.OnNumberChosenListener {
                    override fun onItemChosen(position: Int, name: String?) {
                        val vItemForm = findViewById<CommonItem>(R.id.ci_form_choose)
                        // The tag keeps the chosen position for submitRequest, which reads it back
                        // and uses 0 when it is unset.
                        vItemForm.tag = position
                        vItemForm.setNameForString(
                            if (position == 0) getString(R.string.print_size_form_80) else getString(
                                R.string.print_size_form_58
                            )
                        )
                        printInfo?.printDeviceForm = position
                    }

                    override fun onEmptyClicked() {}
                })
                formDialog?.setTitle(getString(R.string.please_choose_print_size_form))
                formDialog?.setEmptyText(R.string.un_find_support_print_size)
            }
            formDialog?.setItems(data)
            if (formDialog?.isShowing != true) {
                formDialog?.show()
            }
        }
        findViewById<ImageView>(R.id.cb_check_all).setOnClickAction {
            val data = adapter!!.data
            // Acts as a toggle. If any category is unselected, every category and product becomes
            // selected; if all are selected, everything is cleared. For example, with three
            // categories of which two are selected, all three and their products become selected.
            val isSelected = isAllSelected(data)
            if (!isSelected) {
                findViewById<ImageView>(R.id.cb_check_all).setImageResource(R.drawable.check_drawable)
            } else {
                findViewById<ImageView>(R.id.cb_check_all).setImageResource(R.drawable.uncheck_drawable)
            }
            for (info in adapter!!.data) {
                info.selected = !isSelected
                for (bean in info.productList) {
                    bean.isSelected = !isSelected
                }
            }
            adapter!!.notifyDataSetChanged()
        }
        findViewById<TextView>(R.id.tvRightPad).setOnClickAction {
            // A null printInfo means nothing was loaded or saved yet, so prepareSave builds one;
            // otherwise the loaded configuration is edited, but a printer is still required.
            if (printInfo == null) {
                prepareSave()
            } else {
                if (selectedPrinter == null) {
                    Toast.makeText(
                        this,
                        R.string.please_setting_printer_location,
                        Toast.LENGTH_SHORT
                    ).show()
                    return@setOnClickAction
                }
                submitRequest()
            }
        }
        adapter!!.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_selected) {
                // Both casts read the same row, so the category's flag is simply flipped.
                val categoryInfo = adapter.getItem(position) as CateringFoodCategoryInfo
                val children = adapter.getItem(position) as CateringFoodCategoryInfo
                categoryInfo.selected = !children.selected
                this.adapter!!.notifyItemChanged(position)
                val info = (adapter.getItem(position) as CateringFoodCategoryInfo)
                // Pushes the new category state down to its products; the header icon is then
                // recomputed from the category flags.
                this.adapter!!.setChildrenSelected(position, info.selected)
                updateSelectAllIcon()
            }
        }

        findViewById<RelativeLayout>(R.id.view_open).setOnClickAction {
            findViewById<ImageView>(R.id.cb_open_printer).let {
                it.isSelected = !it.isSelected
                // Written at once only when a configuration exists; for a new one, prepareSave
                // reads the icon state instead.
                printInfo?.isOpen = if (it.isSelected) 1 else 0
            }
        }
        findViewById<CommonItem>(R.id.ciSelectDiningMode).setOnClickAction {
            // The current mode is passed along. This screen's label and diningMode change only
            // when a DiningModeBean is posted on the EventBus; see onDiningModeBeanEvent.
            startActivity<SelectDiningModeActivity>(
                "title" to getString(R.string.dining_mode_tip),
                "data" to diningMode
            )
        }
    }

    /**
     * True only when every category is selected; an empty list counts as all selected.
     */
    private fun isAllSelected(data: List<CateringFoodCategoryInfo>): Boolean {
        var isSelected = true
        for (i in data.indices) {
            if (!data[i].selected) {
                isSelected = false
            }
        }
        return isSelected
    }

    /**
     * Used for the first save only. It builds a fresh configuration from the chosen printer, open
     * toggle, copies, printType and deviceType, then shares submitRequest with the edit path,
     * where the bill name, products and paper form are added.
     */
    private fun prepareSave() {
        if (selectedPrinter == null) {
            Toast.makeText(
                this,
                R.string.please_setting_printer_location,
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        val printInfo = PrintInfoVo()
        val vOpen = findViewById<ImageView>(R.id.cb_open_printer)
        printInfo.isOpen = if (vOpen.isSelected) 1 else 0
        printInfo.deviceId = selectedPrinter!!.deviceId
        printInfo.deviceName = selectedPrinter!!.deviceName
        printInfo.printQuantity = printQuantity
        printInfo.printType = printType
        printInfo.deviceType = deviceType
        this.printInfo = printInfo
        submitRequest()
    }

    /**
     * Precondition: printInfo is non-null, since deviceType and isOpen are read with !!; both
     * callers ensure this. The bill name field must not be empty. Quantity, printType and paper
     * form come from the screen state, not from printInfo.
     */
    private fun submitRequest() {
        val vCallName = findViewById<EditText>(R.id.edit_cash_ip)
        val edit = vCallName.text.toString()
        if (edit.isEmpty()) {
            Toast.makeText(
                this,
                R.string.please_setting_printer_call_name,
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        printInfo?.printBillsName = edit
        val foodCategoryList = adapter!!.data
        LogUtils2.debug(foodCategoryList.toString())
        // Every category is sent, selected or not, each with its own selected product ids.
        printInfo?.printProductDTOS = buildPrintProducts(foodCategoryList).toMutableList()
        //form_80
        val vItemForm = findViewById<CommonItem>(R.id.ci_form_choose)
        // The tag holds the form dialog position or the loaded printDeviceForm; with neither, 0
        // (the 80 size) is sent, matching the label shown by default.
        val position = if (vItemForm.tag != null) vItemForm.tag as Int else 0
        val request = DelPrinterOrderRequest()
        request.deviceId = printInfo?.deviceId
        request.deviceName = selectedPrinter!!.deviceName
        request.deviceType = printInfo?.deviceType!!
        request.isOpen = printInfo?.isOpen!!
        request.printBillsName = printInfo?.printBillsName
        request.printQuantity = printQuantity
        request.printType = printType
        request.printDeviceForm = position
        request.dinnerMode = diningMode
        // Read from shared preferences under the "SP_BARID" key.
        request.braId = SharedPrefs.getString("SP_BARID")
        request.printProductDTOS = printInfo?.printProductDTOS
        val managerId = printInfo?.managerId
        // A non-empty managerId marks a stored configuration being edited, which goes to
        // resetPrinterOrder; otherwise clearPrinterOrder is called.
        if (!managerId.isNullOrEmpty()) {
            //编辑
            request.managerId = printInfo?.managerId
            mPresenter.resetPrinterOrder(request)
        } else {
            mPresenter.clearPrinterOrder(request)
        }
    }

    /**
     * 为每个分类构建PrintProductBean
     */
    private fun buildPrintProducts(foodCategoryList: List<CateringFoodCategoryInfo>): List<PrintProductBean> {
        val printProducts: MutableList<PrintProductBean> = ArrayList()
        for (category in foodCategoryList) {
            // One bean per category: selected is 1 or 0 from the category flag, and productIds
            // lists only the selected products, possibly as an empty string.
            val categoryBean = PrintProductBean()
            categoryBean.selected = if (category.selected) 1 else 0
            categoryBean.productCategoryId = category.categoryId
            val goodList = category.productList
            val productId = joinSelectedProductIds(goodList)
            categoryBean.productIds = productId
            printProducts.add(categoryBean)
        }
        return printProducts
    }

    /**
     * 拼接选中的商品ID,以逗号分割
     */
    private fun joinSelectedProductIds(goodList: List<CateringGoodInfo>?): String {
        // Example: products 11 (selected), 12 (not) and 13 (selected) build "11,13,", and the
        // trailing comma is dropped to give "11,13". A null or empty list, or no selected product,
        // gives an empty string.
        var productId =
            ""
        if (goodList != null && goodList.isNotEmpty()) {
            for (cateringGoodInfo in goodList) {
                if (cateringGoodInfo.isSelected) {
                    productId += cateringGoodInfo.productId + ","
                }
            }
            if (productId.endsWith(",")) {
                productId = productId.substring(0, productId.length - 1)
            }
        }
        return productId
    }

    /**
     * 记录打印类型为空或为1的打印设备
     */
    override fun showPrinterDevices(list: List<PrinterDeviceBean>) {
        // Replaced on each result, so the printer dialog shows only the latest filtered list.
        printerList.clear()
        for (bean in list) {
            if (bean.printType.isNullOrEmpty() || bean.printType == "1") {
                printerList.add(bean)
            }
        }
    }

    /**
     * Reached from showPrintInfos, after the menu rows are set. It copies the stored configuration
     * into every control, then marks categories and products in the adapter's data from the stored
     * id strings.
     */
    private fun fillFromPrintInfo() {
        //打印机设备名称
        printInfo?.deviceName?.let {
            findViewById<CommonItem>(R.id.ci_ip_choose).setNameForString(it)
        }
        //打印纸张尺寸
        findViewById<CommonItem>(R.id.ci_form_choose).setNameForString(
            if (printInfo?.printDeviceForm == 0) getString(R.string.print_size_form_80) else getString(
                R.string.print_size_form_58
            )
        )
        // The tag mirrors printDeviceForm, so saving without reopening the form dialog sends the
        // stored form.
        findViewById<CommonItem>(R.id.ci_form_choose).tag = printInfo?.printDeviceForm
        // A printer bean is rebuilt from the stored id, name and ip, so the save check on
        // selectedPrinter passes without choosing a printer again.
        selectedPrinter = PrinterDeviceBean()
        selectedPrinter?.deviceId = printInfo?.deviceId
        selectedPrinter?.deviceName = printInfo?.deviceName
        selectedPrinter?.deviceIp = printInfo?.deviceIp
        findViewById<EditText>(R.id.edit_cash_ip).setText(printInfo?.printBillsName)
        diningMode = printInfo?.dinnerMode
        if (diningMode != null) {
            findViewById<CommonItem>(R.id.ciSelectDiningMode).setNameForString(
                formatDiningMode(
                    diningMode!!
                )
            )
        }
        //是否打开
        findViewById<ImageView>(R.id.cb_open_printer).let {
            it.isSelected = printInfo?.isOpen == 1
        }
        //打印份数
        if (printInfo?.printQuantity == 2) {
            // Goes through the same functions as the buttons, so printQuantity and the button
            // styles match; any stored value other than 2 means one copy.
            selectTwoCopies()
        } else {
            selectOneCopy()
        }
        // Two paths. If stored category ids exist, those categories are selected whole, and stored
        // product ids only fill in categories left unselected. Otherwise product ids alone drive
        // the selection, and each category's flag is derived from its products.
        var categoryIds = printInfo?.productCategoryIds
        if (!categoryIds.isNullOrEmpty()) {
            // Example: "3,8," becomes "3,8" and splits into ["3","8"]; empty pieces are skipped
            // when matching.
            if (categoryIds!!.endsWith(",")) {
                categoryIds = categoryIds.substring(0, categoryIds.length - 1)
            }
            val selectCategoryIds = categoryIds.split(",")
            if (selectCategoryIds.isNotEmpty() && adapter!!.itemCount > 0) {
                for (categoriesInfo in adapter!!.data) {
                    for (categoryId in selectCategoryIds) {
                        if (categoryId.isNotEmpty() && categoryId == categoriesInfo.categoryId) {
                            categoriesInfo.selected = true
                            //商品全选
                            for (cateringGoodInfo in categoriesInfo.productList) {
                                cateringGoodInfo.isSelected = true
                            }
                        }
                    }
                }
            }
            var goodIds = printInfo?.productIds
            if (!goodIds.isNullOrEmpty()) {
                if (goodIds!!.endsWith(",")) {
                    goodIds = goodIds.substring(0, goodIds.length - 1)
                }
                val selectGoodIds = goodIds.split(",")
                for (categoriesInfo in adapter!!.data) {
                    // Categories already selected whole are skipped; in this path a category's
                    // flag is not recomputed, even if all its products match.
                    if (!categoriesInfo.selected && selectGoodIds.isNotEmpty() && categoriesInfo.productList.size > 0) {
                        for (goodId in selectGoodIds) {
                            for (catering in categoriesInfo.productList) {
                                if (goodId == catering.productId) {
                                    catering.isSelected = true
                                }
                            }
                        }
                    }
                }
            }
            updateSelectAllIcon()
        } else {
            var goodIds = printInfo?.productIds
            if (!goodIds.isNullOrEmpty()) {
                if (goodIds!!.endsWith(",")) {
                    goodIds = goodIds.substring(0, goodIds.length - 1)
                }
                val selectGoodIds = goodIds.split(",")
                if (selectGoodIds.isNotEmpty() && adapter!!.itemCount > 0) {
                    for (goodId in selectGoodIds) {
                        for (categoriesInfo in adapter!!.data) {
                            for (cateringGoodInfo in categoriesInfo.productList) {
                                if (goodId.isNotEmpty() && goodId == cateringGoodInfo.productId) {
                                    cateringGoodInfo.isSelected = true
                                }
                            }
                            // A category becomes selected only when all its products are, and a
                            // category with no products counts as all selected. It is recomputed
                            // after each id, so the last pass gives the final state.
                            categoriesInfo.selected =
                                isAllGoodsSelected(categoriesInfo.productList)
                        }
                    }
                    updateSelectAllIcon()
                }
            }
        }
        // Rows were changed in place above, so the whole list is redrawn once.
        adapter?.notifyDataSetChanged()
    }

    /**
     * 根据分类的选中情况更新全选按钮图标
     */
    private fun updateSelectAllIcon() {
        // Example: with two categories of which one is selected, neither test passes, so the
        // partial icon is shown. An empty list shows the checked icon because the all test runs
        // first.
        if (isAllSelected(adapter!!.data)) {
            findViewById<ImageView>(R.id.cb_check_all).setImageResource(R.drawable.check_drawable)
        } else {
            if (isNoneSelected(adapter!!.data)) {
                findViewById<ImageView>(R.id.cb_check_all).setImageResource(R.drawable.uncheck_drawable)
            } else {
                findViewById<ImageView>(R.id.cb_check_all).setImageResource(R.drawable.exist_uncheck_drawable)
            }
        }
    }

    /**
     * @param categoryList
     * @return 全没选中true
     */
    private fun isNoneSelected(categoryList: List<CateringFoodCategoryInfo>): Boolean {
        // Also true for an empty list.
        var selected = true
        for (i in categoryList.indices) {
            if (categoryList[i].selected) {
                selected = false
            }
        }
        return selected
    }

    /**
     * True when no product is unselected, including for an empty list.
     */
    private fun isAllGoodsSelected(goodsList: List<CateringGoodInfo>): Boolean {
        var selected = true
        for (cateringGoodInfo in goodsList) {
            if (!cateringGoodInfo.isSelected) {
                selected = false
            }
        }
        return selected
    }

    private fun selectTwoCopies() {
        printQuantity = 2
        findViewById<TextView>(R.id.tv_print_count_1).setBackgroundResource(R.drawable.shape_upgrade_background)
        findViewById<TextView>(R.id.tv_print_count_2).setBackgroundResource(R.drawable.shape_login_btn)
        findViewById<TextView>(R.id.tv_print_count_2).setTextColor(Color.WHITE)
        findViewById<TextView>(R.id.tv_print_count_1).setTextColor(Color.BLACK)
    }

    private fun selectOneCopy() {
        printQuantity = 1
        findViewById<TextView>(R.id.tv_print_count_1).setBackgroundResource(R.drawable.shape_login_btn)
        findViewById<TextView>(R.id.tv_print_count_2).setBackgroundResource(R.drawable.shape_upgrade_background)
        findViewById<TextView>(R.id.tv_print_count_1).setTextColor(Color.WHITE)
        findViewById<TextView>(R.id.tv_print_count_2).setTextColor(Color.BLACK)
    }

    /**
     * 取出与当前设备类型相同的打印配置并填充页面
     */
    override fun showPrintInfos(list: List<PrintInfoVo>) {
        // Only the first configuration whose deviceType equals this screen's deviceType is used;
        // the rest are ignored.
        if (list.isNotEmpty()) {
            //给选定的打印机赋初始值
            for (info in list) {
                if (deviceType == info.deviceType) {
                    printInfo = info
                    fillFromPrintInfo()
                    break
                }
            }
        }
        // With no matching configuration, the label defaults to the 80 size, matching the 0 that
        // submitRequest sends when the tag is unset.
        if (printInfo == null) {
            findViewById<CommonItem>(R.id.ci_form_choose).setNameForString(getString(R.string.print_size_form_80))
        }
    }

    override fun showLoading13() {
        // Posts PrinterChangeEvent on the bus, shows the modified message and closes the screen.
        EventBus.getDefault().post(PrinterChangeEvent())
        Toast.makeText(this, R.string.modify_success, Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun hideLoading6() {
        // Posts PrinterChangeEvent on the bus, shows the added message and closes the screen.
        EventBus.getDefault().post(PrinterChangeEvent())
        Toast.makeText(this, R.string.add_success, Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun showMenuFoods(menuFoodsInfo: MenuFoodsInfo) {
        super.showMenuFoods(menuFoodsInfo)
        // Categories are appended to categoryList, so a second call would add its rows again.
        if (menuFoodsInfo.categoryList != null && menuFoodsInfo.categoryList!!.isNotEmpty()) {
            categoryList.addAll(menuFoodsInfo.categoryList!!)
        }
        adapter?.setNewData(categoryList)
        // The icon is reset before any saved selection is applied, and the configuration request
        // starts only after the rows are set, so fillFromPrintInfo can mark them.
        findViewById<ImageView>(R.id.cb_check_all).setImageResource(R.drawable.uncheck_drawable)
        //加载打印机配置信息，渲染页面
        mPresenter.getPrintInfoList()
    }

    override fun onSelectionChanged() {
        updateSelectAllIcon()
    }

    override fun setPrinterConnected(isConnected: Boolean) {
        // Whatever the flag, this shows the menu load failure message and closes the screen.
        Toast.makeText(this, R.string.load_menu_fail_tip, Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * Runs on the main thread for any DiningModeBean posted while the screen is registered; the
     * stored mode is sent with the next save.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDiningModeBeanEvent(bean: DiningModeBean) {
        findViewById<CommonItem>(R.id.ciSelectDiningMode).setNameForString(
            formatDiningMode(
                bean
            )
        )
        diningMode = bean
    }

    /**
     * Joins the enabled modes with "、": take-out, then delivery, then the room label with its area
     * names in parentheses. Example: take-out on and areas A and B give the take-out label, "、",
     * then the room label followed by "(A、B)". With no areas only a trailing "、" is removed, and
     * no modes give an empty string.
     */
    private fun formatDiningMode(bean: DiningModeBean): String {
        val buffer = StringBuffer()
        if (bean.hasTakeOut) buffer.append(getString(R.string.package_home) + "、")
        if (bean.hasTakeSend) buffer.append(getString(R.string.package_develidy) + "、")
        if (bean.partitionNames != null && bean.partitionNames!!.isNotEmpty()) {
            buffer.append(getString(R.string.eat_type_at_room) + "(")
            for (areaName in bean.partitionNames!!) {
                buffer.append(areaName + "、")
            }
            // Drops the separator after the last area before closing the parenthesis.
            return buffer.substring(0, buffer.length - 1) + ")"
        } else {
            return if (buffer.isNotEmpty() && buffer.toString().endsWith("、")) {
                buffer.toString().substring(0, buffer.toString().length - 1)
            } else buffer.toString()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
