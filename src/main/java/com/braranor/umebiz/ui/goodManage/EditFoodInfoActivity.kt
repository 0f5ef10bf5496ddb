/*
 * Edits an existing catering food item or creates a new one. If the intent carries a serialized
 * CateringGoodInfo under "data", the form is filled from it and runs in edit mode; otherwise it
 * starts empty in add mode. initViews wires the adapters and text watchers, binds the intent data,
 * then calls initData, which asks the presenter for categories and time-slot menus that come back
 * through showCategories and showFoodTimeMenus. Picked photos are uploaded, and the returned file
 * name lands in one of three image URL fields; format edits arrive over EventBus. Saving builds a
 * PackageRequest for updatePackage or createPackage, and the success callbacks set printCopies to
 * 2 and finish.
 */
package com.braranor.umebiz.ui.goodManage

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ImageSpan
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.common.AppConfig
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.event.FoodFormatChangeEvent
import com.braranor.baselibrary.data.protocol.CategoryBean
import com.braranor.baselibrary.data.protocol.CateringGoodInfo
import com.braranor.baselibrary.data.protocol.FlowPrintBean
import com.braranor.baselibrary.data.protocol.FoodTimeMenuBean
import com.braranor.baselibrary.data.protocol.FormatTypeBean
import com.braranor.baselibrary.data.protocol.PackageRequest
import com.braranor.baselibrary.ui.activity.BaseTakePhotoActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.FoodCatalog
import com.braranor.baselibrary.utils.ImageLoader
import com.braranor.baselibrary.utils.ImageUtils
import com.braranor.baselibrary.utils.ScreenUtil
import com.braranor.baselibrary.widgets.ChooseFoodNameDialog
import com.braranor.baselibrary.widgets.ChooseNumberDialog
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.baselibrary.widgets.StockModifyDialog
import com.braranor.umebiz.R
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.ui.goodManage.adapter.ChooseFoodTimeMenuAdapter
import com.braranor.umebiz.ui.goodManage.adapter.FoodFormatInFoodInfoAdapter
import com.braranor.umebiz.ui.goodManage.factory.PackagePresenter
import com.braranor.umebiz.ui.goodManage.view.FoodTimeMenuView

import kotlinx.android.synthetic.main.activity_add_food_info.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.devio.takephoto.model.TResult
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.toast

/**
 * "食品信息编辑页"
 */
class EditFoodInfoActivity : BaseTakePhotoActivity<PackagePresenter>(), FoodTimeMenuView {

    /**
     * Created in initViews and used with !! in the add button and showFoodTimeMenus, so those
     * paths assume initViews has already run.
     */
    private var foodTimeMenuAdapter: ChooseFoodTimeMenuAdapter? = null
    /**
     * Shows only the format groups that showFoodFormats kept, meaning those with at least one
     * taste item.
     */
    private var formatAdapter: FoodFormatInFoodInfoAdapter? = null

    //控制当前页面是否是编辑，默认false为添加
    private var isEdit: Boolean = false

    //食品对象
    private var foodInfo: CateringGoodInfo? = null
    //食品分类
    private var category: CategoryBean? = null
    //食品状态
    private var saleStatus: Int = 0
    //食品特征
    private var features: String? = null
    //食品图片1 地址
    private var image1Url: String? = null
    //食品图片2 地址
    private var image2Url: String? = null
    //食品图片3 地址
    private var image3Url: String? = null

    //跟随打印菜
    private val flowPrintList: MutableList<FlowPrintBean> = ArrayList()
    //选择状态 dialog
    private var statusPicker: ChooseNumberDialog? = null
    //选择分类 dialog
    private var categoryPicker: ChooseNumberDialog? = null
    //选择 食品特征 dialog
    private var imageTextDialog: ChooseFoodNameDialog? = null
    //当前被点击的图片索引
    private var imageIndex: Int = 0
    //正在上传的图片索引
    private var uploadIndex: Int = 0

    //品类数据源
    private val categoryList = arrayListOf<CategoryBean>()
    //状态数据源
    private val saleStatusItems = ArrayList<String>(3)

    /**
     * Copies the food name into the print-name field after every change to the name. It is held in
     * a field so onDestroy can remove this same instance.
     */
    private val printNameWatcher= object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            edit_food_name_for_print.text=s
        }
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }
    }

    /**
     * Builds the injection graph and injects this activity. The presenter's view is assigned only
     * after inject, so that mPresenter is available.
     */
    override fun initPresenterHook() {
        AppComponentImpl.provideBuilder()
                .baseModule(activityComponent)
                .appModule(RetailServiceModule())
                .build()
                .inject(this)
        mPresenter.view = this
    }

    /**
     * Fills the form from foodInfo in edit mode. It also seeds the image URL fields,
     * flowPrintList, saleStatus and features, which the add button later sends back.
     */
    private fun bindFoodForm() {
        if (foodInfo == null) {
            return
        }
        edit_food_name.setText(foodInfo?.productName)
        // The force unwrap relies on the null check above.
        edit_food_price.setText(CommonUtils.formatOneDecimal(foodInfo!!.productPrice))
        // This runs after the name is set on the line above, and that name change has already
        // fired printNameWatcher. So an explicit printName wins, and the food name is used only
        // when printName is null.
        edit_food_name_for_print.setText(if (null != foodInfo?.printName) foodInfo?.printName else foodInfo?.productName)

        //食品图片1
        if (foodInfo?.productIcon1 != null && foodInfo?.productIcon1!!.length > 0) {
            // "/300" goes only on the URL that is loaded for display. image1Url keeps the plain
            // URL that collectImageUrls resends on save.
            val url = foodInfo?.productIcon1.toString() + "/300"
            ImageLoader.loadImage(this, url, iv_food_image_1)
            // Seeding the field means an image the user leaves alone is still included in the
            // saved request.
            image1Url = foodInfo?.productIcon1.toString()
            iv_close_1.visibility = View.VISIBLE
        } else {
            // With no icon the slot shows a placeholder, and its close button is left in whatever
            // visibility the layout gives it.
            ImageLoader.loadResourceImage(this, R.mipmap.members_mo, iv_food_image_1)
        }

        //食品图片2
        if (foodInfo?.productIcon2 != null && foodInfo?.productIcon2!!.length > 1) {
            val url = foodInfo?.productIcon2.toString() + "/300"
            ImageLoader.loadImage(this, url, iv_food_image_2)
            image2Url = foodInfo?.productIcon2.toString()
            iv_close_2.visibility = View.VISIBLE
        } else {
            ImageLoader.loadResourceImage(this, R.mipmap.members_mo, iv_food_image_2)
        }

        //食品图片3
        if (foodInfo?.productIcon3 != null && foodInfo?.productIcon3!!.length > 0) {
            val url = foodInfo?.productIcon3.toString() + "/300"
            ImageLoader.loadImage(this, url, iv_food_image_3)
            image3Url = foodInfo?.productIcon3.toString()
            iv_close_3.visibility = View.VISIBLE
        } else {
            ImageLoader.loadResourceImage(this, R.mipmap.members_mo, iv_food_image_3)
        }

        //跟随打印菜
        if (CommonUtils.isNotEmpty(foodInfo?.flowProductList)) {
            // Appends rather than replaces, which relies on bindFoodForm being called only once,
            // from initViews.
            flowPrintList.addAll(foodInfo?.flowProductList!!)
            // Each name is prefixed with a comma and substring(1) drops the leading one. For names
            // A and B the text is ",A,B", which becomes "A,B". The isNotEmpty check guarantees at
            // least one name, so substring cannot fail.
            var text = ""
            for (flowPrintBean in flowPrintList) {
                text += "," + flowPrintBean.flowProductName
            }
            text = text.substring(1)
            tv_follow_print.text = text
        }

        //状态
        view_sale_type.visibility = View.VISIBLE
        // productStatus must be non-null here, or the unwrap throws.
        saleStatus = foodInfo?.productStatus!!
        // Anything that is neither the normal nor the over status is labelled as stopped.
        if (foodInfo?.productStatus == CateringGoodInfo.FOOD_STATUS_NORMAL) {
            tv_food_sale_type.setText(R.string.normal)
        } else if (foodInfo?.productStatus  == CateringGoodInfo.FOOD_STATUS_OVER) {
            tv_food_sale_type.text = getString(R.string.sale_over)
        } else {
            tv_food_sale_type.text = getString(R.string.sale_stop)
        }

        //描述
        edit_food_desc.setText(foodInfo?.productDesc)

        //食品特征
        features = foodInfo?.productFeatures
        showFeatureIcons()

        //食品规格
        showFoodFormats(foodInfo!!)

        // Integer flags count as true only when they equal 1.
        cb_can_discount.isChecked = foodInfo?.isDiscount == 1
        cb_can_modify_price.isChecked = foodInfo?.isUpdatePrice == 1
        // The web and app flags are checked when null or empty, and only the exact value "N"
        // unchecks them. "Y" gives checked, "" gives checked, "N" gives unchecked.
        cb_food_is_show_in_web.isChecked = if (foodInfo?.isShow == null || foodInfo?.isShow!!.isEmpty()) true else "N" != foodInfo?.isShow
        cb_food_is_show_in_app.isChecked = if (foodInfo?.isShowInApp == null || foodInfo?.isShowInApp!!.isEmpty()) true else "N" != foodInfo?.isShowInApp

        //库存管理
        if (foodInfo?.stockNum == -1) {
            // A stock of -1 is shown as the not-limit text. On save, parseIntSafe is given -1 as
            // its fallback when reading this label.
            tv_stock_amount.setText(getString(R.string.not_limit))
        } else {
            tv_stock_amount.setText(foodInfo?.stockNum.toString())
        }
        cb_stock_is_visibility.isChecked = (foodInfo?.isShowStock == 1)
        cb_stock_empty.isChecked = foodInfo?.isZeroStockStopSell == 1
        // The stock section's visibility and the checkbox's selected state both follow
        // isOpenStockManager. The checkbox uses isSelected, not isChecked, and the save code reads
        // isSelected too.
        view_stock_manager.visibility = if (foodInfo?.isOpenStockManager == 1) View.VISIBLE else View.GONE
        cb_is_manager_stock.isSelected = (foodInfo?.isOpenStockManager == 1)
    }

    /**
     * Draws the comma-separated feature codes as icons. It builds one space per code and puts an
     * ImageSpan over each space. For "x,y" the text is two spaces, with span 0 on [0,1) and span 1
     * on [1,2). When features is null or empty, the label is left as it was.
     */
    private fun showFeatureIcons() {
        if (features != null && features!!.isNotEmpty()) {
            val split = features?.split(",")
            if (split?.isNotEmpty() == true) {
                var text = ""
                for (it in split) {
                    text += " "
                }
                val spannableString = SpannableString(text)
                for (i in split.indices) {
                    val resourceId = FoodCatalog.getDrawableId(split?.get(i) ?: "")
                    val food = resources.getDrawable(resourceId)
                    // Each icon is a square of 19 adapted dp, converted to pixels.
                    food.setBounds(0, 0, ScreenUtil.dpToPx(CommonUtils.adaptSize(19f)), ScreenUtil.dpToPx(CommonUtils.adaptSize(19f)))
                    val span = ImageSpan(food)
                    spannableString.setSpan(span, 0 + i, 0 + i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                tv_food_name_icon.text = spannableString
            }
        }
    }

    /**
     * The order here matters. EventBus is registered to match onDestroy, the name watcher is
     * attached before bindFoodForm, intent extras are read next, the price watcher comes after
     * binding, and initData runs last.
     */
    override fun initViews() {
        initTopBar(rlHeaderMenu)
        EventBus.getDefault().register(this)

        formatAdapter = FoodFormatInFoodInfoAdapter()
        rv_food_format.layoutManager = LinearLayoutManager(this)
        rv_food_format.adapter = formatAdapter
        // The delete icon removes the tapped group from foodInfo.tasteCategoryList and redraws the
        // list. Removal matches the adapter's item object, and the cast requires the list instance
        // to be mutable.
        formatAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_delete) {
                if (foodInfo == null || foodInfo!!.tasteCategoryList == null || position >= foodInfo!!.tasteCategoryList.size) {
                    return@setOnItemChildClickListener
                }
                val item = adapter.getItem(position) as? FormatTypeBean ?: return@setOnItemChildClickListener
                (foodInfo!!.tasteCategoryList as MutableList<FormatTypeBean>).remove(item)
                showFoodFormats(foodInfo!!)
            }
        }

        //初始化时段
        foodTimeMenuAdapter = ChooseFoodTimeMenuAdapter()
        // Because it is attached before bindFoodForm, binding the name already mirrors it into the
        // print-name field.
        edit_food_name.addTextChangedListener(printNameWatcher)
        // Time-slot menus are laid out four per row.
        rv_food_time_menu.layoutManager = GridLayoutManager(this, 4)
        rv_food_time_menu.adapter = foodTimeMenuAdapter

        //初始化食品信息
        if (intent.getSerializableExtra("data") != null) {
            // Edit mode is decided only by the presence of the "data" extra. The right header
            // button then becomes a delete action.
            isEdit = true
            foodInfo = intent.getSerializableExtra("data") as CateringGoodInfo
            tvRightPad.text = getString(R.string.delete)
            tvRightPad.setOnClickAction {
                showDeleteDialog()
            }

            bindFoodForm()
        } else {
            // In add mode there is no saved selection, so the adapter is asked to auto-select
            // before the menus load.
            foodTimeMenuAdapter?.requestAutoSelect()
        }

        //初始化分类信息
        if (intent.getSerializableExtra("data_categorybean") != null) {
            // The category is optional. Without it, the add button refuses to save until one is
            // picked in the category picker.
            category = intent.getSerializableExtra("data_categorybean") as CategoryBean
            category?.let {data ->
                tv_food_type_name.text = data.categoryName
            }
        }

        // Limits decimals in the price as the user types. The setText calls fire this watcher
        // again, but the trimmed text passes the checks, so there is no loop.
        edit_food_price.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.toString().contains(".")) {
                    //是否支持小数
                    if (!BaseApplication.context.isTableOrderEnabled) {
                        // Decimals are not allowed, so everything from the dot on is dropped.
                        // "12.5" becomes "12", and the caret moves to the end.
                        val index = s.toString().indexOf(".")
                        val oneString: String = s.toString().substring(0,index)
                        edit_food_price.setText(oneString)
                        edit_food_price.setSelection(oneString.length)
                        return
                    } else {
                        // s1 is the index just after the dot, and s3 holds the decimals. With more
                        // than one decimal the text is cut at the dot plus 2: "8.75" has its dot
                        // at 1, s3 is "75", s4 is 3, and the result is "8.7".
                        val s1 = s.toString().indexOf(".") + 1
                        val s2 = s.toString().length
                        val s3 = s.toString().substring(s1,s2)
                        if (s3.length > 1) {
                            val s4 = s.toString().indexOf(".") + 2
                            val s5 = s.toString().substring(0,s4)
                            edit_food_price.setText(s5)
                            edit_food_price.setSelection(s5.length)
                            return
                        }
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

        })

        //初始化库存
        if (!cb_is_manager_stock.isSelected) {
            // In edit mode bindFoodForm has already set the selected state, so this only hides the
            // section when stock management is off.
            view_stock_manager.visibility = View.GONE
        }

        //初始化其他
        initData()
    }

    /**
     * Displays only the groups whose tasteItemList is non-empty, and it never changes the bean
     * passed in. When nothing qualifies, the list is hidden, but the adapter keeps its old data.
     */
    private fun showFoodFormats(dataBean: CateringGoodInfo) {
        val tasteCategoryList: MutableList<FormatTypeBean> = ArrayList()

        if (dataBean.tasteCategoryList != null) {
            for (data in dataBean.tasteCategoryList) {
                if (data.tasteItemList != null && data.tasteItemList.size > 0) {
                    tasteCategoryList.add(data)
                }
            }
        }

        // The label text and colour switch between the no-format prompt and the add-more prompt.
        if (tasteCategoryList.size == 0) {
            tv_food_format.text = getString(R.string.no_need_food_format)
            tv_food_format.setTextColor(resources.getColor(R.color.text_dark))
            rv_food_format.visibility = View.GONE
        } else {
            tv_food_format.text = getString(R.string.add_more_food_format)
            tv_food_format.setTextColor(resources.getColor(R.color.sale_category_normal))
            rv_food_format.visibility = View.VISIBLE
            formatAdapter!!.setNewData(tasteCategoryList)
        }
    }

    /**
     * Asks for confirmation, then calls presenter.loadProduct with the product id. The loadProduct
     * override below toasts the delete success and finishes.
     */
    private fun showDeleteDialog() {
        if (foodInfo == null) {
            return
        }
        // Inserts the product name into the confirmation template.
        val name = String.format(getString(R.string.delete_food_confirm_title), foodInfo!!.productName)
        val commonDialog = CommonDialog.Builder(this, 2)
                .setMessage(name)
                .setConfirmListener(object : CommonDialog.ConfirmListener {
                    override fun onConfirm(inputStr: String) {
                        val productId = foodInfo!!.productId
                        mPresenter.loadProduct(productId)
                    }
                })
                .create()
        commonDialog.show()
    }

    /**
     * 初始化点击事件
     */
    override fun initListeners() {
        //返回按钮点击
        ivBackImg.setOnClickAction {
            finish()
        }

        //跟随打印菜
        view_follow_print.setOnClickAction {
            // Passes foodInfo's own flow list in edit mode, or an empty list in add mode. The
            // request code 2019 is the one onActivityResult checks for.
            var list: List<FlowPrintBean> = ArrayList()
            if (foodInfo != null) {
                // The unwrap requires flowProductList to be non-null whenever foodInfo exists.
                list = foodInfo?.flowProductList!!
            }
            startActivityForResult<EditFoodFollowPrintActivity>(2019,
                    "title" to getString(R.string.xggsdaycp), "data" to list)
        }

        //添加
        btn_add_food.setOnClickAction {
            // A category is required before anything else is read.
            if (category == null) {
                toast(R.string.please_create_a_category)
                return@setOnClickAction
            }

            //时段菜单
            val sBuffer = StringBuilder()
            // Joins the selected menu ids with commas, then drops the trailing comma. For ids [3,
            // 7] the text "3,7," becomes "3,7"; no selection gives "".
            val selectedMenuIds = foodTimeMenuAdapter!!.selectedMenuIds
            if (null != selectedMenuIds && selectedMenuIds.size > 0) {
                for (i in selectedMenuIds.indices) {
                    sBuffer.append(selectedMenuIds[i]).append(",")
                }
                if (sBuffer.toString().endsWith(",")) {
                    sBuffer.deleteCharAt(sBuffer.toString().length - 1)
                }
            }

            //判断菜品名称是否合法
            val nameEdit = edit_food_name.text

            // The name must be non-blank after trimming characters up to and including space.
            if (nameEdit != null && nameEdit.toString().trim { it <= ' ' }.isNotEmpty()) {
                //菜品价格
                val priceEdit = edit_food_price.text
                // A blank price is sent as "0".
                var price = if (priceEdit != null && priceEdit.toString().isNotEmpty()) priceEdit.toString() else "0"

                //构建请求
                val request = PackageRequest()
                //菜品名称
                request.productName = edit_food_name.text.toString()
                //品类
                request.categoryId = category!!.categoryId
                //品类名字
                request.categoryName = category!!.categoryName
                //价格
                request.productPrice = price
                //价格单位--默认NT$
                request.productUnit = "NT$"
                //跟随打印
                request.flowProductList = flowPrintList
                // features is the comma-separated code string from foodInfo or from the feature
                // dialog.
                request.productFeatures = features

                //打印名称，空白时使用菜品名称
                val sb = edit_food_name_for_print.text
                // The print name falls back to the food name when its field is blank or null.
                var printName = ""
                if (sb != null) {
                    if ("" == sb.toString().trim { it <= ' ' }) {
                        printName = edit_food_name.text.toString()
                    } else {
                        printName = edit_food_name_for_print.text.toString()
                    }
                } else {
                    printName = edit_food_name.text.toString()
                }
                request.printName = printName

                //是否在线点餐显示
                request.isShow = if (cb_food_is_show_in_web.isChecked) "Y" else "N"
                //菜品状态
                request.productStatus = saleStatus
                //在app与小程序中显示
                request.isShowInApp = if (cb_food_is_show_in_app.isChecked) "Y" else "N"
                request.isUpdatePrice = if (cb_can_modify_price.isChecked) 1 else 0
                request.isDiscount = if (cb_can_discount.isChecked) 1 else 0
                request.isShowStock = if (cb_stock_is_visibility.isChecked) 1 else 0
                request.isZeroStockStopSell = if (cb_stock_empty.isChecked) 1 else 0
                // Reads back the stock label. The not-limit text has -1 as its fallback.
                request.stockNum = CommonUtils.parseIntSafe(tv_stock_amount.text.toString(), -1)
                request.isOpenStockManager = if (cb_is_manager_stock.isSelected) 1 else 0
                //时段菜单Ids
                request.timeslotMenuIds = sBuffer.toString()
                //添加图片列表
                var imageList = collectImageUrls()

                // collectImageUrls skips empty slots, so the remaining images shift forward. If
                // slot 1 is cleared and slots 2 and 3 are set, productIcon1 gets slot 2,
                // productIcon2 gets slot 3, and productIcon3 is left unset.
                if (imageList.size > 0) {
                    request.productIcon1 = imageList[0]
                }
                if (imageList.size > 1) {
                    request.productIcon2 = imageList[1]
                }
                if (imageList.size > 2) {
                    request.productIcon3 = imageList[2]
                }
                //菜品其他属性
                if (null != foodInfo) {
                    // In add mode foodInfo exists only if a format change event created it, so
                    // formats are sent only then.
                    if (foodInfo!!.tasteCategoryList != null) {
                        request.tasteCategoryList = foodInfo!!.tasteCategoryList
                    }
                }

                //菜品描述
                val sa = edit_food_desc.text
                // The description is set only when it is non-blank.
                if (sa != null) {
                    if ("" != sa.toString().trim { it <= ' ' }) {
                        request.productDesc = edit_food_desc.text.toString()
                    }
                }

                // isEdit, not the presence of foodInfo, picks update or create. The update path
                // requires a non-null productId.
                if (isEdit) {
                    val productId = foodInfo?.productId
                    request.productId = productId
                    mPresenter.updatePackage(productId!!, request)
                } else {
                    category?.let {
                        mPresenter.createPackage(request)
                    }
                }
            } else {
                toast(R.string.please_enter_right_name)
            }
        }

        //规格详情
        view_food_formats.setOnClickAction {
            // foodInfo may be null in add mode. Edited formats come back through
            // onFoodFormatChangeEvent.
            startActivity<EditFoodChooseFormatTypeActivity>("title" to getString(R.string.choose_food_format), "data" to foodInfo)
        }

        //状态选择
        view_sale_type.setOnClickAction {
            // The three labels are added once, in the order normal, stop, over. The chosen index
            // is stored directly as saleStatus, so picking the third entry sets saleStatus to 2.
            if (saleStatusItems.size != 3) {
                saleStatusItems.add(getString(R.string.normal))
                saleStatusItems.add(getString(R.string.sale_stop))
                saleStatusItems.add(getString(R.string.sale_over))
            }
            // The dialog is created once and reused. Its items and title are refreshed on every
            // open.
            if (statusPicker == null) {
                statusPicker = ChooseNumberDialog(this, saleStatusItems, object : ChooseNumberDialog.OnNumberChosenListener {
                    override fun onEmptyClicked() {

                    }

                    override fun onItemChosen(index: Int, item: String?) {
                        saleStatus = index
                        tv_food_sale_type.text = item
                    }
                })
            }
            statusPicker?.setItems(saleStatusItems)
            statusPicker?.setTitle(getString(R.string.choose_food_status))
            // The current status is preselected only when a category is set.
            if (category != null) {
                statusPicker?.setSelectedIndex(saleStatus)
            }
            if (!statusPicker?.isShowing!!) {
                statusPicker?.show()
            }
        }

        //品类分类
        view_food_type.setOnClickAction {
            // Labels are rebuilt on each open from categoryList, in the same order, with null
            // names shown as empty.
            val data: MutableList<String> = ArrayList(categoryList.size)
            for (it in categoryList) {
                data.add(it.categoryName.orEmpty())
            }
            if (categoryPicker == null) {
                categoryPicker = ChooseNumberDialog(this, data, object : ChooseNumberDialog.OnNumberChosenListener {
                    override fun onEmptyClicked() {
                        // When the list is empty, the picker's empty action opens the screen that
                        // creates a category.
                        categoryPicker?.dismiss()
                        startActivity<EditFoodTypeActivity>("title" to getString(R.string.to_add_food_type))
                    }

                    override fun onItemChosen(index: Int, item: String?) {
                        // The index lines up with categoryList because the labels were built from
                        // it in order.
                        category = categoryList[index]
                        tv_food_type_name.text = item
                    }
                })
            }
            categoryPicker?.setItems(data)
            categoryPicker?.setTitle(getString(R.string.choose_food_package_type))
            if (category != null) {
                // indexOf depends on CategoryBean equality, because the category from the intent
                // is a separate object. It returns -1 when no equal element is found.
                categoryPicker?.setSelectedIndex(categoryList.indexOf(category!!))
            }
            categoryPicker!!.setEmptyText(R.string.please_create_a_category)
            if (!categoryPicker?.isShowing!!) {
                categoryPicker?.show()
            }
        }

        //上传图片
        iv_food_image_1.setOnClickAction {
            // Records which slot was tapped, then opens the photo picker. takeSuccess reads
            // imageIndex.
            imageIndex = 0
            reloadData()
        }
        iv_food_image_2.setOnClickAction {
            imageIndex = 1
            reloadData()
        }
        iv_food_image_3.setOnClickAction {
            imageIndex = 2
            reloadData()
        }

        //删除图片
        iv_close_1.setOnClickAction {
            // Nulling the URL makes collectImageUrls skip this slot on save.
            image1Url = null
            iv_food_image_1.setImageResource(R.mipmap.morentu)
            iv_close_1.visibility = View.INVISIBLE
        }
        iv_close_2.setOnClickAction {
            image2Url = null
            iv_food_image_2.setImageResource(R.mipmap.morentu)
            iv_close_2.visibility = View.INVISIBLE
        }
        iv_close_3.setOnClickAction {
            image3Url = null
            iv_food_image_3.setImageResource(R.mipmap.morentu)
            iv_close_3.visibility = View.INVISIBLE
        }

        //选择食品特征
        view_add_icon.setOnClickAction {
            // The dialog is created lazily. updateSelection syncs it with the current features
            // before each show, and confirming replaces features and redraws the icons.
            if (imageTextDialog == null) {
                imageTextDialog = ChooseFoodNameDialog(this, "", object : ChooseFoodNameDialog.OnConfirmListener {
                    override fun onConfirm(imageText: String) {
                        features = imageText
                        showFeatureIcons()
                    }
                })
            }
            imageTextDialog?.updateSelection(features)
            if (!imageTextDialog?.isShowing!!) {
                imageTextDialog?.show()
            }
        }

        //是否开启库存管理点击
        cb_is_manager_stock.setOnClickAction {
            // Toggles the stock section. When it opens, a negative or unparsable stock text is
            // reset to "0": the not-limit text falls back to -1, which is below zero, so it
            // becomes "0".
            if (view_stock_manager.visibility == View.VISIBLE) {
                view_stock_manager.visibility = View.GONE
            } else {
                view_stock_manager.visibility = View.VISIBLE
                if (CommonUtils.parseIntSafe(tv_stock_amount.text.toString(), -1) < 0) {
                    tv_stock_amount.setText("0")
                }
                //向下滚动
                Handler().post {
                    if (null != scroll_view) {
                        scroll_view.fullScroll(View.FOCUS_DOWN)
                    }
                }
            }

            // The selected state follows visibility, so the two always agree.
            cb_is_manager_stock.isSelected = view_stock_manager.visibility == View.VISIBLE
        }
        //修改库存数量
        tv_storage_and_change_amount.setOnClickAction {
            // The dialog starts from the integer part of the current stock text. If stock rises
            // above zero while saleStatus is 2, the third picker entry, the status is reset to
            // normal (0).
            val dialog = StockModifyDialog(this, CommonUtils.parseIntBeforeDot(tv_stock_amount.text.toString()))
            dialog.setListener(object : StockModifyDialog.StockConfirmListener {
                override fun onConfirm(amount: Int) {
                    tv_stock_amount.setText(amount.toString())
                    if (amount > 0 && saleStatus == 2) {
                        saleStatus = 0
                        tv_food_sale_type.text = getString(R.string.normal)
                    }
                }
            })
            dialog.show()
        }
    }

    /**
     * Runs on the main thread. It redraws from the event's bean, then stores its list on foodInfo.
     * In add mode it creates an empty CateringGoodInfo for this, which does not switch isEdit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFoodFormatChangeEvent(foodFormatChangeEvent: FoodFormatChangeEvent) {
        showFoodFormats(dataBean = foodFormatChangeEvent.dataBean)
        if (null == foodInfo) {
            foodInfo = CateringGoodInfo()
        }
        foodInfo!!.tasteCategoryList = foodFormatChangeEvent.dataBean.tasteCategoryList
    }

    override fun onDestroy() {
        // Removes the watcher and unregisters from EventBus before super, matching the
        // registration in initViews.
        edit_food_name?.removeTextChangedListener(printNameWatcher)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    //获取图片
    private fun reloadData() {
        // Only opens the photo source dialog. The result arrives in takeSuccess.
        showPhotoSelectDialog()
    }

    //拍照成功
    override fun takeSuccess(result: TResult?) {
        // Shows the compressed image in the tapped slot right away, with any index other than 1 or
        // 2 going to slot 1. It then uploads the file as the multipart part "file" with type
        // image/jpg. The slot's URL field changes only when showError receives the stored name;
        // until then a save still sends the old URL.
        super.takeSuccess(result)
        if (result != null){
            val image = result.image
            if (image != null){
                val path = image.compressPath
                var realPicFile = java.io.File(path)
                if (imageIndex == 1) {
                    iv_close_2.visibility = View.VISIBLE
                    ImageUtils.loadUri(iv_food_image_2, Uri.fromFile(realPicFile))
                }else if (imageIndex == 2) {
                    iv_close_3.visibility = View.VISIBLE
                    ImageUtils.loadUri(iv_food_image_3, Uri.fromFile(realPicFile))
                } else {
                    iv_close_1.visibility = View.VISIBLE
                    ImageUtils.loadUri(iv_food_image_1, Uri.fromFile(realPicFile))
                }
                val requestBody: RequestBody = RequestBody.create(MediaType.parse("image/jpg"), realPicFile)
                val imageName = java.io.File(path).name
                val photoFile2 = MultipartBody.Part.createFormData("file", imageName, requestBody)
                // The slot is captured now, so tapping another slot before the upload returns does
                // not move the result.
                uploadIndex = imageIndex
                mPresenter.uploadImage(photoFile2)
            }
        }
    }

    /**
     * Returns the non-null URLs in slot order 1, 2, 3.
     */
    private fun collectImageUrls(): MutableList<String> {
        val imageList: MutableList<String> = ArrayList()
        image1Url?.let {
            imageList.add(it)
        }
        image2Url?.let {
            imageList.add(it)
        }
        image3Url?.let {
            imageList.add(it)
        }
        return imageList
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Replaces flowPrintList with the returned selection and rebuilds the comma-joined label.
        // An empty selection clears the label.
        if (requestCode == 2019) {
            if (null != data) {
                var text = ""
                flowPrintList.clear()
                val selectList = data.getSerializableExtra("selectList") as List<FlowPrintBean>
                flowPrintList.addAll(selectList)
                if (CommonUtils.isNotEmpty(flowPrintList)) {
                    for (flowPrintBean in flowPrintList) {
                        text += "," + flowPrintBean.flowProductName
                    }
                    text = text.substring(1)
                }
                tv_follow_print.text = text
            }
        }
    }

    /**
     * Sets the title from the intent and requests categories and menus. The menu section stays
     * hidden until showFoodTimeMenus decides whether to show it.
     */
    fun initData() {

        tvTitlePad.text = intent.getStringExtra("title")

        mPresenter.loadCategories()

        mPresenter.loadFoodTimeMenus()

        view_choose_food_time_menu.visibility = View.GONE
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_food_info
    }

    /**
     * 显示品类列表
     * @param data
     */
    override fun showCategories(data: List<CategoryBean>) {
        // Appends to categoryList, which the category picker reads each time it opens.
        categoryList.addAll(data)
    }

    /**
     * 显示时段列表
     * @param data
     */
    override fun showFoodTimeMenus(data: List<FoodTimeMenuBean>) {
        // Restores the edit-mode selection by splitting timeslotMenuIds, so "3,7" becomes
        // ["3","7"]. A null value triggers auto-select, and an empty string leaves nothing
        // selected. The section shows only when there are menus.
        foodTimeMenuAdapter?.setNewData(data)
        val itemCount = foodTimeMenuAdapter?.itemCount!!
        if (itemCount > 0) {
            if (foodInfo != null) {
                if (!foodInfo!!.timeslotMenuIds.isNullOrEmpty()) {
                    val split = foodInfo!!.timeslotMenuIds.split(",")
                    foodTimeMenuAdapter?.setSelectedMenuIds(split)
                } else if (null == foodInfo!!.timeslotMenuIds) {
                    foodTimeMenuAdapter?.requestAutoSelect()
                }
            }
            view_choose_food_time_menu.visibility = View.VISIBLE
        } else {
            view_choose_food_time_menu.visibility = View.GONE
        }
    }

    /**
     * Like showMessage and showHint, this toasts, sets printCopies to 2 and closes the screen.
     */
    override fun loadProduct(data: String) {
        toast(R.string.delete_success)
        BaseApplication.context.printCopies=2
        finish()
    }

    override fun showMessage(data: String) {
        toast(R.string.modify_success)
        BaseApplication.context.printCopies=2
        finish()
    }

    override fun showHint(data: String) {
        toast(R.string.add_success)
        BaseApplication.context.printCopies=2
        finish()
    }

    /**
     * This callback runs after an image upload. data is the stored file name, and uploadIndex picks
     * the slot. For file "a.jpg" with uploadIndex 1, image2Url becomes the backend URL +
     * "qrcode/meal/showImage?filename=a.jpg". The "/300" suffix is added only to the loaded URL,
     * never to the stored one.
     */
    override fun showError(data: String) {
        BaseApplication.context.printCopies=2
        val imagePath = String.format("%s%s%s",
                AppConfig.getBackendUrl(), "qrcode/meal/showImage?filename=", data)
        // Any uploadIndex other than 1 or 2 writes to slot 1.
        if (uploadIndex == 1) {
            image2Url = imagePath
            val url = image2Url + "/300"
            ImageLoader.loadImage(this, url,iv_food_image_2)
        }else if (uploadIndex == 2) {
            image3Url = imagePath
            val url = image3Url + "/300"
            ImageLoader.loadImage(this, url,iv_food_image_3)
        } else {
            image1Url = imagePath
            val url = image1Url + "/300"
            ImageLoader.loadImage(this, url,iv_food_image_1)
        }
        toast(R.string.food_image_upload_success)
    }
}
