/*
 * Lists a store's products under category tabs or a name search, shows the selected product in an
 * editable detail form, and saves, deletes or photographs it. Loading starts in initListeners,
 * which asks the presenter for categories. showCategories then builds the tabs with an "all" entry
 * prepended and requests page one of that tab. showProducts fills the list and passes the first
 * item to refreshDetailData, which fills either the temporary-product form or the normal form.
 * Picker screens return choices through onActivityResult into the chosen* fields, and
 * saveTempProduct or saveProduct validates the form and sends an add or update request through the
 * presenter.
 */
package com.braranor.goodscenter.ui.activity

import com.braranor.goodscenter.injection.component.GoodsCenterComponent
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.bigkoo.alertview.AlertView
import com.bigkoo.alertview.OnItemClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.beans.TableEntity
import com.braranor.baselibrary.data.protocol.CategoryInfo
import com.braranor.baselibrary.data.protocol.ProductInfo
import com.braranor.baselibrary.data.protocol.ProductListReq
import com.braranor.baselibrary.ui.activity.BaseTakePhotoActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.ImageLoader
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.baselibrary.widgets.HeaderBarForPad
import com.braranor.baselibrary.widgets.SimpleDialog
import com.braranor.baselibrary.widgets.SimpleDialog2
import com.braranor.baselibrary.widgets.SimpleTextWatcher
import com.braranor.baselibrary.widgets.SwitchButton
import com.braranor.goodscenter.R
import com.braranor.goodscenter.component.ProductListView
import com.braranor.goodscenter.convert.service.GoodsServiceCaster
import com.braranor.goodscenter.data.protocol.AddProductReq
import com.braranor.goodscenter.data.protocol.BrandInfo
import com.braranor.goodscenter.data.protocol.ChooseCategoryBean
import com.braranor.goodscenter.data.protocol.ClassItemBean
import com.braranor.goodscenter.data.protocol.UnitInfo
import com.braranor.goodscenter.presenter.ProductListPresenter
import com.braranor.goodscenter.ui.adapter.GoodStockAdapter
import java.io.File
import kotlinx.android.synthetic.main.activity_good_stock.*
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.devio.takephoto.model.TResult
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

/**
 * Photo capture comes through the base class's takeSuccess callback, and presenter results arrive
 * through the ProductListView overrides further down.
 */
class StoreProductActivity : BaseTakePhotoActivity<ProductListPresenter>(),ProductListView {

    /**
     * Tab to reselect after categories reload; it indexes categoryList, whose entry 0 is the
     * synthetic "all" tab once showCategories has run.
     */
    private var tabIndex = 0
    /**
     * Set from a picker result or rebuilt from the displayed product in refreshDetailData;
     * saveProduct refuses to save while it is null.
     */
    private var chosenCategory: ChooseCategoryBean? = null
    /**
     * Optional; saveProduct sends an empty unit id when this is null.
     */
    private var chosenUnit: UnitInfo? = null
    private var chosenBrand: BrandInfo? = null
    /**
     * Cleared each time a product is displayed, so only a class picked for the current product
     * overrides the product's own id on save.
     */
    private var chosenClass: ClassItemBean? = null
    /**
     * Product currently in the detail form; null until the first product is shown, and its
     * productType decides which save path runs.
     */
    private var productInfo: ProductInfo? = null
    private lateinit var goodStockAdapter: GoodStockAdapter
    /**
     * Kept index-aligned with the tab strip, so mTableLayout.currentTab can be used directly as an
     * index here.
     */
    private val categoryList = mutableListOf<CategoryInfo>()
    /**
     * Reset to 1 by every fresh query and incremented by loadMoreProducts; showProducts appends
     * instead of replacing when it is above 1.
     */
    private var pageNumber = 1
    /**
     * URL returned by the last image upload on this screen; cleared when another product is
     * displayed so it cannot be saved onto the wrong product.
     */
    private var uploadedImageUrl = ""
    /**
     * Either "TX" or "TN"; set from the product's rateType or from the tax dialog, and sent with
     * both save requests.
     */
    private var taxType = "TX"

    /**
     * Must run before any mPresenter call: it injects the presenter and points its view back at
     * this activity so results reach the show* callbacks.
     */
    override fun initPresenterHook() {
        GoodsCenterComponent.builder()
            .baseComponent(activityComponent)
            .goodsModule(GoodsServiceCaster())
            .build()
            .inject(this)
        mPresenter.view = this
    }

    override fun getLayoutId() = R.layout.activity_good_stock

    override fun initViews() {
        initTopBar(headerBar)
        // The header's right button only shows an information dialog, with the admin URL from
        // shared preferences appended to the message.
        headerBar.setRightOnclick(object : HeaderBarForPad.OnRightClickListener {
            override fun onClick() {
                val builder = SimpleDialog2.SimpleDialogBuilder(this@StoreProductActivity)
                        .hideCancel()
                builder.setTitle(getString(R.string.describe29))
                        .setMessage(getString(R.string.describe33) + SharedPrefs.getString("SP_MER_ADMIN_URL"))
                        .create().show()

            }
        })

        // Start with only the empty placeholder visible; showProducts switches the panels once a
        // page arrives.
        llTempView.visibility = View.GONE
        llGoodView.visibility = View.GONE
        llEmptyGood.visibility = View.VISIBLE
        llGoodBottomView.visibility = View.GONE

        goodStockAdapter = GoodStockAdapter()
        rvGoodList.layoutManager = LinearLayoutManager(this)
        refreshLayout.setColorSchemeResources(R.color.colorAccent)
        // Clearing the search fires the text watcher, whose empty-text branch reloads the current
        // tab when categories exist. Categories are refetched only when none were loaded, with the
        // tab reset to "all".
        refreshLayout.setOnRefreshListener {
            etSearch.setText("")
            if (categoryList.size <= 0) {
                //重新刷新分类
                tabIndex = 0
                mPresenter.loadCategories()
            }
        }
        goodStockAdapter.setLoadMoreView(SimpleLoadMoreView())
        goodStockAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // The tag holds the size of the last page returned, so more pages are requested
                // only after a full page of 20; for example, a page of 7 ends loading.
                if (rvGoodList.tag == 20) {
                    loadMoreProducts()
                } else {
                    goodStockAdapter.loadMoreEnd()
                }
            }
        }, rvGoodList)
        goodStockAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Multi-spec items only show a toast. Any other item is highlighted and loaded
                // into the detail form, which discards unsaved edits to the previous one.
                val item = goodStockAdapter.getItem(position) as ProductInfo
                if (item.specFlag == 1) {//多规格商品不允许编辑
                    Toast.makeText(this@StoreProductActivity, getString(R.string.mult_spec_cant_edit), Toast.LENGTH_SHORT).show()
                } else {
                    goodStockAdapter.setSelectedPosition(position)
                    refreshDetailData(goodStockAdapter.getItem(position))
                }
            }
        })
        rvGoodList.adapter = goodStockAdapter
        btAddNewGoods.setOnClickAction {
            startActivity<AddProductActivity>()
        }
        etSearch.addTextChangedListener(object : SimpleTextWatcher() {
            // Non-empty text searches by name across all categories and restarts at page one; each
            // change of the text sends a new request.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && s.isNotEmpty()) {
                    searchProductsByName(s.toString())
                }
                // Empty text returns to the current tab's category. The "all" tab has a null id,
                // so it loads without a category filter.
                if ((s == null || s.isEmpty()) && categoryList.size > 0) {
                    if (categoryList[mTableLayout.currentTab].id != null) {
                        loadProductsByCategory("${categoryList[mTableLayout.currentTab].id}")
                    } else {
                        loadProductsByCategory(null)
                    }
                }
            }
        })

        // Each picker is started for a result, and its choice is read back in onActivityResult by
        // the result code that the picker returns.
        cmvGoodCode.rightIconView.setOnClickAction {
            startScanActivity(115)
        }
        cmvCategory.setOnClickAction {
            startActivityForResult<ChooseCategoryActivity>(112)
        }
        cmvBrand.setOnClickAction {
            startActivityForResult<ManageBrandActivity>(113, "KEY_For_SELECT" to true)
        }
        cmvUnit.setOnClickAction {
            startActivityForResult<ManageUnitActivity>(114, "KEY_For_SELECT" to true)
        }
        cmvAddClass.setOnClickAction {
            startActivityForResult<ManageClassActivity>(232, "KEY_For_SELECT" to true)
        }
        ivAddGoodImg.setOnClickAction {
            showPhotoSelectDialog()
        }
        cmvTaxType.setOnClickAction {
            showTaxTypeDialog()
        }
        tvGoodDel.visibility = View.VISIBLE
        // The confirm dialog deletes the displayed product by its goodsId; it does nothing when no
        // product is shown.
        tvGoodDel.setOnClickAction {
            CommonDialog.Builder(this, 2).setMessage(getString(R.string.sure_delete_pro))
                    .setConfirmListener(object : CommonDialog.ConfirmListener {
                        override fun onConfirm(inputStr: String) {
                            if (productInfo != null) {
                                mPresenter.deleteProduct(productInfo!!.goodsId!!)
                            }
                        }
                    }).create().show()
        }

        // The save helpers return true when validation stopped the save after showing a toast.
        // Nothing happens when no product is displayed.
        btSaveProduct.setOnClickAction {
            if (productInfo != null) {
                if (productInfo!!.productType == "temp") {
                    if (saveTempProduct()) return@setOnClickAction
                } else {
                    if (saveProduct()) return@setOnClickAction
                }
            }
        }
    }

    /**
     * Position 0 selects "TX" and position 1 selects "TN", and the matching label goes to the temp
     * or normal form depending on the displayed product. Cancel leaves taxType unchanged.
     */
    private fun showTaxTypeDialog() {
        AlertView(null, null, getString(com.braranor.baselibrary.R.string.cancel), null,
                resources.getStringArray(R.array.taxType), this@StoreProductActivity,
                AlertView.Style.ActionSheet, object : OnItemClickListener {
            override fun onItemClick(o: Any, position: Int) {
                if (position == 0) {
                    taxType = "TX"
                    if (productInfo != null) {
                        if (productInfo!!.productType == "temp") {
                            cmvTaxTypeTemp.rightTvValue = resources.getStringArray(R.array.taxType)[0]
                        } else {
                            cmvTaxType.rightTvValue = resources.getStringArray(R.array.taxType)[0]
                        }
                    }
                } else if (position == 1) {
                    taxType = "TN"
                    if (productInfo != null) {
                        if (productInfo!!.productType == "temp") {
                            cmvTaxTypeTemp.rightTvValue = resources.getStringArray(R.array.taxType)[1]
                        } else {
                            cmvTaxType.rightTvValue = resources.getStringArray(R.array.taxType)[1]
                        }
                    }
                }
            }
        }).show()
    }

    /**
     * Shows the compressed image at once, then uploads it as a multipart part named "file". The
     * returned URL arrives later through showMessage, so a save made before then keeps the old
     * logo.
     */
    override fun takeSuccess(result: TResult?) {
        super.takeSuccess(result)
        result?.let {
            if (it.image != null) {
                val compressPath = it.image.compressPath
                val file = File(compressPath)
                ivAddGoodImg.setImageURI(Uri.fromFile(file))
                val requestBody = RequestBody.create(MediaType.parse("image/jpg"), file)
                val body = MultipartBody.Part.createFormData("file", File(compressPath).name, requestBody)
                mPresenter.uploadImage(body)
            }
        }
    }

    /**
     * Resolves the router path to its destination class and extras, then starts an explicit
     * intent, so the scan screen can be opened for a result with the given request code.
     */
    private fun startScanActivity(requestCode: Int) {
        Log.d("requestCode", "requestCode=$requestCode")
        val intent = Intent()
        val postcard = ARouter.getInstance()
                .build("/goodsCenter7/scanCode2")
        LogisticsCenter.completion(postcard)
        intent.setClass(this, postcard.destination)
        intent.putExtras(postcard.extras)
        startActivityForResult(intent, requestCode)
    }

    /**
     * The branch is chosen by the result code the child screen sets, not by the request code, and
     * unknown codes such as a plain cancel change nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            215 -> {
                // A missing scan extra clears the barcode field to an empty string.
                val result = data?.getStringExtra("KEY_SCAN_RESULT") ?: ""
                cmvGoodCode.rightEtValue = result
            }
            212 -> {
                // Each pick branch expects the returned intent to carry its serialized extra and
                // casts it to the chosen type.
                val category = data?.getSerializableExtra("KEY_CHOOSED_CATEGORY") as ChooseCategoryBean
                chosenCategory = category
                cmvCategory.rightTvValue = category.categoryName
            }
            213 -> {
                val brand = data?.getSerializableExtra("KEY_CHOOSED_BRAND") as BrandInfo
                chosenBrand = brand
                cmvBrand.rightTvValue = brand.brandName
            }
            214 -> {
                val unit = data?.getSerializableExtra("KEY_CHOOSED_UNIT") as UnitInfo
                chosenUnit = unit
                cmvUnit.rightTvValue = unit.unitName
                // The unit name also goes to tvUnit, the unit label shared by both forms.
                tvUnit.text = unit.unitName
            }
            232 -> {
                val classItem = data?.getSerializableExtra("KEY_CHOOSED_CLASS") as ClassItemBean
                chosenClass = classItem
                cmvAddClass.rightTvValue = classItem.name
            }
        }
    }

    /**
     * Replaces the displayed product and clears the per-product edit state (class pick, uploaded
     * URL). Then it fills the temp or normal form and hides the other. A null product only clears
     * that state.
     */
    private fun refreshDetailData(productInfo: ProductInfo?) {
        this.productInfo = productInfo
        chosenClass = null
        uploadedImageUrl = ""
        if (productInfo != null) {
            llEmptyGood.visibility = View.GONE
            if (productInfo.productType == "temp") {//临时商品
                llTempView.visibility = View.VISIBLE
                llGoodView.visibility = View.GONE
                cmvGoodSpec.rightEtValue = productInfo.specDesc
                cmvGoodStock.rightEtValue = "${productInfo.storeStockNum}"
                cmvGoodNameTemp.rightEtValue = productInfo.productName
                cmvStorePriceTemp.rightEtValue = "${productInfo.storePrice}"
                // rateType must be present: "TX" shows the first tax label, and any other value
                // shows the second.
                taxType = productInfo.rateType!!
                if (taxType == "TX") {
                    cmvTaxTypeTemp.rightTvValue = resources.getStringArray(R.array.taxType)[0]
                } else {
                    cmvTaxTypeTemp.rightTvValue = resources.getStringArray(R.array.taxType)[1]
                }
                if (!TextUtils.isEmpty(productInfo.unitName)) {
                    tvUnit.text = productInfo.unitName
                }
                // The click action is set again each time a temporary product is shown, so the
                // temp tax field opens the same dialog as the normal one.
                cmvTaxTypeTemp.setOnClickAction {
                    showTaxTypeDialog()
                }
            } else {//普通商品
                llTempView.visibility = View.GONE
                llGoodView.visibility = View.VISIBLE
                cmvGoodName.rightEtValue = productInfo.productName
                cmvStorePrice.rightEtValue = "${productInfo.storePrice}"
                cmvCategory.rightTvValue = productInfo.categoryName
                cmvGoodCode.rightEtValue = productInfo.barCode
                // The category is rebuilt from the product, so a save without reopening the picker
                // keeps the product's category.
                chosenCategory = ChooseCategoryBean(productInfo.categoryName, productInfo.categoryId, null)
                ImageLoader.loadImage(this, productInfo.goodsLogo, ivAddGoodImg)
                // Unit and brand are reset from the product. An empty id clears both the state and
                // the label, so a previous product's choice is not carried over.
                if (!productInfo.unitId.isNullOrEmpty()) {
                    chosenUnit = UnitInfo(productInfo.unitId, productInfo.unitName)
                    cmvUnit.rightTvValue = productInfo.unitName
                } else {
                    chosenUnit = null
                    cmvUnit.rightTvValue = ""
                }
                if (!productInfo.brandId.isNullOrEmpty()) {
                    chosenBrand = BrandInfo(productInfo.brandId, productInfo.brandName)
                    cmvBrand.rightTvValue = productInfo.brandName
                } else {
                    chosenBrand = null
                    cmvBrand.rightTvValue = ""
                }
                taxType = productInfo.rateType!!
                cmvSpec.rightEtValue = productInfo.skuName
                cmvCostPrice.rightEtValue = productInfo.costPrice
                cmvStoreMemberPrice.rightEtValue = "${productInfo.storeMemberPrice}"
                if (taxType == "TX") {
                    cmvTaxType.rightTvValue = resources.getStringArray(R.array.taxType)[0]
                } else {
                    cmvTaxType.rightTvValue = resources.getStringArray(R.array.taxType)[1]
                }
                cmvStockNum.rightEtValue = "${productInfo.storeStockNum}"
                if (!TextUtils.isEmpty(productInfo.unitName)) {
                    tvUnit.text = productInfo.unitName
                }
                // This label is what saveProduct checks for a class; without a new pick, the save
                // sends productInfo.id.
                cmvAddClass.rightTvValue = productInfo.name

                // A flag of 0 means off and hides the value field. Any other value turns the
                // switch on and shows the stored value, the deduction fraction as a percentage.
                if (productInfo.exchangeFlag == 0) {
                    cmvShopSupport.setRightSwitchBtnStatus(false)
                    cmvShopSupportNum.visibility = View.GONE
                } else {
                    cmvShopSupport.setRightSwitchBtnStatus(true)
                    cmvShopSupportNum.visibility = View.VISIBLE
                    cmvShopSupportNum.rightEtValue = "${productInfo.integral}"
                }

                if (productInfo.integralDeductionFlag == 0) {
                    cmvShopUMEPart.setRightSwitchBtnStatus(false)
                    cmvShopUMEPartNum.visibility = View.GONE
                } else {
                    cmvShopUMEPart.setRightSwitchBtnStatus(true)
                    cmvShopUMEPartNum.visibility = View.VISIBLE
                    // The stored deduction fraction is shown as a rounded percentage, for example
                    // 0.25 becomes 25; saveProduct divides by 100 on the way back.
                    cmvShopUMEPartNum.rightEtValue = "${Math.round(productInfo.integralDeductionValue * 100)}"
                }

                if (productInfo.umeIntegralFlag == 0) {
                    cmvShopUMEShare.setRightSwitchBtnStatus(false)
                    cmvShopUMEShareNum.visibility = View.GONE
                } else {
                    cmvShopUMEShare.setRightSwitchBtnStatus(true)
                    cmvShopUMEShareNum.visibility = View.VISIBLE
                    cmvShopUMEShareNum.rightEtValue = "${productInfo.umeIntegralValue}"
                }
                //同步到微站
                cmvSyncToEShop.setSwitchListener(object:SwitchButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(button: SwitchButton, isChecked: Boolean) {
                        if (!isChecked && !CommonUtils.hasPackagePermission("UMEPOS_ALONE_SALE_CHANNEL",false)) {
                            cmvSyncToEShop.setRightSwitchBtnStatus(true)
                            SimpleDialog.Builder(this@StoreProductActivity, 2).setMessage(getString(R.string.need_higher_vip)).setConfirmText(getString(R.string.go_open))
                                    .setClickListener(object : SimpleDialog.OnInputConfirmListener {
                                        override fun onConfirm(inputStr: String) {
                                            ARouter.getInstance().build("/member2/openMerVip").withBoolean("KEY_IS_CONTINUE", false).navigation()
                                        }
                                    }).build().show()
                        }
                    }
                })

                // These listeners only show or hide the value fields; saveProduct reads each
                // switch's state when deciding what to send.
                cmvShopSupport.setSwitchListener(object:SwitchButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(button: SwitchButton, isChecked: Boolean) {
                        if (isChecked) {
                            cmvShopSupportNum.visibility = View.VISIBLE
                        } else {
                            cmvShopSupportNum.visibility = View.GONE
                        }
                    }
                })

                cmvShopUMEPart.setSwitchListener(object:SwitchButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(button: SwitchButton, isChecked: Boolean) {
                        if (isChecked) {
                            cmvShopUMEPartNum.visibility = View.VISIBLE
                        } else {
                            cmvShopUMEPartNum.visibility = View.GONE
                        }
                    }
                })

                cmvShopUMEShare.setSwitchListener(object:SwitchButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(button: SwitchButton, isChecked: Boolean) {
                        if (isChecked) {
                            cmvShopUMEShareNum.visibility = View.VISIBLE
                        } else {
                            cmvShopUMEShareNum.visibility = View.GONE
                        }
                    }
                })
            }
        }
    }

    /**
     * Returns true after a toast when the name, price or stock is empty; otherwise it sends the
     * request and returns false. Its caller runs only with productInfo set, so the update branch,
     * which keeps the product's category (0 and "" when absent), is the one used here.
     */
    private fun saveTempProduct(): Boolean {
        val goodsName = cmvGoodNameTemp.rightEdTextValue
        val salePrice = cmvStorePriceTemp.rightEdTextValue
        val storeStockNum = cmvGoodStock.rightEdTextValue
        val goodSpec = cmvGoodSpec.rightEdTextValue
        if (goodsName.isNullOrEmpty()) {
            Toast.makeText(this, getString(R.string.input_good_name), Toast.LENGTH_SHORT).show()
            return true
        }
        if (salePrice.isNullOrEmpty()) {
            Toast.makeText(this, getString(R.string.input_store_price), Toast.LENGTH_SHORT).show()
            return true
        }
        if (storeStockNum.isNullOrEmpty()) {
            Toast.makeText(this, getString(R.string.input_stock_count), Toast.LENGTH_SHORT).show()
            return true
        }
        val saveProductReq = AddProductReq(goodsName!!, salePrice!!, goodSpec, "0.05", storeStockNum!!, taxType)
        if (productInfo == null) {
            mPresenter.addProduct(saveProductReq)
        } else {
            saveProductReq.categoryId = productInfo!!.categoryId ?: 0
            saveProductReq.categoryName = productInfo!!.categoryName ?: ""
            mPresenter.updateProduct(productInfo!!.goodsId!!, saveProductReq)
        }
        return false
    }

    /**
     * Checks run in order and the first failure shows its toast and returns true: category, class
     * label, name, cost, sale price and stock must be filled, and then the numeric and length
     * limits below are checked.
     */
    private fun saveProduct(): Boolean {
        val goodsName = cmvGoodName.rightEdTextValue
        val barCode = cmvGoodCode.rightEdTextValue
        val costPrice = cmvCostPrice.rightEdTextValue
        val salePrice = cmvStorePrice.rightEdTextValue
        val storeMemberPrice = cmvStoreMemberPrice.rightEdTextValue
        val storeStockNum = cmvStockNum.rightEdTextValue!!
        val goodSpec = cmvSpec.rightEdTextValue
        if (chosenCategory == null) {
            Toast.makeText(this, getString(R.string.choose_category), Toast.LENGTH_SHORT).show()
            return true
        }
        if (cmvAddClass.rightTextValue == null || cmvAddClass.rightTextValue!!.isEmpty()) {
            Toast.makeText(this, getString(R.string.choose_class1), Toast.LENGTH_SHORT).show()
            return true
        }
        if (goodsName!!.isEmpty()) {
            Toast.makeText(this, getString(R.string.input_good_name), Toast.LENGTH_SHORT).show()
            return true
        }
        if (costPrice!!.isEmpty()) {
            Toast.makeText(this, getString(R.string.input_price), Toast.LENGTH_SHORT).show()
            return true
        }
        if (salePrice!!.isEmpty()) {
            Toast.makeText(this, getString(R.string.input_store_price), Toast.LENGTH_SHORT).show()
            return true
        }
        if (storeStockNum.isEmpty()) {
            Toast.makeText(this, getString(R.string.input_stock_count), Toast.LENGTH_SHORT).show()
            return true
        }
        //对商品数据进行校验
        if (costPrice!!.toDouble() < 0.01) {
            Toast.makeText(this, getString(R.string.price_too_small1), Toast.LENGTH_SHORT).show()
            return true
        }
        if (salePrice!!.toDouble() < 0.01) {
            Toast.makeText(this, getString(R.string.price_too_small2), Toast.LENGTH_SHORT).show()
            return true
        }
        // Member price is optional and only range-checked when entered.
        if (storeMemberPrice != null && storeMemberPrice.isNotEmpty()) {
            if (storeMemberPrice.toDouble() < 0.01) {
                Toast.makeText(this, getString(R.string.price_too_small3), Toast.LENGTH_SHORT).show()
                return true
            }
        }

        // Each price must be at most 9999999; for example, a sale price of 10000000 is rejected.
        if (costPrice!!.toDouble() > 9999999 || salePrice!!.toDouble() > 9999999 || (storeMemberPrice != null && storeMemberPrice.isNotEmpty() && storeMemberPrice.toDouble() > 9999999)) {
            Toast.makeText(this, getString(R.string.product_amount_too_big), Toast.LENGTH_SHORT).show()
            return true
        }
        // A barcode longer than 22 characters is rejected, and an empty barcode is allowed.
        if (barCode != null && barCode.length > 22) {
            Toast.makeText(this, getString(R.string.code_too_long), Toast.LENGTH_SHORT).show()
            return true
        }
        // Brand and unit are optional and sent as empty ids when none is chosen.
        val brandId = chosenBrand?.brandId ?: ""
        val unitId = chosenUnit?.unitId ?: ""
        val saveProductReq = AddProductReq(brandId, chosenCategory!!.categoryId, barCode, goodsName, unitId, costPrice, salePrice, storeStockNum, goodSpec, "0.05", taxType)
        saveProductReq.categoryName = chosenCategory!!.categoryName
        // A class picked on this screen wins; otherwise the product's existing id is kept.
        if (chosenClass != null) {
            saveProductReq.id = chosenClass!!.id
        } else {
            saveProductReq.id = productInfo!!.id
        }
        // An empty member price is sent as the sale price.
        if (storeMemberPrice == null || storeMemberPrice.isEmpty()) {
            saveProductReq.storeMemberPrice = salePrice
        } else {
            saveProductReq.storeMemberPrice = storeMemberPrice
        }

        // Points must be an integer with 0 < n < 10000000: "0" is rejected and "500" sets the flag
        // and the value.
        if (cmvShopSupport.rightSwitchBtnStatus) {
            val shopSupport = cmvShopSupportNum.rightEdTextValue
            if (shopSupport.isNullOrEmpty()) {
                Toast.makeText(this, R.string.support_eshop_lable_hint, Toast.LENGTH_SHORT).show()
                return true
            } else {
                if (shopSupport.toInt() <= 0 || shopSupport.toInt() >= 10000000) {
                    Toast.makeText(this, R.string.support_eshop_lable_hint_tip, Toast.LENGTH_SHORT).show()
                    return true
                }
            }
            saveProductReq.exchangeFlag = 1
            saveProductReq.integral = shopSupport
        }
        if (cmvShopUMEPart.rightSwitchBtnStatus) {
            val getYbi = cmvShopUMEPartNum.rightEdTextValue
            if (getYbi.isNullOrEmpty()) {
                Toast.makeText(this, R.string.support_eshop_percentage_lable_hint_input, Toast.LENGTH_SHORT).show()
                return true
            } else {
                // The percentage must fall in [10, 101), so 10 and 100.5 pass and 9.9 and 101
                // fail. It is sent as a fraction, so 25 becomes "0.25".
                if (!(getYbi.toDouble() >= 10.0) || !(getYbi.toDouble() < 101)) {
                    Toast.makeText(this, R.string.support_eshop_percentage_lable_hint_input_2, Toast.LENGTH_SHORT).show()
                    return true
                }
            }
            saveProductReq.integralDeductionFlag = 1
            saveProductReq.integralDeductionValue = "${getYbi.toDouble() / 100}"
        }
        if (cmvShopUMEShare.rightSwitchBtnStatus) {
            val getUmi = cmvShopUMEShareNum.rightEdTextValue
            if (getUmi.isNullOrEmpty()) {
                Toast.makeText(this, R.string.support_eshop_share_lable_hint_input, Toast.LENGTH_SHORT).show()
                return true
            } else {
                // Uses the same integer bounds as the points field above.
                if (getUmi.toInt() <= 0 || getUmi.toInt() >= 10000000) {
                    Toast.makeText(this, R.string.support_eshop_share_lable_hint_input_2, Toast.LENGTH_SHORT).show()
                    return true
                }
            }
            saveProductReq.umeIntegralFlag = 1
            saveProductReq.umeIntegralValue = getUmi
        }
        // Carries the URL returned by an upload made on this screen, or the product's existing logo
        // if nothing was uploaded.
        saveProductReq.goodsLogo = uploadedImageUrl.ifEmpty { productInfo?.goodsLogo ?: "" }
        // The sync switch is sent as the string "on" or "off".
        saveProductReq.syncToWebsite =
                if (cmvSyncToEShop.rightSwitchBtnStatus)
                    "on"
                else
                    "off"

        // A null product adds a new product and any other product is updated by its goodsId; the
        // results come back through showEmpty or showSearchHint.
        if (productInfo == null) {
            mPresenter.addProduct(saveProductReq)
        } else {
            mPresenter.updateProduct(productInfo!!.goodsId!!, saveProductReq)
        }
        return false
    }

    /**
     * Captures the current tab before categories load, so showCategories can reselect it.
     */
    override fun initListeners() {
        super.initListeners()
        //记录当前页签，重新加载分类后仍显示该页签
        tabIndex = mTableLayout.currentTab
        mPresenter.loadCategories()
    }

    /**
     * Stops the refresh spinner and rebuilds the tabs, prepending "all" with a null id only when
     * the server returned categories. For example, 3 categories give 4 tabs, and a saved tabIndex
     * of 5 falls back to loading tab 0. No categories clears the list and hides the tabs.
     */
    override fun showCategories(categories: List<CategoryInfo>) {
        refreshLayout.isRefreshing = false
        categoryList.clear()
        categoryList.addAll(categories)
        val list = ArrayList<CustomTabEntity>()
        categoryList.forEach {
            list.add(TableEntity(it.name ?: ""))
        }
        if (list.size > 0) {
            list.add(0, TableEntity(getString(R.string.all_m)))
            categoryList.add(0, CategoryInfo(getString(R.string.all_m), null))
            mTableLayout.setTabData(list)
            mTableLayout.currentTab = tabIndex
            if (categoryList.size > tabIndex) {
                if (categoryList[tabIndex].id != null) {
                    loadProductsByCategory("${categoryList[tabIndex].id}")
                } else {
                    loadProductsByCategory(null)
                }
            } else {
                if (categoryList.size > 0) {
                    if (categoryList[0].id != null) {
                        loadProductsByCategory("${categoryList[0].id}")
                    } else {
                        loadProductsByCategory(null)
                    }
                }
            }
            mTableLayout.setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(position: Int) {
                    // Clearing the text fires the watcher, whose empty-text branch loads the tab
                    // now current. The highlight is reset to the first row.
                    etSearch.setText("")
                    goodStockAdapter.setSelectedPosition(0)
                }

                override fun onTabReselect(position: Int) {
                }
            })
            mTableLayout.visibility = View.VISIBLE
        } else {
            goodStockAdapter.data.clear()
            goodStockAdapter.notifyDataSetChanged()
            mTableLayout.visibility = View.GONE
        }
    }

    /**
     * Starts a new category query at page one; a null id means no category filter.
     */
    private fun loadProductsByCategory(categoryId: String?) {
        pageNumber = 1
        mPresenter.loadProducts(ProductListReq(categoryId, "", pageNumber,"on"))
    }

    /**
     * Starts a name search at page one, ignoring the selected tab.
     */
    private fun searchProductsByName(content: String) {
        pageNumber = 1
        mPresenter.loadProducts(ProductListReq(null, content, pageNumber,"on"))
    }

    /**
     * Requests the next page of whichever query is active: the search text when present, otherwise
     * the current tab's category.
     */
    private fun loadMoreProducts() {
        pageNumber++
        val content = etSearch.text.toString()
        if (content.isNotEmpty()) {
            mPresenter.loadProducts(ProductListReq(null, content, pageNumber,"on"))
        } else {
            if (categoryList[mTableLayout.currentTab].id != null) {
                mPresenter.loadProducts(ProductListReq("${categoryList[mTableLayout.currentTab].id}", content, pageNumber,"on"))
            } else {
                mPresenter.loadProducts(ProductListReq(null, content, pageNumber,"on"))
            }
        }
    }

    /**
     * Records the page size for the load-more check. Later pages are appended. Page one replaces
     * the list, displays its first product in the detail form, or shows the empty state when the
     * page is empty.
     */
    override fun showProducts(productList: List<ProductInfo>) {

        rvGoodList.tag = productList.size
        refreshLayout.isRefreshing = false
        if (pageNumber > 1) {
            goodStockAdapter.addData(productList)
            goodStockAdapter.loadMoreComplete()
        } else {
            if (productList.size > 0) {
                llEmptyGood.visibility = View.GONE
                llGoodBottomView.visibility = View.VISIBLE
                llGoodView.visibility = View.VISIBLE
                refreshDetailData(productList[0])
            } else {
                llEmptyGood.visibility = View.VISIBLE
                llGoodBottomView.visibility = View.GONE
                llGoodView.visibility = View.GONE
                llTempView.visibility = View.GONE
            }
            goodStockAdapter.setNewData(productList)
        }
    }

    /**
     * Opens the temp or normal add screen with the product passed as an extra, chosen by
     * productType.
     */
    override fun showProduct(productInfo: ProductInfo) {
        if (productInfo.productType == "temp") {
            startActivity<AddTempleProductActivity>("KEY_PRODUCT" to productInfo)
        } else {
            startActivity<AddProductActivity>("KEY_PRODUCT" to productInfo)
        }
    }

    /**
     * Stores the uploaded file URL that saveProduct sends as goodsLogo; a later upload replaces
     * it.
     */
    override fun showMessage(upLoadFileInfo: String) {
        Toast.makeText(this, getString(R.string.upload_success), Toast.LENGTH_SHORT).show()
        uploadedImageUrl = upLoadFileInfo
    }

    /**
     * Shows the add-success toast and closes the screen.
     */
    override fun showEmpty() {
        Toast.makeText(this, getString(R.string.add_success), Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * Shows the message passed in and then closes the screen.
     */
    override fun showSearchHint(tipStr: String) {
        Toast.makeText(this, tipStr, Toast.LENGTH_SHORT).show()
        finish()
    }
}
