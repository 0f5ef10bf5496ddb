/*
 * Screen for adding or editing a temporary product. If the launching intent carries a KEY_PRODUCT
 * extra, the screen edits that ProductInfo: it prefills the fields and shows a delete action.
 * Otherwise it starts empty as an add form. The save button checks the inputs, builds an
 * AddProductReq and sends it to the presenter's add or update call. taxType is set in initView and
 * by the tax picker, then read when the request is built. The presenter's success callbacks end
 * the screen.
 */
package com.braranor.goodscenter.ui.activity

import com.braranor.goodscenter.convert.service.GoodsServiceCaster
import com.braranor.goodscenter.injection.component.GoodsCenterComponent
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import com.bigkoo.alertview.AlertView
import com.bigkoo.alertview.OnItemClickListener
import com.braranor.baselibrary.binding.onClick
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.ProductInfo
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.AnalyticsUtils
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.baselibrary.widgets.CommonMsgView
import com.braranor.baselibrary.widgets.HeaderBarForPad
import com.braranor.goodscenter.R
import com.braranor.goodscenter.data.protocol.AddProductReq
import com.braranor.goodscenter.presenter.ProductEditPresenter
import com.braranor.goodscenter.component.ProductDetailView
import kotlinx.android.synthetic.main.activity_add_tem_good.*

class AddTempleProductActivity : BaseMvpActivity<ProductEditPresenter>(), View.OnClickListener,ProductDetailView {

    // Null means add mode and non-null means edit mode; initView and onClick both branch on this.
    private var productInfo: ProductInfo? = null

    // "TX" maps to entry 0 of the taxType string array; any other value maps to entry 1. It is
    // sent as the request's rateType.
    private var taxType :String = "TX"


    override fun initPresenter() {
        GoodsCenterComponent.builder()
            .baseComponent(activityComponent)
            .goodsModule(GoodsServiceCaster())
            .build()
            .inject(this)
        // The view is attached only after the component has injected this activity, so mPresenter
        // is used only after injection.
        mPresenter.view = this
    }

    override val layoutId: Int get() {
        return R.layout.activity_add_tem_good
    }

    override fun initView() {
        // Whether the extra is present, and not its content, decides which mode the screen uses.
        if (this.intent.hasExtra("KEY_PRODUCT")) {
            productInfo = this.intent.getSerializableExtra("KEY_PRODUCT") as ProductInfo
        }else{
            //添加临时商品（不是编辑）
            AnalyticsUtils.getInstance().logEvent("Click_tempgoods")
        }

        // The default label is entry 0, which matches the default "TX". Edit mode may replace it
        // further down.
        cmvTaxTypeTemp.setRightTvValue(this.resources.getStringArray(R.array.taxType)[0])
        initTopBar(headerBar as HeaderBarForPad)
        this.btSaveProduct.onClick(this)
        this.cmvTaxTypeTemp.setOnClickAction { onTaxTypeClick() }

        if (productInfo != null) {
            //编辑商品修改界面
            headerBar.setTitle(this.getString(R.string.modify_temp_good))
            tvGoodDel.visibility = View.VISIBLE
            tvGoodDel.setOnClickAction {
                CommonDialog.Builder(this, 2)
                    .setMessage(this.getString(R.string.sure_delete_pro))
                    .setConfirmListener(object : CommonDialog.ConfirmListener {
                        override fun onConfirm(inputStr: String) {
                            // This listener is attached only in the edit branch, where productInfo
                            // was already set.
                            mPresenter.deleteProduct(productInfo!!.goodsId)
                        }
                    }).create().show()
            }
            cmvGoodNameTemp.setRightEtValue(productInfo!!.productName)
            cmvStorePriceTemp.setRightEtValue(productInfo!!.storePrice.toString())
            cmvGoodSpec.setRightEtValue(productInfo!!.specDesc)
            cmvGoodStock.setRightEtValue(productInfo!!.storeStockNum.toString())

            // For example, a rateType of "TN" shows entry 1, and so does any value other than
            // "TX".
            taxType = productInfo!!.rateType
            if (taxType == "TX") {
                cmvTaxTypeTemp.setRightTvValue(this.resources.getStringArray(R.array.taxType)[0])
            } else {
                cmvTaxTypeTemp.setRightTvValue(this.resources.getStringArray(R.array.taxType)[1])
            }

            // An empty unitName leaves tvUnit with its layout text.
            if (!TextUtils.isEmpty(productInfo!!.unitName)) {
                tvUnit.text = productInfo!!.unitName
            }
        }
    }

    // Only btSaveProduct is registered with this listener, because the tax row uses its own
    // lambda. The checks run in order (name, then price, then stock). The first empty field shows
    // a toast and stops the save. Spec may be left empty.
    override fun onClick(v: View) {
        val tempGoodName = cmvGoodNameTemp.getRightEdTextValue()
        val tempStorePrice = cmvStorePriceTemp.getRightEdTextValue()
        val tempStock = cmvGoodStock.getRightEdTextValue()
        val tempSpec = cmvGoodSpec.getRightEdTextValue()

        if (tempGoodName.isNullOrEmpty()) {
            Toast.makeText(this, this.getString(R.string.input_good_name), Toast.LENGTH_SHORT).show()
            return
        }
        if (tempStorePrice.isNullOrEmpty()) {
            Toast.makeText(this, this.getString(R.string.input_store_price), Toast.LENGTH_SHORT).show()
            return
        }
        if (tempStock.isNullOrEmpty()) {
            Toast.makeText(this,this.getString(R.string.input_stock_count),Toast.LENGTH_SHORT).show()
            return
        }
        // productRate is fixed at "0.05" for both add and update.
        val req = AddProductReq(
            productName = tempGoodName,
            storePrice = tempStorePrice,
            specDesc = tempSpec,
            productRate = "0.05",
            stockNum = tempStock,
            rateType = taxType
        )
        if (productInfo == null) {
            mPresenter.addProduct(req)
        }else{
            // An update keeps the product's existing category and targets it by goodsId. An add
            // leaves the category fields unset.
            req.categoryId = productInfo!!.categoryId
            req.categoryName = productInfo!!.categoryName
            mPresenter.updateProduct(productInfo!!.goodsId,req)
        }

    }

    // Presenter success callback. It returns result code 219 to the caller and closes the screen.
    override fun hideLoading2() {
        Toast.makeText(this, this.getString(R.string.add_success), Toast.LENGTH_SHORT).show()
        this.setResult(219)
        finish()
    }

    // Shows the presenter's message and then closes the screen.
    override fun showProductImage(tipStr: String) {
        Toast.makeText(this, tipStr, Toast.LENGTH_SHORT).show()
        finish()
    }

    // Left empty because this screen has no use for this presenter callback.
    override fun showProductName(upLoadFileInfo: String) {
    }


    /**
     * 弹出税种选择
     */
    private fun onTaxTypeClick() {
        val pickerTypes = resources.getStringArray(R.array.taxType)
        val alertView = AlertView(null, null, getString(com.braranor.baselibrary.R.string.cancel), null,
            pickerTypes, this, AlertView.Style.ActionSheet, OnItemClickListener { o, position ->
                when (position) {
                    0 -> {
                        taxType = "TX"
                        cmvTaxTypeTemp.setRightTvValue(this.resources.getStringArray(R.array.taxType)[0])
                    }
                    1 -> {
                        taxType = "TN"
                        cmvTaxTypeTemp.setRightTvValue(this.resources.getStringArray(R.array.taxType)[1])
                    }
                }
            })
        alertView.show()
    }

    override fun onBackPressed() {
        val tempGoodName = cmvGoodNameTemp.getRightEdTextValue()
        // Only the name field is checked. If it is empty, the normal back behaviour runs.
        // Otherwise a confirm dialog appears, and confirming calls finish() directly, without
        // calling super.onBackPressed().
        if (tempGoodName.isNotEmpty()) {
            //还有未完成内容
            CommonDialog.Builder(this, 2)
                .setMessage(this.getString(R.string.abandon_this_edit))
                .setConfirmListener(object : CommonDialog.ConfirmListener {
                    override fun onConfirm(inputStr: String) {
                        this@AddTempleProductActivity.finish()
                    }
                }).create().show()
        }else{
            super.onBackPressed()
        }
    }

}
