/*
 * Provides the screen that creates or edits a set-meal product: its name, price, print name, up to
 * three photos, category, sale status, feature icons, time-slot menus and a list of package rows.
 * initViews wires the package list and the time-menu grid and then calls initData. initData reads
 * the intent extras. If a "data" extra is present, it switches to edit mode and fillForm copies
 * the CateringGoodInfo into the widgets. The injected presenter loads categories and time menus
 * and answers through the show* callbacks. A photo is previewed in takeSuccess, uploaded, and its
 * server URL is stored by showMessage. Package-row details come back as EventBus events between
 * the register call in initViews and the unregister call in onDestroy.
 */
package com.braranor.umebiz.ui.goodManage

import android.net.Uri
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ImageSpan
import android.view.View
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.binding.onClick as onClickAction
import com.braranor.baselibrary.common.AppConfig
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.protocol.CategoryBean
import com.braranor.baselibrary.data.protocol.CateringGoodInfo
import com.braranor.baselibrary.data.protocol.FoodTimeMenuBean
import com.braranor.baselibrary.data.protocol.PackageItemBean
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
import com.braranor.umebiz.R
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.ui.goodManage.adapter.ChooseFoodTimeMenuAdapter
import com.braranor.umebiz.ui.goodManage.factory.ProductPresenter
import com.braranor.umebiz.ui.goodManage.view.FoodTimeMenuListView

import java.io.File

import kotlinx.android.synthetic.main.activity_add_package_info.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.devio.takephoto.model.TResult
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * Implements FoodTimeMenuListView so the injected ProductPresenter can call the show* methods
 * back. The base activity supplies the photo picker that ends in takeSuccess.
 */
class EditFoodPackageActivity : BaseTakePhotoActivity<ProductPresenter>(), FoodTimeMenuListView {

    /**
     * Created in initViews before initData runs, because initData may already call
     * requestAutoSelect on it. The save handler dereferences it with !!.
     */
    private var foodTimeMenuAdapter: ChooseFoodTimeMenuAdapter? = null
    /**
     * Set from the "data" extra in edit mode. In add mode it is created empty on the first save
     * attempt, only to hold productPackages.
     */
    private var goodInfo: CateringGoodInfo? = null
    /**
     * Comes from the "data_categorybean" extra or from the category dialog. Saving is refused
     * while it is null.
     */
    private var category: CategoryBean? = null
    /**
     * True only when the intent carried a "data" extra.
     */
    private var editMode = false
    /**
     * Index picked in the sale-type dialog, in saleTypes order (0 normal, 1 sale stop, 2 sale
     * over), or productStatus copied in fillForm. It is sent as productStatus.
     */
    private var saleStatus = 0
    private var imageIndex = 0
    /**
     * Copy of imageIndex taken when an upload starts. showMessage uses it to pick the slot for the
     * returned URL.
     */
    private var uploadIndex = 0
    /**
     * A null value means the slot is empty. imageUrlsList skips null slots, and the close buttons
     * reset a slot to null.
     */
    private var image1Url: String? = null
    private var image2Url: String? = null
    private var image3Url: String? = null
    /**
     * Comma-separated feature keys from ChooseFoodNameDialog or from productFeatures.
     * showFeatureIcons renders them.
     */
    private var features: String? = null
    /**
     * Each dialog is built lazily on its first click and then reused, with its items refreshed on
     * every open.
     */
    private var categoryDialog: ChooseNumberDialog? = null
    private var saleTypeDialog: ChooseNumberDialog? = null
    private var imageDialog: ChooseFoodNameDialog? = null
    /**
     * Only appended to by showCategories. Indexes chosen in the category dialog point into this
     * list.
     */
    private val categories: MutableList<CategoryBean> = mutableListOf()
    /**
     * Filled once, on the first sale-type click. The size check stops the three labels from being
     * added again.
     */
    private val saleTypes: MutableList<String> = ArrayList(3)

    /**
     * Builds the DI component that injects mPresenter, then points the presenter's view at this
     * activity. This must happen before initData calls the presenter.
     */
    override fun initPresenterHook() {
        AppComponentImpl.provideBuilder()
                .baseModule(activityComponent)
                .appModule(RetailServiceModule())
                .build()
                .inject(this)
        mPresenter.view = this
    }


    override fun initViews() {
        // Registered before any package-row event can arrive. The matching unregister call is in
        // onDestroy.
        EventBus.getDefault().register(this)
        val header = findViewById<RelativeLayout>(R.id.rlHeaderMenu)
        initTopBar(header)
        // The delete icon removes that row. The detail area marks the row with selectItem and
        // opens ChoosePackageItemFoodActivity with the row's item; edited details return through
        // onPackageItemBean.
        view_food_package.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, BaseViewHolder>, view: View, position: Int) {
                if (view.id == R.id.iv_delete) {
                    view_food_package.removeItem(position)
                } else if (view.id == R.id.view_choose_package_detail) {
                    view_food_package.selectItem(position)
                    startActivity<ChoosePackageItemFoodActivity>(
                            Pair("title", getString(R.string.choose_package_food)),
                            Pair("data", view_food_package.getItem(position))
                    )
                }
            }
        })
        foodTimeMenuAdapter = ChooseFoodTimeMenuAdapter()
        // The time-slot menus are laid out four per row.
        rv_food_time_menu.layoutManager = GridLayoutManager(this, 4)
        rv_food_time_menu.adapter = foodTimeMenuAdapter
        initData()
    }

    /**
     * Runs on the main thread because it updates list views. Each posted PackageItemBean event is
     * applied to the matching row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPackageItemBean(packageItemBean: PackageItemBean) {
        updatePackageItem(packageItemBean)
    }

    /**
     * Finds the row by changed.position, which must be a valid index into the list. Only
     * packageDetails is copied over; the row's other fields are kept, and then the row is redrawn.
     */
    fun updatePackageItem(changed: PackageItemBean) {
        view_food_package.getItem(changed.position).packageDetails = changed.packageDetails
        view_food_package.refreshItem(changed.position)
    }

    override fun initListeners() {
        ivBackImg.onClickAction       {
            finish()
        }
        iv_food_image_1.onClickAction       {
            // imageIndex records which slot the photo is for. takeSuccess reads it later, and keeps it
            // in uploadIndex for showMessage, to put the preview and the uploaded URL into the same
            // slot. The value 1 means the second slot, 2 the third, and anything else the first.
            imageIndex = 0
            loadDetails()
        }
        iv_food_image_2.onClickAction       {
            imageIndex = 1
            loadDetails()
        }
        iv_food_image_3.onClickAction       {
            imageIndex = 2
            loadDetails()
        }
        // Clearing a slot nulls its URL so it is not submitted, restores the placeholder image and
        // hides the close icon.
        iv_close_1.onClickAction       {
            image1Url = null
            iv_food_image_1.setImageResource(R.mipmap.morentu)
            iv_close_1.visibility = View.INVISIBLE
        }
        iv_close_2.onClickAction       {
            image2Url = null
            iv_food_image_2.setImageResource(R.mipmap.morentu)
            iv_close_2.visibility = View.INVISIBLE
        }
        iv_close_3.onClickAction       {
            image3Url = null
            iv_food_image_3.setImageResource(R.mipmap.morentu)
            iv_close_3.visibility = View.INVISIBLE
        }
        // Names are rebuilt from categories on every click, so categories that arrived after the
        // dialog was first built still appear. A null name shows as "".
        view_food_type.onClickAction       {
            val names: MutableList<String> = ArrayList(categories.size)
            for (cate in categories) {
                names.add(cate.categoryName.orEmpty())
            }
            if (categoryDialog == null) {
                categoryDialog = ChooseNumberDialog(this, names, object : ChooseNumberDialog.OnNumberChosenListener {
                    override fun onItemChosen(which: Int, text: String?) {
                        // which indexes categories directly, because names was built in the same
                        // order.
                        category = categories[which]
                        tv_food_type_name.text = text
                    }

                    // Tapping the empty area closes the dialog and opens EditFoodTypeActivity so a
                    // category can be added.
                    override fun onEmptyClicked() {
                        categoryDialog?.dismiss()
                        startActivity<EditFoodTypeActivity>(Pair("title", getString(R.string.to_add_food_type)))
                    }
                })
            }
            categoryDialog?.setItems(names)
            categoryDialog?.setTitle(getString(R.string.choose_food_package_type))
            // Preselects the current category by indexOf, which relies on CategoryBean equality; a
            // bean not in the list gives -1.
            if (category != null) {
                categoryDialog?.setSelectedIndex(categories.indexOf(category!!))
            }
            categoryDialog!!.setEmptyText(R.string.please_create_a_category)
            // The isShowing check keeps a fast double tap from showing the dialog twice.
            if (!categoryDialog?.isShowing!!) {
                categoryDialog?.show()
            }
        }
        // Validation runs in order: category, name, at least one package row, then each row's
        // content text and details. The first failure shows a toast and returns without sending
        // anything.
        btn_add_food.onClickAction       {
            if (this.category == null) {
                val toast = Toast.makeText(this, R.string.please_create_a_category, Toast.LENGTH_SHORT)
                toast.show()
                return@onClickAction
            }
            // The trim predicate drops every character at or below ' ', which includes spaces and
            // control characters. A name of only spaces therefore counts as empty.
            val trimName = edit_food_name.text?.toString()?.trim { it <= ' ' }
            if (trimName.isNullOrEmpty()) {
                val toast = Toast.makeText(this, R.string.please_enter_right_name, Toast.LENGTH_SHORT)
                toast.show()
                return@onClickAction
            }
            if (goodInfo == null) {
                goodInfo = CateringGoodInfo()
            }
            // The rows are assigned to goodInfo before validation, so goodInfo holds them even
            // when a check below fails.
            goodInfo!!.productPackages = view_food_package.packageItemList
            if (goodInfo!!.productPackages == null || goodInfo!!.productPackages!!.size == 0) {
                val toast = Toast.makeText(this, R.string.please_choose_one_package_content, Toast.LENGTH_SHORT)
                toast.show()
                return@onClickAction
            }
            for (item in goodInfo!!.productPackages!!) {
                if (item.packageContent == null || item.packageContent.isEmpty()) {
                    val toast = Toast.makeText(this, R.string.please_enter_package_type_name, Toast.LENGTH_SHORT)
                    toast.show()
                    return@onClickAction
                }
                if (item.packageDetails == null || item.packageDetails.size == 0) {
                    val toast = Toast.makeText(this, R.string.please_at_less_choose_one_food_to_package, Toast.LENGTH_SHORT)
                    toast.show()
                    return@onClickAction
                }
            }
            // For each row where canOptional() is false, every detail's adjustPrice is set to 0.0.
            // This changes the shared row objects in place.
            for (item in goodInfo!!.productPackages!!) {
                if (!item.canOptional()) {
                    for (detail in item.packageDetails) {
                        detail.adjustPrice = 0.0
                    }
                }
            }
            // Joins the selected menu ids with commas and drops the trailing comma, so ["3","7"]
            // becomes "3,7". No selection leaves an empty string.
            val sb = StringBuilder()
            val ids: List<String>? = foodTimeMenuAdapter!!.selectedMenuIds
            if (ids != null && ids.size > 0) {
                for (s in ids) {
                    sb.append(s)
                    sb.append(",")
                }
                if (sb.toString().endsWith(",")) {
                    sb.deleteCharAt(sb.toString().length - 1)
                }
            }
            // An empty price field is sent as "0". Any other text is sent as typed, for example
            // "120".
            val price = if (edit_food_price.text != null && edit_food_price.text.toString().length > 0) edit_food_price.text.toString() else "0"
            // Edit mode adds productId and sends the request through createPackage. The other
            // branch omits productId and sends it through updatePackage; all other fields are set
            // the same way.
            if (editMode) {
                val pr = PackageRequest()
                pr.productName = edit_food_name.text.toString()
                pr.categoryId = category!!.categoryId
                pr.categoryName = category!!.categoryName
                pr.productId = goodInfo!!.productId
                pr.productPrice = price
                pr.productStatus = saleStatus
                pr.productFeatures = features
                // Uses the print-name field if it is non-blank after trimming, otherwise the food
                // name. For example, a print name of "  " and a name of "Combo A" give "Combo A".
                pr.printName = (edit_food_name_for_print.text?.let {
                    if (it.toString().trim { c -> c <= ' ' } != "") {
                        edit_food_name_for_print.text
                    } else {
                        edit_food_name.text
                    }
                } ?: edit_food_name.text).toString()
                // The unit is fixed, and the stock fields always describe unmanaged stock:
                // stockNum is -1 and every stock flag is 0.
                pr.productUnit = "NT$"
                // Checkboxes map to 1/0 for the discount and price-change flags, and to "Y"/"N"
                // for the web and app visibility flags.
                pr.isDiscount = if (cb_can_discount.isChecked) 1 else 0
                pr.isShow = if (cb_food_is_show_in_web.isChecked) "Y" else "N"
                pr.isShowInApp = if (cb_food_is_show_in_app.isChecked) "Y" else "N"
                pr.isUpdatePrice = if (cb_can_modify_price.isChecked) 1 else 0
                pr.isShowStock = 0
                pr.isZeroStockStopSell = 0
                pr.stockNum = -1
                pr.isOpenStockManager = 0
                pr.timeslotMenuIds = sb.toString()

                // imageUrlsList compacts the list. If slot 1 is empty and slots 2 and 3 are
                // filled, their URLs become productIcon1 and productIcon2, and productIcon3 stays
                // unset.
                val urls = imageUrlsList()
                if (urls != null) {
                    if (urls.size > 0) {
                        pr.productIcon1 = urls[0]
                    }
                    if (urls.size > 1) {
                        pr.productIcon2 = urls[1]
                    }
                    if (urls.size > 2) {
                        pr.productIcon3 = urls[2]
                    }
                }
                if (goodInfo != null && goodInfo!!.productPackages != null) {
                    pr.productPackages = goodInfo!!.productPackages
                }
                // The description is set only when it is non-blank, and it is sent untrimmed.
                if (edit_food_desc.text != null && edit_food_desc.text.toString().trim { it <= ' ' }.length > 0) {
                    pr.productDesc = edit_food_desc.text.toString()
                }
                mPresenter.createPackage(pr)
            } else {
                // The first check in this handler has already made category non-null, so this
                // branch always runs.
                if (this.category != null) {
                    val pr = PackageRequest()
                    pr.productName = edit_food_name.text.toString()
                    pr.categoryId = category!!.categoryId
                    pr.categoryName = category!!.categoryName
                    pr.productPrice = price
                    pr.productStatus = saleStatus
                    pr.productFeatures = features
                    pr.printName = (edit_food_name_for_print.text?.let {
                        if (it.toString().trim { c -> c <= ' ' } != "") {
                            edit_food_name_for_print.text
                        } else {
                            edit_food_name.text
                        }
                    } ?: edit_food_name.text).toString()
                    pr.productUnit = "NT$"
                    pr.isDiscount = if (cb_can_discount.isChecked) 1 else 0
                    pr.isShow = if (cb_food_is_show_in_web.isChecked) "Y" else "N"
                    pr.isShowInApp = if (cb_food_is_show_in_app.isChecked) "Y" else "N"
                    pr.isUpdatePrice = if (cb_can_modify_price.isChecked) 1 else 0
                    pr.isShowStock = 0
                    pr.isZeroStockStopSell = 0
                    pr.stockNum = -1
                    pr.isOpenStockManager = 0
                    pr.timeslotMenuIds = sb.toString()
                    val urls = imageUrlsList()
                    if (urls != null) {
                        if (urls.size > 0) {
                            pr.productIcon1 = urls[0]
                        }
                        if (urls.size > 1) {
                            pr.productIcon2 = urls[1]
                        }
                        if (urls.size > 2) {
                            pr.productIcon3 = urls[2]
                        }
                    }
                    if (goodInfo != null && goodInfo!!.productPackages != null) {
                        pr.productPackages = goodInfo!!.productPackages
                    }
                    if (edit_food_desc.text != null && edit_food_desc.text.toString().trim { it <= ' ' }.length > 0) {
                        pr.productDesc = edit_food_desc.text.toString()
                    }
                    mPresenter.updatePackage(pr)
                }
            }
        }
        view_to_add_package_detail.onClickAction       {
            // Appends one blank row for the user to fill in.
            view_food_package.addItem(PackageItemBean())
        }
        view_sale_type.onClickAction       {
            if (saleTypes.size != 3) {
                saleTypes.add(getString(R.string.normal))
                saleTypes.add(getString(R.string.sale_stop))
                saleTypes.add(getString(R.string.sale_over))
            }
            if (saleTypeDialog == null) {
                saleTypeDialog = ChooseNumberDialog(this, saleTypes, object : ChooseNumberDialog.OnNumberChosenListener {
                    override fun onItemChosen(which: Int, text: String?) {
                        // which is the position in saleTypes, so 0 is normal, 1 is sale stop and 2
                        // is sale over.
                        saleStatus = which
                        tv_food_sale_type.text = text
                    }

                    override fun onEmptyClicked() {}
                })
            }
            saleTypeDialog?.setItems(saleTypes)
            saleTypeDialog?.setTitle(getString(R.string.choose_food_package_status))
            // The current status is preselected only when a category is set.
            if (category != null) {
                saleTypeDialog?.setSelectedIndex(saleStatus)
            }
            if (!saleTypeDialog!!.isShowing) {
                saleTypeDialog?.show()
            }
        }
        view_add_icon.onClickAction       {
            if (imageDialog == null) {
                // On confirm, the chosen keys replace features and the icon row is redrawn.
                imageDialog = ChooseFoodNameDialog(this, "", object : ChooseFoodNameDialog.OnConfirmListener {
                    override fun onConfirm(imageText: String) {
                        features = imageText
                        showFeatureIcons()
                    }
                })
            }
            // Passes the current keys so the dialog opens with them already marked.
            imageDialog?.updateSelection(features)
            if (!imageDialog?.isShowing!!) {
                imageDialog?.show()
            }
        }
    }

    /**
     * Returns slots 1, 2 and 3 in order, skipping null ones. The result is never null, even though
     * the return type allows it.
     */
    private fun imageUrlsList(): List<String>? {
            val urls: MutableList<String> = ArrayList()
            if (image1Url != null) {
                urls.add(image1Url!!)
            }
            if (image2Url != null) {
                urls.add(image2Url!!)
            }
            if (image3Url != null) {
                urls.add(image3Url!!)
            }
            return urls

    }

    /**
     * Opens the base class's photo picker. The picked photo arrives in takeSuccess.
     */
    private fun loadDetails() {
        showPhotoSelectDialog()
    }

    // 拍照返回时候
    // 1.拿到照片的路径
    // 2.把照片显示在UI上
    // 3.上传照片到服务器 》 把服务器返回的网络地址 存起来 提交编辑和新增食品的时候用
    override fun takeSuccess(result: TResult?) {
        super.takeSuccess(result)
        // If the result or its image is null, nothing is shown or uploaded.
        result?.image?.let {
            val path = it.compressPath
            val imageFile = File(path)
            // The local compressed file is previewed at once. The slot's URL is set only when
            // showMessage receives the upload result.
            when (imageIndex) {
                1 -> {
                    iv_close_2.visibility = View.VISIBLE
                    ImageUtils.loadUri(iv_food_image_2, Uri.fromFile(imageFile))
                }
                2 -> {
                    iv_close_3.visibility = View.VISIBLE
                    ImageUtils.loadUri(iv_food_image_3, Uri.fromFile(imageFile))
                }
                else -> {
                    iv_close_1.visibility = View.VISIBLE
                    ImageUtils.loadUri(iv_food_image_1, Uri.fromFile(imageFile))
                }
            }
            // Sends the compressed file as the multipart field "file", under its own file name.
            val imageBody: RequestBody = RequestBody.create(MediaType.parse("image/jpg"), imageFile)
            val filePart: MultipartBody.Part = MultipartBody.Part.createFormData("file", File(path).name, imageBody)
            uploadIndex = imageIndex
            mPresenter.uploadImage(filePart)
        }
    }

    /**
     * The title comes from the "title" extra. With a "data" extra, a delete action is placed in
     * the header and the form is filled. Without it, one blank package row is shown and the
     * time-menu adapter is asked to auto-select.
     */
    fun initData() {
        tvTitlePad.text = intent.getStringExtra("title")
        if (intent.getSerializableExtra("data") != null) {
            editMode = true
            goodInfo = intent.getSerializableExtra("data") as CateringGoodInfo
            tvRightPad.text = getString(R.string.delete)
            tvRightPad.onClickAction                 {
                confirmDelete()
            }
            fillForm()
        } else {
            showPackageItems(null)
            foodTimeMenuAdapter?.requestAutoSelect()
        }
        // Applies in both modes and overrides nothing else. It only presets the category and its
        // label.
        if (intent.getSerializableExtra("data_categorybean") != null) {
            category = intent.getSerializableExtra("data_categorybean") as CategoryBean
            tv_food_type_name.text = category?.categoryName
        }

        // Added after fillForm, so fillForm's setText on the name does not overwrite the print
        // name it loaded.
        edit_food_name.addTextChangedListener(printNameWatcher)
        // When table ordering is off, everything from the decimal point on is cut, so "12.5"
        // becomes "12". When it is on, one decimal place is kept, so "12.345" becomes "12.3". The
        // setText call re-enters this watcher, but the shortened text passes through unchanged, so
        // it stops there.
        edit_food_price.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                val contents = editable.toString()
                if (!BaseApplication.context.isTableOrderEnabled) {
                    if (contents.contains(".")) {
                        val length = contents.indexOf(".")
                        val newContents = contents.substring(0, length)
                        edit_food_price.setText(newContents)
                        edit_food_price.setSelection(newContents.length)
                    }
                } else {
                    if (contents.contains(".")) {
                        val start = contents.indexOf(".") + 1
                        val end = contents.length
                        val dif = contents.substring(start, end)
                        if (dif.length > 1) {
                            val limitLength = contents.indexOf(".") + 2
                            val newContents = contents.substring(0, limitLength)
                            edit_food_price.setText(newContents)
                            edit_food_price.setSelection(newContents.length)
                        }
                    }
                }
            }

        })
        // Both loads are asynchronous. Their results arrive in showCategories and
        // showFoodTimeMenus.
        mPresenter.loadCategories()
        mPresenter.loadFoodTimeMenus()
        // The time-menu section stays hidden until showFoodTimeMenus finds at least one menu.
        view_choose_food_time_menu.visibility = View.GONE
    }

    /**
     * Copies goodInfo into the widgets and into the fields that saving reads back: the image URLs,
     * saleStatus and features.
     */
    private fun fillForm() {
        if (goodInfo == null) {
            return
        }
        edit_food_name.setText(goodInfo?.productName)
        edit_food_price.setText("${goodInfo?.productPrice}")
        edit_food_name_for_print.setText(goodInfo?.printName ?: goodInfo?.productName)
        if (goodInfo?.productIcon1 != null && goodInfo?.productIcon1?.length!! > 0) {
            // "/300" is added only to the address used for loading the picture. The stored URL
            // keeps the plain address.
            ImageLoader.loadImage(this, "${goodInfo?.productIcon1}/300", iv_food_image_1)
            image1Url = goodInfo?.productIcon1
            iv_close_1.visibility = View.VISIBLE
        } else {
            ImageLoader.loadResourceImage(this, R.mipmap.members_mo, iv_food_image_1)
        }
        if (goodInfo?.productIcon2 != null && goodInfo?.productIcon2?.length!! > 1) {
            ImageLoader.loadImage(this, "${goodInfo?.productIcon2}/300", iv_food_image_2)
            image2Url = goodInfo?.productIcon2
            iv_close_2.visibility = View.VISIBLE
        } else {
            ImageLoader.loadResourceImage(this, R.mipmap.members_mo, iv_food_image_2)
        }
        if (goodInfo?.productIcon3 != null && goodInfo?.productIcon3?.length!! > 0) {
            ImageLoader.loadImage(this, "${goodInfo?.productIcon3}/300", iv_food_image_3)
            image3Url = goodInfo?.productIcon3
            iv_close_3.visibility = View.VISIBLE
        } else {
            ImageLoader.loadResourceImage(this, R.mipmap.members_mo, iv_food_image_3)
        }
        view_sale_type.visibility = View.VISIBLE
        // The !! requires productStatus to be non-null in edit mode.
        saleStatus = goodInfo?.productStatus!!
        // Any status other than NORMAL or OVER is labelled as sale stop.
        if (goodInfo?.productStatus == CateringGoodInfo.FOOD_STATUS_NORMAL) {
            tv_food_sale_type.setText(R.string.normal)
        } else if (goodInfo?.productStatus == CateringGoodInfo.FOOD_STATUS_OVER) {
            tv_food_sale_type.text = getString(R.string.sale_over)
        } else {
            tv_food_sale_type.text = getString(R.string.sale_stop)
        }

        edit_food_desc.setText(goodInfo?.productDesc)
        features = goodInfo?.productFeatures
        showFeatureIcons()
        showPackageItems(goodInfo)
        cb_can_discount.isChecked = goodInfo?.isDiscount == 1
        cb_can_modify_price.isChecked = goodInfo?.isUpdatePrice == 1
        // The box is checked unless the value is exactly "N", so null or "" counts as shown.
        cb_food_is_show_in_web.isChecked = goodInfo?.isShow == null || goodInfo?.isShow?.length == 0 || "N" != goodInfo?.isShow
        cb_food_is_show_in_app.isChecked = goodInfo?.isShowInApp == null || goodInfo?.isShowInApp?.length == 0 || "N" != goodInfo?.isShowInApp
    }

    /**
     * Builds one space per key and covers each space with an ImageSpan of that key's drawable. For
     * "a,b" the text is two spaces, with spans at [0,1) and [1,2). When features is null or empty,
     * the view's text is left as it was.
     */
    private fun showFeatureIcons() {
        if (features != null && features!!.isNotEmpty()) {
            val featureArray: Array<String> = features!!.split(",").toTypedArray()
            if (featureArray.isNotEmpty()) {
                val icon = StringBuilder()
                for (str in featureArray) {
                    icon.append(" ")
                }
                val sp = SpannableString(icon.toString())
                for ((spanIndex, key) in featureArray.withIndex()) {
                    // Each icon is scaled to an adapted 19 dp square.
                    val img = resources.getDrawable(FoodCatalog.getDrawableId(key))
                    img.setBounds(0, 0, ScreenUtil.dpToPx(CommonUtils.adaptSize(19f)), ScreenUtil.dpToPx(CommonUtils.adaptSize(19f)))
                    val span = ImageSpan(img)
                    sp.setSpan(span, 0 + spanIndex, 0 + spanIndex + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                tv_food_name_icon.text = sp
            }
        }
    }

    /**
     * Copies the package rows into a new list and adds one blank row when there are none, so the
     * list is never empty on screen.
     */
    private fun showPackageItems(data: CateringGoodInfo?) {
        val packageItem: MutableList<PackageItemBean> = mutableListOf()
        data?.productPackages?.let {
            packageItem.addAll(it)
        }
        if (packageItem.size == 0) {
            packageItem.add(PackageItemBean())
        }
        view_food_package.newData = packageItem
    }

    /**
     * Does nothing without goodInfo. On confirm, the productId is passed to
     * mPresenter.searchProduct.
     */
    private fun confirmDelete() {
        val info = goodInfo ?: return
        val builder = CommonDialog.Builder(this, 2)
        builder.setMessage(String.format(getString(R.string.delete_food_package_confirm_title), info.productName)).setConfirmListener(object : CommonDialog.ConfirmListener {
            override fun onConfirm(inputStr: String) {
                mPresenter.searchProduct(goodInfo!!.productId)
            }
        }).create().show()
    }

    /**
     * Appends rather than replaces, so each callback adds its entries to the list.
     */
    override fun showCategories(data: List<CategoryBean>) {
        categories.addAll(data)
    }

    /**
     * When menus exist, saved ids such as "2,5" are split and selected. If goodInfo exists and its
     * ids are null, the adapter auto-selects. If goodInfo exists and its ids are "", nothing is
     * selected. In add mode, goodInfo is null and initData has already requested auto-select.
     */
    override fun showFoodTimeMenus(data: List<FoodTimeMenuBean>) {
        foodTimeMenuAdapter?.setNewData(data)
        if ((foodTimeMenuAdapter?.itemCount)!! > 0) {
            val timeMenuIds = goodInfo?.timeslotMenuIds
            if (timeMenuIds == null || timeMenuIds.isEmpty()) {
                if (goodInfo != null && goodInfo?.timeslotMenuIds == null) {
                    foodTimeMenuAdapter?.requestAutoSelect()
                }
            } else {
                val menuIds = timeMenuIds.split(",")
                foodTimeMenuAdapter?.setSelectedMenuIds(menuIds)
            }
            view_choose_food_time_menu.visibility = View.VISIBLE
        } else {
            view_choose_food_time_menu.visibility = View.GONE
        }
    }

    /**
     * Shows the delete-success toast, sets printCopies to 2 and closes the screen.
     */
    override fun showTitle(data: String) {
        Toast.makeText(this, R.string.delete_success, Toast.LENGTH_SHORT).show()
        BaseApplication.context.printCopies = 2
        finish()
    }

    /**
     * data is appended to the backend address as the filename query, so "a.jpg" gives the backend
     * URL followed by "qrcode/meal/showImage?filename=a.jpg". The slot is chosen by uploadIndex,
     * with the same mapping that takeSuccess uses.
     */
    override fun showMessage(data: String) {
        BaseApplication.context.printCopies = 2
        val url = AppConfig.getBackendUrl() + "qrcode/meal/showImage?filename=" + data
        when (uploadIndex) {
            1 -> {
                image2Url = url
                ImageLoader.loadImage(this, "$image2Url/300", iv_food_image_2)
            }
            2 -> {
                image3Url = url
                ImageLoader.loadImage(this, "$image3Url/300", iv_food_image_3)
            }
            else -> {
                image1Url = url
                ImageLoader.loadImage(this, "$image1Url/300", iv_food_image_1)
            }
        }
        Toast.makeText(this, R.string.food_image_upload_success, Toast.LENGTH_SHORT).show()
    }

    /**
     * Shows the modify-success toast, sets printCopies to 2 and closes the screen.
     */
    override fun showHint(data: String) {
        Toast.makeText(this, R.string.modify_success, Toast.LENGTH_SHORT).show()
        BaseApplication.context.printCopies = 2
        finish()
    }

    /**
     * Shows the add-success toast, sets printCopies to 2 and closes the screen.
     */
    override fun showError(data: String) {
        Toast.makeText(this, R.string.add_success, Toast.LENGTH_SHORT).show()
        BaseApplication.context.printCopies = 2
        finish()
    }

    /**
     * Mirrors every name edit into the print-name field. A custom print name is replaced the next
     * time the name changes, and edits to the print-name field are not copied back.
     */
    private val printNameWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            edit_food_name_for_print.setText(s)
        }
    }

    /**
     * Removes the watcher and unregisters from EventBus, which otherwise would keep a reference to
     * the destroyed activity.
     */
    override fun onDestroy() {
        if (edit_food_name != null) {
            edit_food_name.removeTextChangedListener(printNameWatcher)
        }
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Supplies the layout that the synthetic view references in this class are bound to.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_add_package_info
    }
}
