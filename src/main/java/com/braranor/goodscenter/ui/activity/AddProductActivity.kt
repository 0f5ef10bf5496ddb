/*
 * Lets a user add a new product or edit an existing one, then save it through
 * ProductEditPresenter. When the launching intent carries KEY_PRODUCT, the screen is in edit mode:
 * initViews fills the fields and rebuilds the chosen category, brand and unit, and
 * onWindowFocusChanged sets the three points switches once. Category, brand, unit, class and
 * barcode come back from other screens through onActivityResult, and a taken photo is uploaded
 * straight away, with its returned address kept in goodsLogo. Saving checks the inputs in a fixed
 * order, builds an AddProductReq and calls addProduct or updateProduct. The hideLoading2 and
 * showProductImage callbacks then post ProductsNotifyEvent and close the screen.
 */
package com.braranor.goodscenter.ui.activity

import com.braranor.goodscenter.injection.component.GoodsCenterComponent
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.bigkoo.alertview.AlertView
import com.bigkoo.alertview.OnItemClickListener
import com.braranor.baselibrary.binding.onClick as clickReact
import com.braranor.baselibrary.binding.onClick
import com.braranor.baselibrary.data.protocol.ProductInfo
import com.braranor.baselibrary.ui.activity.BaseTakePhotoActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.ImageLoader
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.baselibrary.widgets.CommonMsgView
import com.braranor.baselibrary.widgets.HeaderBarForPad
import com.braranor.baselibrary.widgets.SimpleDialog
import com.braranor.baselibrary.widgets.SwitchButton
import com.braranor.goodscenter.R
import com.braranor.goodscenter.component.ProductDetailView
import com.braranor.goodscenter.convert.service.GoodsServiceCaster
import com.braranor.goodscenter.data.events.ProductsNotifyEvent
import com.braranor.goodscenter.data.protocol.AddProductReq
import com.braranor.goodscenter.data.protocol.BrandInfo
import com.braranor.goodscenter.data.protocol.ChooseCategoryBean
import com.braranor.goodscenter.data.protocol.ClassItemBean
import com.braranor.goodscenter.data.protocol.UnitInfo
import com.braranor.goodscenter.presenter.ProductEditPresenter
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.devio.takephoto.model.TImage
import org.devio.takephoto.model.TResult
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivityForResult
import java.io.File

/*
* 添加商品
* */
class AddProductActivity : BaseTakePhotoActivity<ProductEditPresenter>(), View.OnClickListener, ProductDetailView {

    /**
     * Set in edit mode from the product's unit, or by a unit picker result. It stays null if
     * neither happens, and saving then sends an empty unit id.
     */
    private var unitInfo: UnitInfo? = null
    /**
     * Set only by a class picker result (code 232). While it is null, saving takes the class id
     * from productInfo instead.
     */
    private var classItem: ClassItemBean? = null
    /**
     * Filled like unitInfo but for the brand. When it is null, saving sends an empty brand id.
     */
    private var brandInfo: BrandInfo? = null
    /**
     * Non-null only in edit mode. Its presence decides between the update and add calls, and it
     * supplies fallback values for the logo and the class id.
     */
    private var productInfo: ProductInfo? = null
    /**
     * Saving needs this to be non-null. It comes from the category picker, or in edit mode from
     * the product's category id and name.
     */
    private var categoryInfo: ChooseCategoryBean? = null
    /**
     * Holds "TX" or "TN" from the picker. Edit mode copies the product's rateType. The default
     * matches the first taxType label that initViews shows.
     */
    private var taxType: String = "TX"
    /**
     * Stays empty until showProductName stores an upload result. Saving falls back to the existing
     * logo while it is empty.
     */
    private var goodsLogo = ""
    /**
     * Makes the switch setup in onWindowFocusChanged run only on the first focus change.
     */
    private var switchesInited = false


    /**
     * Builds the goods module component and injects this activity, which fills mPresenter. It then
     * points the presenter's view at this activity so the presenter's results come back to the
     * ProductDetailView methods below.
     */
    override fun initPresenterHook() {
        GoodsCenterComponent.builder()
            .baseComponent(activityComponent)
            .goodsModule(GoodsServiceCaster())
            .build()
            .inject(this)
        mPresenter.view = this
    }

    override fun getLayoutId(): Int = R.layout.activity_add_good

    /**
     * Looks up the scanner route with ARouter and fills in its destination class through
     * LogisticsCenter.completion. It then starts that class with a plain Intent so a request code
     * can be passed. The scanner's reply is handled in onActivityResult under result code 215, not
     * under this request code.
     */
    private fun startScanActivity(requestCode: Int) {
        Log.d("requestCode", "requestCode=$requestCode")
        val postcard = ARouter.getInstance().build("/goodsCenter7/scanCode2")
        LogisticsCenter.completion(postcard)
        val intent = Intent(this, postcard.destination)
        intent.putExtras(postcard.extras)
        startActivityForResult(intent, requestCode)
    }

    override fun initViews() {
        // This extra is what switches the screen into edit mode. Without it every field starts
        // empty.
        if (intent.hasExtra("KEY_PRODUCT")) {
            productInfo = intent.getSerializableExtra("KEY_PRODUCT") as ProductInfo
        }

        val headerBar = findViewById<HeaderBarForPad>(R.id.headerBar)
        initTopBar(headerBar)
        // Shows the first taxType label so the display matches the default taxType "TX".
        findViewById<CommonMsgView>(R.id.cmvTaxType).setRightTvValue(resources.getStringArray(R.array.taxType)[0])


        // All of these taps go to onClick below, which tells them apart by view id.
        findViewById<ImageView>(R.id.ivAddGoodImg).onClick(this)
        findViewById<Button>(R.id.btSaveProduct).onClick(this)
        findViewById<CommonMsgView>(R.id.cmvCategory).onClick(this)
        findViewById<CommonMsgView>(R.id.cmvBrand).onClick(this)
        findViewById<CommonMsgView>(R.id.cmvUnit).onClick(this)
        findViewById<CommonMsgView>(R.id.cmvTaxType).onClick(this)
        findViewById<CommonMsgView>(R.id.cmvAddClass).onClick(this)
        // These limits match the ranges checked on save. Seven digits allow at most 9999999, below
        // the 10000000 limit, and three characters allow at most "100" for the percentage.
        findViewById<CommonMsgView>(R.id.cmvShopSupportNum).setMaxChar(7)
        findViewById<CommonMsgView>(R.id.cmvShopUMEPartNum).setMaxChar(3)
        findViewById<CommonMsgView>(R.id.cmvShopUMEShareNum).setMaxChar(7)
        findViewById<CommonMsgView>(R.id.cmvStockNum).setMaxChar(7)
        // Tapping the barcode icon opens the scanner. The scanned code is written back into this
        // field when result 215 arrives.
        findViewById<CommonMsgView>(R.id.cmvGoodCode).rightIconView.clickReact {
            startScanActivity(115)
        }

        // Edit mode. It retitles the screen, shows the delete action and copies the product into
        // the fields. It also rebuilds the category, unit and brand objects, so saving works
        // without picking them again.
        productInfo?.let { productInfo ->
            headerBar.setTitle(getString(R.string.modify_good))
            findViewById<TextView>(R.id.tvGoodDel).run {
                visibility = View.VISIBLE
                clickReact {
                    // Asks for confirmation first. Only a confirm calls deleteProduct with the
                    // product's goodsId.
                    CommonDialog.Builder(this@AddProductActivity, 2).
                            setMessage(getString(R.string.sure_delete_pro)).setConfirmListener(object :CommonDialog.ConfirmListener{
                                override fun onConfirm(inputStr: String) {
                                    mPresenter.deleteProduct(productInfo.goodsId)

                                }
                            }).create().show()


                }
            }
            findViewById<CommonMsgView>(R.id.cmvGoodName).setRightEtValue(productInfo.productName)
            findViewById<CommonMsgView>(R.id.cmvCategory).setRightTvValue(productInfo.categoryName)
            findViewById<CommonMsgView>(R.id.cmvGoodCode).setRightEtValue(productInfo.productCode)
            // The third argument is passed as null. Saving reads only the category id and name.
            categoryInfo = ChooseCategoryBean(productInfo.categoryName,productInfo.categoryId, null)
            ImageLoader.loadImage(this, productInfo.goodsLogo, findViewById<ImageView>(R.id.ivAddGoodImg))
            // Unit and brand are restored only when the product has an id for them. Otherwise they
            // stay null and are sent as empty ids.
            if (!productInfo.unitId.isNullOrEmpty()) {
                unitInfo = UnitInfo(productInfo.unitId, productInfo.unitName)
                findViewById<CommonMsgView>(R.id.cmvUnit).setRightTvValue(productInfo.unitName)
            }
            if (!productInfo.brandId.isNullOrEmpty()) {
                brandInfo = BrandInfo(productInfo.brandId, productInfo.brandName)
                findViewById<CommonMsgView>(R.id.cmvBrand).setRightTvValue(productInfo.brandName)
            }
            taxType = productInfo.rateType
            findViewById<CommonMsgView>(R.id.cmvSpec).setRightEtValue(productInfo.skuName)
            findViewById<CommonMsgView>(R.id.cmvCostPrice).setRightEtValue(productInfo.costPrice)
            findViewById<CommonMsgView>(R.id.cmvStorePrice).setRightEtValue(productInfo.storePrice.toString())
            findViewById<CommonMsgView>(R.id.cmvStoreMemberPrice).setRightEtValue(productInfo.storeMemberPrice.toString())
            // Any rateType other than "TX" shows the second label, but taxType keeps the stored
            // value until the picker changes it.
            if (taxType == "TX") {
                findViewById<CommonMsgView>(R.id.cmvTaxType).setRightTvValue(resources.getStringArray(R.array.taxType)[0])
            } else {
                findViewById<CommonMsgView>(R.id.cmvTaxType).setRightTvValue(resources.getStringArray(R.array.taxType)[1])
            }
            findViewById<CommonMsgView>(R.id.cmvStockNum).setRightEtValue(productInfo.storeStockNum.toString())
            if (!TextUtils.isEmpty(productInfo.unitName)) {
                findViewById<TextView>(R.id.tvUnit).text = productInfo.unitName
            }
            // Shows the product's class name, but classItem stays null. Unless a new class is
            // picked, saving uses productInfo.id as the class id.
            findViewById<CommonMsgView>(R.id.cmvAddClass).setRightTvValue(productInfo.name)
        }
    }

    /**
     * Request codes 112, 113, 114 and 232 open the category, brand, unit and class pickers. Their
     * replies are matched by result code (212, 213, 214 and 232) in onActivityResult.
     */
    override fun onClick(v: View) {
        when (v.id) {
            findViewById<CommonMsgView>(R.id.cmvCategory).id -> startActivityForResult<ChooseCategoryActivity>(112)
            findViewById<CommonMsgView>(R.id.cmvBrand).id -> startActivityForResult<ManageBrandActivity>(113, "KEY_For_SELECT" to true)
            findViewById<CommonMsgView>(R.id.cmvUnit).id -> startActivityForResult<ManageUnitActivity>(114, "KEY_For_SELECT" to true)
            findViewById<ImageView>(R.id.ivAddGoodImg).id -> showPhotoSelectDialog()
            findViewById<CommonMsgView>(R.id.cmvTaxType).id -> showTaxTypePicker()
            findViewById<CommonMsgView>(R.id.cmvAddClass).id -> startActivityForResult<ManageClassActivity>(232, "KEY_For_SELECT" to true)
            // Reads every field first, then validates in order: category, class, name, cost price,
            // store price, stock, minimum prices, maximum prices, code length, then each enabled
            // switch. The first failure shows a toast and returns without calling the presenter.
            findViewById<Button>(R.id.btSaveProduct).id -> {
                val productName = findViewById<CommonMsgView>(R.id.cmvGoodName).getRightEdTextValue()
                val productCode = findViewById<CommonMsgView>(R.id.cmvGoodCode).getRightEdTextValue()
                val costPriceStr = findViewById<CommonMsgView>(R.id.cmvCostPrice).getRightEdTextValue()
                val storePriceStr = findViewById<CommonMsgView>(R.id.cmvStorePrice).getRightEdTextValue()
                val storeMemberPriceStr = findViewById<CommonMsgView>(R.id.cmvStoreMemberPrice).getRightEdTextValue()
                val storeStockNumStr = findViewById<CommonMsgView>(R.id.cmvStockNum).getRightEdTextValue()
                val specStr = findViewById<CommonMsgView>(R.id.cmvSpec).getRightEdTextValue()

                // Everything inside runs only once a category is chosen. Without one, control
                // falls through to the choose_category toast below.
                categoryInfo?.let { category ->
                    val classStr = findViewById<CommonMsgView>(R.id.cmvAddClass).getRightTextValue()
                    if(classStr.isNullOrEmpty())
                    {
                        Toast.makeText(this@AddProductActivity, getString(R.string.choose_class1), Toast.LENGTH_SHORT).show()
                        return

                    }
                    if(productName.isEmpty())
                    {
                        Toast.makeText(this@AddProductActivity, getString(R.string.input_good_name), Toast.LENGTH_SHORT).show()
                        return

                    }
                    if(costPriceStr.isEmpty())
                    {
                        Toast.makeText(this@AddProductActivity, getString(R.string.input_price), Toast.LENGTH_SHORT).show()
                        return

                    }
                    if(storePriceStr.isEmpty())
                    {
                        Toast.makeText(this@AddProductActivity, getString(R.string.input_store_price), Toast.LENGTH_SHORT).show()
                        return

                    }
                    if(storeStockNumStr.isEmpty())
                    {
                        Toast.makeText(this@AddProductActivity, getString(R.string.input_stock_count), Toast.LENGTH_SHORT).show()
                        return
                    }
                    // Prices below one cent are refused. For example, cost "0.005" gives 0.005 <
                    // 0.01, so the price_too_small1 toast appears.
                    if(costPriceStr.toDouble()<0.01)
                    {
                        Toast.makeText(this@AddProductActivity, getString(R.string.price_too_small1), Toast.LENGTH_SHORT).show()
                        return

                    }
                    if(storePriceStr.toDouble()<0.01)
                    {
                        Toast.makeText(this@AddProductActivity, getString(R.string.price_too_small2), Toast.LENGTH_SHORT).show()
                        return

                    }
                    // The member price is optional. It is checked only when filled in, and when
                    // left empty it is later set equal to the store price.
                    if(storeMemberPriceStr.isNotEmpty()&&storeMemberPriceStr.toDouble()<0.01)
                    {
                        Toast.makeText(this@AddProductActivity, getString(R.string.price_too_small3), Toast.LENGTH_SHORT).show()
                        return

                    }


                    // The check is strictly greater than, so 9999999 is accepted and 10000000 is
                    // refused for any of the three prices.
                    if(costPriceStr.toDouble()>9999999||storePriceStr.toDouble()>9999999||(storeMemberPriceStr.isNotEmpty()&&storeMemberPriceStr.toDouble()>9999999))
                    {
                        Toast.makeText(this@AddProductActivity, getString(R.string.product_amount_too_big), Toast.LENGTH_SHORT).show()
                        return
                    }
                    // A product code of 23 or more characters is refused. An empty code passes.
                    if (productCode.length>22)
                    {
                        Toast.makeText(this@AddProductActivity, getString(R.string.code_too_long), Toast.LENGTH_SHORT).show()
                        return

                    }

                    val brandId = brandInfo?.brandId ?: ""
                    // A fixed value passed into the request constructor as given.
                    val err = "0.05"
                    val categoryId = category.categoryId
                    val unitId = unitInfo?.unitId ?: ""

                    val addProductReq = AddProductReq(brandId, categoryId, productCode,
                            productName, unitId, costPriceStr, storePriceStr, storeStockNumStr,
                            specStr, err, taxType)
                    addProductReq.categoryName = category.categoryName
                    // A class picked on this screen wins. Otherwise the id comes from productInfo,
                    // which the !! requires to be present.
                    classItem?.let { item ->
                        item.id
                        addProductReq.id = item.id
                    }?: run {
                        addProductReq.id = productInfo!!.id
                    }


                    // For example, store price "12.5" with an empty member price sends "12.5" as
                    // the member price.
                    addProductReq.storeMemberPrice = if (storeMemberPriceStr.isEmpty()) { storePriceStr } else { storeMemberPriceStr }

                    // Read only while its switch is on, so a value left in a hidden field is
                    // ignored. Accepted values are 1 to 9999999: "0" is refused, while "500" sets
                    // exchangeFlag 1 and sends "500" as entered.
                    if (findViewById<CommonMsgView>(R.id.cmvShopSupport).getRightSwitchBtnStatus()) {
                        val use = findViewById<CommonMsgView>(R.id.cmvShopSupportNum).getRightEdTextValue()
                        if (use.isNullOrEmpty()) {
                            Toast.makeText(this, R.string.support_eshop_lable_hint, Toast.LENGTH_SHORT).show()
                            return
                        } else if (use.toInt() <= 0 || use.toInt() >= 10000000) {
                            Toast.makeText(this, R.string.support_eshop_lable_hint_tip, Toast.LENGTH_SHORT).show()
                            return
                        } else {
                            addProductReq.exchangeFlag = 1
                            addProductReq.integral = use
                        }
                    }

                    // Accepts 10 up to (but not including) 101. For example, "25" passes and is
                    // sent as "0.25", while "5" is refused. onWindowFocusChanged multiplies the
                    // stored value by 100 to show it again.
                    if (findViewById<CommonMsgView>(R.id.cmvShopUMEPart).getRightSwitchBtnStatus()) {
                        val use = findViewById<CommonMsgView>(R.id.cmvShopUMEPartNum).getRightEdTextValue()
                        if (use.isNullOrEmpty()) {
                            Toast.makeText(this, R.string.support_eshop_percentage_lable_hint_input, Toast.LENGTH_SHORT).show()
                            return
                        } else if (!(use.toDouble() >= 10) || !(use.toDouble() < 101)) {
                            Toast.makeText(this, R.string.support_eshop_percentage_lable_hint_input_2, Toast.LENGTH_SHORT).show()
                            return
                        } else {
                            addProductReq.integralDeductionFlag = 1
                            addProductReq.integralDeductionValue = (use.toDouble() / 100).toString() // 百分比转换为 0 - 1 之间的小数
                        }
                    }

                    // Same range as the support count, 1 to 9999999. The value is sent as the
                    // entered string with umeIntegralFlag 1.
                    if (findViewById<CommonMsgView>(R.id.cmvShopUMEShare).getRightSwitchBtnStatus()) {
                        val use = findViewById<CommonMsgView>(R.id.cmvShopUMEShareNum).getRightEdTextValue()
                        if (use.isNullOrEmpty()) {
                            Toast.makeText(this, R.string.support_eshop_share_lable_hint_input, Toast.LENGTH_SHORT).show()
                            return
                        } else if (use.toInt() <= 0 || use.toInt() >= 10000000) {
                            Toast.makeText(this, R.string.support_eshop_share_lable_hint_input_2, Toast.LENGTH_SHORT).show()
                            return
                        } else {
                            addProductReq.umeIntegralFlag = 1
                            addProductReq.umeIntegralValue = use
                        }
                    }

                    // This stays "" until an upload succeeds, so saving before showProductName
                    // runs sends the edited product's existing logo, or no logo when adding.
                    addProductReq.goodsLogo = goodsLogo.ifEmpty { productInfo?.goodsLogo ?: "" } // 设置商品的图片地址
                    // The switch state is sent as the strings "on" or "off".
                    addProductReq.syncToWebsite = if (findViewById<CommonMsgView>(R.id.cmvSyncToEShop).getRightSwitchBtnStatus()) {
                            "on" } else {
                            "off"
                    } // 设置与Eshop 同步

                    // A null productInfo means add mode, and any other value means update mode for
                    // that product's goodsId.
                    if (productInfo == null) {
                        mPresenter.addProduct(addProductReq)
                    } else {
                        mPresenter.updateProduct(productInfo!!.goodsId, addProductReq)
                    }
                    return
                }
                // Reached only when no category has been chosen. The other checks are never run in
                // that case.
                Toast.makeText(this, getString(R.string.choose_category), Toast.LENGTH_SHORT).show()
                return
            }
        }
    }

    /**
     * This is called on every focus change, but the setup below runs only once.
     * It turns the sync switch on and, in edit mode, sets the three switches and
     * their fields from productInfo. It also installs the listeners.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (switchesInited) return
        switchesInited = true
        // The sync switch starts on every time, including in edit mode. The product's own sync
        // setting is not read here.
        findViewById<CommonMsgView>(R.id.cmvSyncToEShop).setRightSwitchBtnStatus(true) // 设置支持同步到Eshop

        productInfo?.let { info ->
            if (info.exchangeFlag == 0) { // 是否支持EShop, 如果不支持
                findViewById<CommonMsgView>(R.id.cmvShopSupport).setRightSwitchBtnStatus(false) // 关闭开关
                findViewById<CommonMsgView>(R.id.cmvShopSupportNum).visibility = View.GONE // 隐藏
            } else {
                findViewById<CommonMsgView>(R.id.cmvShopSupport).setRightSwitchBtnStatus(true)
                findViewById<CommonMsgView>(R.id.cmvShopSupportNum).visibility = View.VISIBLE
                // In edit mode the stored value is written back into the field as shown. Only the
                // deduction value is multiplied back into a percentage.
                findViewById<CommonMsgView>(R.id.cmvShopSupportNum).setRightEtValue(info.integral.toString())
            }

            if (info.integralDeductionFlag == 0) {
                findViewById<CommonMsgView>(R.id.cmvShopUMEPart).setRightSwitchBtnStatus(false)
                findViewById<CommonMsgView>(R.id.cmvShopUMEPartNum).visibility = View.GONE
            } else {
                findViewById<CommonMsgView>(R.id.cmvShopUMEPart).setRightSwitchBtnStatus(true)
                findViewById<CommonMsgView>(R.id.cmvShopUMEPartNum).visibility = View.VISIBLE
                // For example, a stored 0.25 becomes 25.0, which rounds to 25 and is shown as
                // "25", undoing the division by 100 done on save.
                findViewById<CommonMsgView>(R.id.cmvShopUMEPartNum).setRightEtValue(Math.round(info.integralDeductionValue.toString().toDouble() * 100).toString())
            }

            if (info.umeIntegralFlag == 0) {
                findViewById<CommonMsgView>(R.id.cmvShopUMEShare).setRightSwitchBtnStatus(false)
                findViewById<CommonMsgView>(R.id.cmvShopUMEShareNum).visibility = View.GONE
            } else {
                findViewById<CommonMsgView>(R.id.cmvShopUMEShare).setRightSwitchBtnStatus(true)
                findViewById<CommonMsgView>(R.id.cmvShopUMEShareNum).visibility = View.VISIBLE
                findViewById<CommonMsgView>(R.id.cmvShopUMEShareNum).setRightEtValue(info.umeIntegralValue.toString())
            }
        }

        // The listeners are attached only after the states above are set, so those settings do not
        // run them. That is why the field visibility is set by hand above.
        findViewById<CommonMsgView>(R.id.cmvSyncToEShop).setSwitchListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: SwitchButton?, isChecked: Boolean) {
                // Turning sync off is undone unless the UMEPOS_ALONE_SALE_CHANNEL preference is
                // true. In that case the switch is set back on and a dialog offers to open the
                // membership page.
                if (!isChecked && !CommonUtils.getBoolean("UMEPOS_ALONE_SALE_CHANNEL", false)) {
                    findViewById<CommonMsgView>(R.id.cmvSyncToEShop).setRightSwitchBtnStatus(true)
                    SimpleDialog.Builder(this@AddProductActivity, 2).
                            setMessage(getString(R.string.need_higher_vip)).
                            setConfirmText(getString(R.string.go_open)).
                            setClickListener(object : SimpleDialog.OnInputConfirmListener {
                                override fun onConfirm(inputStr: String) {
                                    ARouter.getInstance().
                                            build("/member2/openMerVip").
                                            withBoolean("KEY_IS_CONTINUE", false).navigation()
                                }
                            }).build().show()
                }
            }
        })

        // These three listeners only show or hide each number field. Saving checks the switch
        // state, not the field's visibility.
        findViewById<CommonMsgView>(R.id.cmvShopSupport).setSwitchListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: SwitchButton?, isChecked: Boolean) {
                if (isChecked) {
                    findViewById<CommonMsgView>(R.id.cmvShopSupportNum).visibility = View.VISIBLE
                } else {
                    findViewById<CommonMsgView>(R.id.cmvShopSupportNum).visibility = View.GONE
                }
            }
        })

        findViewById<CommonMsgView>(R.id.cmvShopUMEPart).setSwitchListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: SwitchButton?, isChecked: Boolean) {
                if (isChecked) {
                    findViewById<CommonMsgView>(R.id.cmvShopUMEPartNum).visibility = View.VISIBLE
                } else {
                    findViewById<CommonMsgView>(R.id.cmvShopUMEPartNum).visibility = View.GONE
                }
            }
        })

        findViewById<CommonMsgView>(R.id.cmvShopUMEShare).setSwitchListener(object : SwitchButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: SwitchButton?, isChecked: Boolean) {
                if (isChecked) {
                    findViewById<CommonMsgView>(R.id.cmvShopUMEShareNum).visibility = View.VISIBLE
                } else {
                    findViewById<CommonMsgView>(R.id.cmvShopUMEShareNum).visibility = View.GONE
                }
            }
        })
    }
    /**
     * Shows the add_success toast, then tells EventBus subscribers that products changed and
     * closes the screen.
     */
    override fun hideLoading2() {
        Toast.makeText(this,getString(R.string.add_success),Toast.LENGTH_SHORT).show()
        EventBus.getDefault().post(ProductsNotifyEvent())
        finish()
    }

    /**
     * Shows the given text as a toast and then does the same as hideLoading2: it posts
     * ProductsNotifyEvent and finishes.
     */
    override fun showProductImage(tipStr: String) {
        Toast.makeText(this,tipStr,Toast.LENGTH_SHORT).show()
        EventBus.getDefault().post(ProductsNotifyEvent())
        finish()
    }

    /**
     * Branches on resultCode rather than requestCode, so each picker must reply with its own code.
     * For example, a category picker replying 212 with KEY_CHOOSED_CATEGORY sets categoryInfo and
     * its label. Unknown codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(resultCode)
        {
            212 -> {categoryInfo = data?.getSerializableExtra("KEY_CHOOSED_CATEGORY") as ChooseCategoryBean
                findViewById<CommonMsgView>(R.id.cmvCategory).setRightTvValue(categoryInfo!!.categoryName)

                }
            213 ->{brandInfo = data?.getSerializableExtra("KEY_CHOOSED_BRAND") as BrandInfo
                findViewById<CommonMsgView>(R.id.cmvBrand).setRightTvValue(brandInfo!!.brandName)
            }
            214 ->{unitInfo = data?.getSerializableExtra("KEY_CHOOSED_UNIT") as UnitInfo
                findViewById<CommonMsgView>(R.id.cmvUnit).setRightTvValue(unitInfo!!.unitName)
                findViewById<TextView>(R.id.tvUnit).text = unitInfo!!.unitName
            }
            232 ->{classItem = data?.getSerializableExtra("KEY_CHOOSED_CLASS") as ClassItemBean
                findViewById<CommonMsgView>(R.id.cmvAddClass).setRightTvValue(classItem!!.name)
            }
            215 ->{
                // A missing scan result writes an empty string into the code field.
                findViewById<CommonMsgView>(R.id.cmvGoodCode).setRightEtValue(data?.getStringExtra("KEY_SCAN_RESULT")?:"")
            }
        }
    }

    /**
     * Shows the compressed image from its local file at once. It then uploads the same file as the
     * multipart part "file" with type image/jpg. The upload result arrives in showProductName.
     */
    override fun takeSuccess(result: TResult?) {
        super.takeSuccess(result)
        val image: TImage? = result?.image
        if (image != null) {
            val origPath = image.compressPath
            val origFile = File(origPath)
            findViewById<ImageView>(R.id.ivAddGoodImg).setImageURI(Uri.fromFile(origFile))
            val requestFile =  RequestBody.create(MediaType.parse("image/jpg"), origFile)
            val body = MultipartBody.Part.createFormData("file", File(origPath).name, requestFile)
            mPresenter.uploadImage(body)
        }
    }

    /**
     * The action sheet lists the taxType labels. Position 0 sets "TX" and position 1 sets "TN",
     * and cancelling leaves taxType unchanged.
     */
    private fun showTaxTypePicker() {
        val alertView = AlertView(null, null, getString(com.braranor.baselibrary.R.string.cancel),
                null, resources.getStringArray(R.array.taxType), this, AlertView.Style.ActionSheet,
                OnItemClickListener { _, position ->
            when (position)
            {
                0 -> {
                    taxType = "TX"
                    findViewById<CommonMsgView>(R.id.cmvTaxType).setRightTvValue(resources.getStringArray(R.array.taxType)[0])

                }
                1 -> {
                    taxType = "TN"
                    findViewById<CommonMsgView>(R.id.cmvTaxType).setRightTvValue(resources.getStringArray(R.array.taxType)[1])

                }
            }
        })
        alertView.show()
    }

    /**
     * Stores the upload result, which the next save sends as the product's goodsLogo.
     */
    override fun showProductName(upLoadFileInfo: String) {
        Toast.makeText(this, getString(R.string.upload_success), Toast.LENGTH_SHORT).show()
        goodsLogo = upLoadFileInfo
    }
}
