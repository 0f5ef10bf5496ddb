/*
 * Edits the label-printer configuration for one device type. It loads the menu categories and the
 * available printers, restores any saved configuration for this device type into the form, and
 * sends the edited form back through the presenter. Loading is chained: initData requests menu
 * foods and printers, and showMenuFoods fills the adapter before it asks for saved print infos, so
 * refreshPrintInfoUi can match stored category and product ids against rows that already exist.
 * The fields printInfo, printerDevice, labelInfo, labelList and diningMode carry state between
 * these steps, and submitPrintInfo reads all of them. The activity registers with the EventBus in
 * initView, receives dining-mode choices through it, and unregisters in onDestroy.
 */
package com.braranor.umebiz.ui.setting

import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.CateringFoodCategoryInfo
import com.braranor.baselibrary.data.protocol.CateringGoodInfo
import com.braranor.baselibrary.data.protocol.DiningModeBean
import com.braranor.baselibrary.data.protocol.LabelInfo
import com.braranor.baselibrary.data.protocol.MenuFoodsInfo
import com.braranor.baselibrary.data.protocol.PrintInfoVo
import com.braranor.baselibrary.data.protocol.PrintProductBean
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.FullyLinearLayoutManager
import com.braranor.baselibrary.utils.LabelTemplates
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

class LabelPrinterActivity : BaseMvpActivity<PrinterPresenter2>(), PrintView {
    companion object {
        /**
         * Marks the LabelInfo entry that carries the label size (positionX/positionY) rather than
         * a printable field. applyLabelPreset assigns this type, and refreshPrintInfoUi uses it to
         * split a saved label list back into labelInfo and labelList.
         */
        private const val LABEL_TYPE_NULL = -1;
    }

    private lateinit var foodTypeInPrinterAdapter: FoodTypeInPrinterNewAdapter
    /**
     * The chosen target printer. It is set from the IP dialog or rebuilt from the saved printInfo
     * in refreshPrintInfoUi, and it must be non-null before any save.
     */
    private var printerDevice: PrinterDeviceBean? = null

    private var ipChooseDialog: ChooseNumberDialog? = null

    private var labelFormatDialog: ChooseNumberDialog? = null

    /**
     * Stays null until a saved configuration matching deviceType arrives or buildPrintInfo creates
     * one. The save button uses null to decide between building a new record and resubmitting the
     * existing one.
     */
    private var printInfo: PrintInfoVo? = null

    /**
     * The label-size entry tagged LABEL_TYPE_NULL. submitPrintInfo refuses to save while it is
     * null, so a format must be chosen or restored first.
     */
    private var labelInfo: LabelInfo? = null
    private var diningMode: DiningModeBean? = null

    private var title: String? = null

    private lateinit var categoryList: MutableList<CateringFoodCategoryInfo>
    private val printerDevices = mutableListOf<PrinterDeviceBean>()

    /**
     * The printable label fields for the current format. applyLabelPreset or the restored list
     * replaces its contents, and submitPrintInfo prepends labelInfo before sending.
     */
    private val labelList = mutableListOf<LabelInfo>()
    //打印机设备类型
    private var deviceType = -1
    /**
     * Every record and request is sent with this fixed quantity of 1.
     */
    private val printQuantity = 1

    /**
     * Holds one preset field list per label format, in the same order as the four entries of the
     * format dialog; loadLabelPresets fills them.
     */
    private val labelPresetsZero = mutableListOf<LabelInfo>()
    private val labelPresetsOne = mutableListOf<LabelInfo>()
    private val labelPresetsTwo = mutableListOf<LabelInfo>()
    private val labelPresetsThree = mutableListOf<LabelInfo>()

    /**
     * Injection must finish before mPresenter is used. Assigning the view routes the presenter's
     * callbacks, such as showMenuFoods and showPrintInfos, back to this activity.
     */
    override fun initPresenter() {
        AppComponentImpl.provideBuilder()
            .baseModule(activityComponent)
            .appModule(RetailServiceModule()).build()
            .inject(this)
        mPresenter.view = this
    }

    override fun initView() {
        // This registration pairs with the unregister in onDestroy and is what lets
        // onDiningModeBeanEvent receive selections.
        EventBus.getDefault().register(this)

        val rlHeaderMenu = findViewById<RelativeLayout>(R.id.rlHeaderMenu)
        initTopBar(rlHeaderMenu)

        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = FullyLinearLayoutManager(this)
        foodTypeInPrinterAdapter = FoodTypeInPrinterNewAdapter()
        findViewById<RecyclerView>(R.id.recycler_view).adapter = foodTypeInPrinterAdapter

        // The presets are loaded before the listeners are attached, so the format dialog always
        // has lists to copy from.
        loadLabelPresets()
        findViewById<CommonItem>(R.id.ciSelectDiningMode).setLineVisible(false)
        initListeners()

        categoryList = ArrayList()

        // Label printing starts selected, so a brand-new configuration gets printStickers 0 unless
        // the user turns it off.
        findViewById<ImageView>(R.id.ivPrintLable).isSelected = true
    }
    private fun initListeners() {
        findViewById<ImageView>(R.id.ivBackImg).setOnClickAction {
            finish()
        }

        findViewById<RelativeLayout>(R.id.view_open).setOnClickAction {
            findViewById<ImageView>(R.id.cb_open_printer).isSelected = !findViewById<ImageView>(R.id.cb_open_printer).isSelected
            // Only an existing record is updated here. For a new record, buildPrintInfo reads the
            // checkbox state at save time.
            printInfo?.let {
                //1开启打印
                it.isOpen = if (findViewById<ImageView>(R.id.cb_open_printer).isSelected) 1 else 0
            }
        }
        findViewById<RelativeLayout>(R.id.rvLableOpen).setOnClickAction {
            findViewById<ImageView>(R.id.ivPrintLable).isSelected = !findViewById<ImageView>(R.id.ivPrintLable).isSelected
            // The encoding is the reverse of isOpen: selected stores 0 and unselected stores 1.
            printInfo?.let {
                //标签区域打印，0开启打印
                it.printStickers = if (findViewById<ImageView>(R.id.ivPrintLable).isSelected) 0 else 1
            }
        }

        // A null printInfo means nothing was restored, so a record is built from the current
        // controls, and that step checks for a printer itself. Otherwise the existing record is
        // resubmitted after checking that a printer is still set.
        findViewById<TextView>(R.id.tvRightPad).setOnClickAction {
            if (printInfo == null) {    //saveNewPrinter
                buildPrintInfo()
            } else {    //updatePrinter
                if (printerDevice == null) {
                    Toast.makeText(this, R.string.please_setting_printer_location, Toast.LENGTH_SHORT).show()
                    return@setOnClickAction
                }
                submitPrintInfo()
            }
        }
        findViewById<CommonItem>(R.id.ci_ip_choose).setOnClickAction {
            // The name list is rebuilt on every click, so printers loaded after the first opening
            // appear. The dialog itself is created only once and reused.
            val items = ArrayList<String>(printerDevices.size)
            printerDevices.forEach {
                items.add(it.deviceName!!)
            }
            if (ipChooseDialog == null) {
                ipChooseDialog = ChooseNumberDialog(this, items, object : ChooseNumberDialog.OnNumberChosenListener {
                    override fun onItemChosen(position: Int, name: String?) {
                        findViewById<CommonItem>(R.id.ci_ip_choose).setNameForString(name!!)
                        // position indexes printerDevices directly; this works because items was
                        // built from that list in the same order.
                        printerDevice = printerDevices[position]
                        printInfo?.let {
                            val checkedPrinter = printerDevice!!
                            it.deviceName = checkedPrinter.deviceName
                            it.deviceId = checkedPrinter.deviceId
                        }
                    }

                    // When no printers are listed, tapping the empty area opens the printer-IP
                    // editor instead.
                    override fun onEmptyClicked() {
                        this@LabelPrinterActivity.startActivity<EditPrinterIPActivity>()
                        ipChooseDialog?.dismiss()
                    }
                } )
                ipChooseDialog?.setTitle(getString(R.string.choose_printer_ip))
                ipChooseDialog?.setEmptyText(R.string.no_printer_found)
            }
            ipChooseDialog?.setItems(items)
            if (!ipChooseDialog!!.isShowing) {
                ipChooseDialog?.show()
            }
        }

        //选择标签格式，并匹配
        findViewById<CommonItem>(R.id.ci_label_format_choose).setOnClickAction {
            // The order of these strings is what applyLabelPreset relies on: position 0 is
            // 35mm*25mm, 1 is 40mm*25mm, 2 is 40mm*30mm and 3 is 50mm*30mm.
            val items = ArrayList<String>()
            items.add("35mm*25mm")
            items.add("40mm*25mm")
            items.add("40mm*30mm")
            items.add("50mm*30mm")
            if (labelFormatDialog == null) {
                labelFormatDialog = ChooseNumberDialog(this, items, object : ChooseNumberDialog.OnNumberChosenListener {
                    override fun onItemChosen(position: Int, name: String?) {
                        findViewById<CommonItem>(R.id.ci_label_format_choose).setNameForString(name!!)
                        applyLabelPreset(position)
                    }

                    override fun onEmptyClicked() {
                    }
                } )
                labelFormatDialog?.setTitle(getString(R.string.label_format))
                labelFormatDialog?.setEmptyText(R.string.label_format_is_empty)
            }
            labelFormatDialog?.setItems(items)
            if (!labelFormatDialog!!.isShowing) {
                labelFormatDialog?.show()
            }

        }

        // Tapping a category checkbox flips that category and redraws its row. It then passes the
        // new state to the adapter's setChildrenSelected and recomputes the three-state check-all
        // icon.
        foodTypeInPrinterAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_selected) {
                var food: CateringFoodCategoryInfo = foodTypeInPrinterAdapter.getItem(position) as CateringFoodCategoryInfo
                food.selected = !food.selected
                foodTypeInPrinterAdapter.notifyItemChanged(position)

                val food2 = foodTypeInPrinterAdapter.getItem(position) as CateringFoodCategoryInfo
                foodTypeInPrinterAdapter.setChildrenSelected(position, food2.selected)
                refreshCheckAllIcon()
            }
        }

        // Works as a toggle against the current state. If every category is selected, all
        // categories and products are cleared; otherwise all are selected. On an empty list
        // areAllCategoriesSelected returns true, so the click shows the unchecked icon and changes
        // nothing.
        findViewById<ImageView>(R.id.cb_check_all).setOnClickAction {
            val list = foodTypeInPrinterAdapter.data
            //全部勾选的状态
            val allSelect = areAllCategoriesSelected(list)
            if (!allSelect) {
                findViewById<ImageView>(R.id.cb_check_all).setImageResource(R.drawable.check_drawable)
            } else {
                findViewById<ImageView>(R.id.cb_check_all).setImageResource(R.drawable.uncheck_drawable)
            }
            for (food in foodTypeInPrinterAdapter.data) {
                food.selected = !allSelect
                for (good in food.productList) {
                    good.isSelected = !allSelect
                }
            }
            foodTypeInPrinterAdapter.notifyDataSetChanged()
        }

        findViewById<CommonItem>(R.id.ciSelectDiningMode).setOnClickAction {
            // The current diningMode is passed in as "data", and the choice comes back through
            // onDiningModeBeanEvent.
            startActivity<SelectDiningModeActivity>("title" to getString(R.string.dining_mode_tip), "data" to diningMode)
        }
    }
    /**
     * Uses three icon states: checked when every category is selected (including an empty list),
     * unchecked when none is, and the partial icon for any mix.
     */
    private fun refreshCheckAllIcon() {
        if (areAllCategoriesSelected(foodTypeInPrinterAdapter.data)) {
            findViewById<ImageView>(R.id.cb_check_all).setImageResource(R.drawable.check_drawable)
        } else {
            if (areNoCategoriesSelected(foodTypeInPrinterAdapter.data)) {
                findViewById<ImageView>(R.id.cb_check_all).setImageResource(R.drawable.uncheck_drawable)
            } else {
                findViewById<ImageView>(R.id.cb_check_all).setImageResource(R.drawable.exist_uncheck_drawable)
            }
        }
    }

    private fun areNoCategoriesSelected(list: List<CateringFoodCategoryInfo>): Boolean{
        for (c in list) {
            if (c.selected)
                return false
        }
        return true
    }

    /**
     * PrintView callback that keeps the check-all icon in step when the selection changes
     * elsewhere.
     */
    override fun onSelectionChanged(){
        refreshCheckAllIcon()
    }

    private fun areAllCategoriesSelected(list: List<CateringFoodCategoryInfo>): Boolean{
        for (c in list) {
            if (!c.selected)
                return false
        }
        return true
    }

    /**
     * Creates a new record from the controls. isOpen is 1 when the open checkbox is selected,
     * printStickers is 0 when the label checkbox is selected, and the device fields come from
     * printerDevice, with printType 0 and the deviceType from the intent. The record is stored in
     * the field before submitting because submitPrintInfo reads only the field.
     */
    private fun buildPrintInfo(){
        if (printerDevice == null) {
            Toast.makeText(this, R.string.please_setting_printer_location, Toast.LENGTH_SHORT).show()
            return
        }
        val printInfo = PrintInfoVo()

        //开启打印 1开启打印
        printInfo.isOpen = if (findViewById<ImageView>(R.id.cb_open_printer).isSelected) 1 else 0
        //标签打印 (0开启打印)
        printInfo.printStickers = if (findViewById<ImageView>(R.id.ivPrintLable).isSelected) 0 else 1

        val checkedPrinter = printerDevice!!
        printInfo.deviceId = checkedPrinter.deviceId
        printInfo.deviceName = checkedPrinter.deviceName

        printInfo.printQuantity = printQuantity
        printInfo.printType = 0
        printInfo.deviceType = deviceType
        this.printInfo = printInfo

        submitPrintInfo()
    }

    /**
     * Validates the call name, then the shop info text, then the label format, and stops at the
     * first missing value with a toast. It then copies printInfo and the form into one request. A
     * non-empty managerId sends it through resetPrinterOrder as an update; a null or empty one
     * sends it through clearPrinterOrder as a new record.
     */
    private fun submitPrintInfo() {
        val cashName = findViewById<EditText>(R.id.edit_cash_name).text.toString()
        if (cashName.isEmpty()) {
            Toast.makeText(this, R.string.please_setting_printer_call_name, Toast.LENGTH_SHORT).show()
            return
        }
        val shopInfoLabel = findViewById<EditText>(R.id.edit_label_shop_info).text.toString()
        if (shopInfoLabel.isEmpty()) {
            Toast.makeText(this, R.string.please_enter_label_shop_info, Toast.LENGTH_SHORT).show()
            return
        }
        if (labelInfo == null) {
            Toast.makeText(this, R.string.please_enter_label_format, Toast.LENGTH_SHORT).show()
            return
        }
        // labelInfo goes first, so the size entry leads the list that is sent. refreshPrintInfoUi
        // later separates it again by labelType.
        labelList.add(0, labelInfo!!)
        printInfo?.printBillsName = cashName
        val list = foodTypeInPrinterAdapter.data
        LogUtils2.log(list.toString())
        printInfo?.printProductDTOS =  buildPrintProducts(list!!).toMutableList()
        val delPrinterOrderRequest = DelPrinterOrderRequest()
        delPrinterOrderRequest.deviceId = printInfo?.deviceId
        delPrinterOrderRequest.deviceName = printerDevice!!.deviceName
        delPrinterOrderRequest.deviceType = printInfo!!.deviceType!!
        //开启打印,1开启打印
        delPrinterOrderRequest.isOpen = printInfo!!.isOpen!!
        //标签打印 (0开启打印)
        delPrinterOrderRequest.printStickers = printInfo!!.printStickers!!
        delPrinterOrderRequest.printBillsName = printInfo?.printBillsName
        delPrinterOrderRequest.printQuantity = printQuantity
        delPrinterOrderRequest.printType = 0
        delPrinterOrderRequest.dinnerMode = diningMode
        delPrinterOrderRequest.braId = SharedPrefs.getString("SP_BARID")
        delPrinterOrderRequest.printProductDTOS = printInfo?.printProductDTOS
        delPrinterOrderRequest.labelList = labelList
        delPrinterOrderRequest.advisory = shopInfoLabel

        if (printInfo?.managerId!=null && printInfo?.managerId!!.isNotEmpty()) {
            //updatePrinter

            delPrinterOrderRequest.managerId = printInfo?.managerId!!
            mPresenter.resetPrinterOrder(delPrinterOrderRequest)
        } else {
            //saveNewPrinter
            mPresenter.clearPrinterOrder(delPrinterOrderRequest)
        }
    }
    /**
     * Emits one bean for every category, selected or not. Each bean carries selected as 1 or 0 and
     * the comma-joined ids of the category's selected products; a category with no selected
     * products gets an empty id string.
     */
    private fun buildPrintProducts(menuFoods: List<CateringFoodCategoryInfo>): List<PrintProductBean> {
        val dtos = ArrayList<PrintProductBean>()
        for (food in menuFoods) {
            val productDTO = PrintProductBean()
            productDTO.selected = if(food.selected) 1 else 0
            productDTO.productCategoryId = food.categoryId

            val selectedGoods = food.productList
            val productIds: String = joinProductIds(selectedGoods)
            productDTO.productIds = productIds

            dtos.add(productDTO)
        }
        return dtos
    }

    /**
     * Joins the selected product ids with commas and trims the trailing one: selected ids "a" and
     * "b" give "a,b," and then "a,b". A null list, an empty list or no selection returns "".
     */
    private fun joinProductIds(items: List<CateringGoodInfo>?) : String  {
        var ids = ""
        if (items != null && items.isNotEmpty()) {
            //自定义拼接
            for (good in items) {
                if (good.isSelected) {
                    ids += good.productId + ","
                }
            }
            if (ids.endsWith(",")) {
                val lastIndex = ids.length - 1
                ids = ids.substring(0, lastIndex)
            }
        }
        return ids
    }
    /**
     * deviceType arrives in the "data" extra. Without it (-1), nothing is requested and the screen
     * stays unfilled.
     */
    override fun initData() {
        deviceType = intent.getIntExtra("data", -1)
        if (deviceType == -1) {
            return
        }
        title = intent.getStringExtra("title")

        val tvTitle = findViewById<TextView>(R.id.tvTitlePad)
        if (null != title && title!!.isNotEmpty()){
            tvTitle.text = title
        } else {
            tvTitle.text = getString(R.string.new_label_print_info)
        }
        findViewById<TextView>(R.id.tvRightPad).text = getString(R.string.save)

        // Only menu foods and printers are requested here. Saved configurations are requested from
        // showMenuFoods once the categories are in the adapter.
        mPresenter.getMenuFoods(null,false)
        mPresenter.getPrinterList()
    }

    /**
     * Keeps only printers whose printType string equals "2"; this list feeds the IP dialog.
     */
    override fun showPrinterDevices(printers: List<PrinterDeviceBean>) {
        printerDevices.clear()
        for (i in printers.indices) {
            val printer = printers[i]
            if(printer.printType != null && printer.printType!!.isNotEmpty() && printer.printType.equals("2")){
                printerDevices.add(printer)
            }
        }
    }

    /**
     * Takes the first saved configuration whose deviceType matches this screen's and ignores the
     * rest. With no match, printInfo stays null and saving creates a new record.
     */
    override fun showPrintInfos(printInfos: List<PrintInfoVo>) {
        if (printInfos.isNotEmpty()) {
            for (printerInfo in printInfos) {
                if (deviceType == printerInfo.deviceType) {
                    printInfo = printerInfo
                    refreshPrintInfoUi()
                    break
                }
            }
        }
    }

    /**
     * Posts PrinterChangeEvent so other subscribers can react, shows the "modify" confirmation
     * toast and closes the screen.
     */
    override fun showLoading13() {
        //updatePrinter
        EventBus.getDefault().post(PrinterChangeEvent())
        Toast.makeText(this, R.string.modify_success, Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * Does the same as showLoading13 but shows the "add" message.
     */
    override fun hideLoading6() {
        //addPrinter
        EventBus.getDefault().post(PrinterChangeEvent())
        Toast.makeText(this, R.string.add_success, Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * Categories are appended to categoryList, which initView creates empty. The check-all icon
     * starts unchecked, and requesting print infos only now means restoration runs on populated
     * rows.
     */
    override fun showMenuFoods(menuFoodsInfo: MenuFoodsInfo) {
        val foods = menuFoodsInfo.categoryList
        if (!foods.isNullOrEmpty()) {
            categoryList.addAll(foods)
        }
        foodTypeInPrinterAdapter.setNewData(categoryList)
        findViewById<ImageView>(R.id.cb_check_all).setImageResource(R.drawable.uncheck_drawable)

        mPresenter.getPrintInfoList()
    }

    /**
     * Whatever the flag's value, shows the menu-load failure tip and closes the screen.
     */
    override fun setPrinterConnected(connected: Boolean) {
        Toast.makeText(this, R.string.load_menu_fail_tip, Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * Restores the saved record into the form. Categories listed in productCategoryIds are
     * selected together with all their products, and productIds then marks single products only in
     * categories that are not already selected. When no categories were saved, products are marked
     * from productIds, and each category is selected only if all its products are.
     */
    private fun refreshPrintInfoUi() {
        printInfo?.let {
            val deviceName = it.deviceName
            if (null != deviceName) {
                findViewById<CommonItem>(R.id.ci_ip_choose).setNameForString(deviceName)
            }
        }

        // A fresh PrinterDeviceBean is built from the record's device fields, so the save path
        // sees a printer without the user reopening the dialog.
        printerDevice = PrinterDeviceBean()
        printerDevice?.deviceId = printInfo?.deviceId
        printerDevice?.deviceName = printInfo?.deviceName
        printerDevice?.deviceIp = printInfo?.deviceIp

        findViewById<EditText>(R.id.edit_cash_name).setText(printInfo?.printBillsName)
        diningMode = printInfo?.dinnerMode
        if (null != diningMode) {
            findViewById<CommonItem>(R.id.ciSelectDiningMode).setNameForString(describeDiningMode(diningMode!!))
        }
        //1开启打印
        findViewById<ImageView>(R.id.cb_open_printer).isSelected = printInfo?.isOpen!! == 1
        //标签区域打印 (0开启打印)
        findViewById<ImageView>(R.id.ivPrintLable).isSelected = printInfo?.printStickers!! == 0

        var catIds = printInfo?.productCategoryIds
        if (!catIds.isNullOrEmpty()) {
            // Stored id strings may end with a comma, and trimming it first stops split from
            // producing an empty last element: "c1,c2," becomes ["c1","c2"].
            if (catIds.endsWith(",")) {
                val lastIndex = catIds.length - 1
                catIds = catIds.substring(0, lastIndex)
            }
            val splitCatIds = catIds.split(",")
            //全选分类
            if(splitCatIds.isNotEmpty()) {
                if (foodTypeInPrinterAdapter.itemCount > 0) {
                    for (targetId in splitCatIds) {
                        for (food in foodTypeInPrinterAdapter.data) {
                            if (targetId.isNotEmpty()) {
                                if (targetId == food.categoryId) {
                                    food.selected = true
                                    val goods = food.productList

                                    for (good in goods) {
                                        good.isSelected = true
                                    }
                                }
                            }
                        }
                    }
                }
            }
            //勾选分类下的菜品
            var ids = printInfo?.productIds
            if (!ids.isNullOrEmpty()) {
                if (ids.endsWith(",")) {
                    val lastIndex = ids.length - 1
                    ids = ids.substring(0, lastIndex)
                }
                val splitGoodIds = ids.split(",")
                val items = foodTypeInPrinterAdapter.data

                // A category already selected through productCategoryIds is skipped, because all
                // its products were set above.
                for (food in items) {
                    //非全选分类，处理单个菜品
                    if ((splitGoodIds.isNotEmpty() && !food.selected) && food.productList.size > 0) {
                        for (targetId in splitGoodIds) {
                            for (good in food.productList) {
                                if (targetId == good.productId) {
                                    good.isSelected = true
                                }
                            }
                        }
                    }
                }
            }
            refreshCheckAllIcon()
        } else {
            //没有选择分类，有选择菜品
            var ids = printInfo?.productIds
            if (!ids.isNullOrEmpty()) {
                if (ids.endsWith(",")) {
                    val lastIndex = ids.length - 1
                    ids = ids.substring(0, lastIndex)
                }
                val splitGoodIds = ids.split(",")
                if (splitGoodIds.isNotEmpty()) {
                    if (foodTypeInPrinterAdapter.itemCount > 0) {
                        for (targetId in splitGoodIds) {
                            for (food in foodTypeInPrinterAdapter.data) {
                                for (good in food.productList) {
                                    if (targetId.isNotEmpty()) {
                                        if (targetId == good.productId) {
                                            good.isSelected = true
                                        }
                                    }
                                }
                                // areAllGoodsSelected returns true for an empty product list, so a
                                // category without products is marked selected here.
                                val goods = food.productList
                                food.selected = areAllGoodsSelected(goods)
                            }
                        }
                        refreshCheckAllIcon()
                    }
                }
            }
        }
        foodTypeInPrinterAdapter.notifyDataSetChanged()

        // The label list is restored only when the saved list has more than two entries. The
        // LABEL_TYPE_NULL entry becomes labelInfo and the rest become labelList.
        if(printInfo?.labelList != null
            && printInfo?.labelList!!.size > 2) {
            val list = printInfo?.labelList!!
            labelList.clear()
            for (eachLabel in list) {
                if (eachLabel.labelType != LABEL_TYPE_NULL) {
                    labelList.add(eachLabel)
                } else {
                    labelInfo = eachLabel
                }
            }
            if (labelInfo != null) {
                // The stored position times 10 gives the millimetre figure: positionX 3.5 gives 35
                // and positionY 2.5 gives 25, so the item reads "35mm*25mm", the dialog's first
                // entry.
                val dpi = 10
                findViewById<CommonItem>(R.id.ci_label_format_choose).setNameForString("${CommonUtils.parseIntSafe(CommonUtils.formatTwoDecimal(labelInfo?.positionX!! * dpi)!!,40)}mm*${CommonUtils.parseIntSafe(CommonUtils.formatTwoDecimal(labelInfo?.positionY!! * dpi)!!,25)}mm")
            }
        }
        findViewById<EditText>(R.id.edit_label_shop_info).setText(printInfo?.advisory)
    }

    private fun areAllGoodsSelected(goods: List<CateringGoodInfo>): Boolean{
        for (good in goods) {
            if (!good.isSelected)
                return false
        }
        return true
    }

    /**
     * Turns labelInfo into the size entry, with type LABEL_TYPE_NULL and font size 3.0, and sets
     * its positions to the chosen size divided by 10; position 2, for example, gives 4.0 and 3.0
     * for 40mm*30mm. labelList is refilled from that format's preset, and a position outside 0..3
     * leaves labelList empty.
     */
    private fun applyLabelPreset(position: Int) {
        if (labelInfo == null) {
            labelInfo = LabelInfo()
        }
        labelInfo!!.labelType = LABEL_TYPE_NULL
        labelInfo!!.fontSize = 3.0

        labelList.clear()
        when(position) {
            0 -> {
                labelInfo!!.positionX =  3.5
                labelInfo!!.positionY = 2.5
                //菜品品名(标签)
                labelList.addAll(labelPresetsZero)
            }
            1 ->{
                labelInfo!!.positionX =  4.0
                labelInfo!!.positionY = 2.5
                labelList.addAll(labelPresetsOne)
            }
            2 ->{
                labelInfo!!.positionX =  4.0
                labelInfo!!.positionY = 3.0
                labelList.addAll(labelPresetsTwo)
            }
            3 ->{
                labelInfo!!.positionX =  5.0
                labelInfo!!.positionY = 3.0
                labelList.addAll(labelPresetsThree)
            }
        }
    }

    /**
     * Each list is cleared before it is filled, so calling this again does not duplicate entries.
     */
    private fun loadLabelPresets() {
        labelPresetsZero.clear()
        labelPresetsOne.clear()
        labelPresetsTwo.clear()
        labelPresetsThree.clear()
        labelPresetsZero.addAll(LabelTemplates.createNarrowLabels())
        labelPresetsOne.addAll(LabelTemplates.createDefaultLabels())
        labelPresetsTwo.addAll(LabelTemplates.createLabelsVariantB())
        labelPresetsThree.addAll(LabelTemplates.createWideLabels())
    }

    /**
     * Delivered on the main thread, so the view can be updated directly. The stored value is sent
     * with the next save as dinnerMode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDiningModeBeanEvent(bean: DiningModeBean) {
        findViewById<CommonItem>(R.id.ciSelectDiningMode).setNameForString(describeDiningMode(bean))
        diningMode = bean
    }

    /**
     * Builds a "、"-separated description: the take-out and delivery names first, then the room
     * label with the partition names in parentheses. Take-out plus partitions A and B gives
     * "<take-out>、<room>(A、B)". Without partitions the trailing "、" is trimmed, and with no flags
     * set the result is "".
     */
    private fun describeDiningMode(bean: DiningModeBean): String {
        val sb = StringBuffer()
        //加(打包)
        if (bean.hasTakeOut) {
            sb.append("${getString(R.string.package_home)}、")
        }
        //加(外卖)
        if (bean.hasTakeSend) {
            sb.append("${getString(R.string.package_develidy)}、")
        }
        //加隔间模式
        val partitionNames = bean.partitionNames
        if (!partitionNames.isNullOrEmpty()) {
            sb.append("${getString(R.string.eat_type_at_room)}(").also { sb ->
                for (name in partitionNames) {
                    sb.append("$name、")
                }
            }
            // Dropping the last character removes the "、" after the final partition name before
            // the parenthesis is closed.
            return "${sb.substring(0, sb.length - 1)})"
        }
        //判断数据
        if (sb.isNotEmpty() && sb.toString().endsWith("、")) {
            return "${sb.toString().substring(0, sb.toString().length - 1)}"
        }
        return sb.toString()
    }
    override val layoutId: Int get() = R.layout.activity_printer_label_table

    /**
     * Unregistering pairs with the registration in initView, so the bus stops delivering events
     * once the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
