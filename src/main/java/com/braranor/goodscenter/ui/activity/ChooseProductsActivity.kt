/*
 * Lets the user pick products by category and hands the chosen list back to the caller, or, in
 * redeem mode, confirms a redeem instead. initData asks the presenter for categories;
 * showCategoryList then loads the selected category's products, and showProductList marks rows
 * already chosen before giving them to the goods adapter. Taps on product rows flip selectNum and
 * keep selectedProducts in step, matched by productId. The injected fields pick the mode:
 * showForSelect makes the list read-only and pre-marks ids from proIds, redeemGoods relabels the
 * screen, and otherwise a header action clears all choices.
 */
package com.braranor.goodscenter.ui.activity

import com.braranor.goodscenter.injection.component.GoodsCenterComponent
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.barlibrary.ImmersionBar
import com.braranor.baselibrary.binding.onClick as singleClick
import com.braranor.baselibrary.data.protocol.CategoryInfo
import com.braranor.baselibrary.data.protocol.ProductInfo
import com.braranor.baselibrary.data.protocol.ProductListReq
import com.braranor.baselibrary.data.protocol.ProductSpecData
import com.braranor.baselibrary.data.protocol.SkuInfo
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.widgets.HeaderBar
import com.braranor.baselibrary.widgets.SimpleDialog
import com.braranor.goodscenter.R
import com.braranor.goodscenter.convert.service.GoodsServiceCaster
import com.braranor.goodscenter.presenter.CategoryPresenter
import com.braranor.goodscenter.component.SkuSpecView
import com.braranor.goodscenter.ui.adapter.CategoryAdapter
import com.braranor.goodscenter.ui.adapter.ProductsForChooseAdapter
import kotlinx.android.synthetic.main.activity_choose_products.*
import org.jetbrains.anko.toast
import java.io.Serializable

class ChooseProductsActivity : BaseMvpActivity<CategoryPresenter>(), SkuSpecView {
    @JvmField
    var proList: List<ProductInfo>? = null

    @JvmField
    var showForSelect = false
    
    @JvmField
    var redeemGoods = false
    
    private lateinit var categoryAdapter: CategoryAdapter
    private lateinit var productsForChooseAdapter: ProductsForChooseAdapter

    /**
     * The working selection, returned to the caller on save; toggleSelection adds or removes
     * entries by productId.
     */
    private val selectedProducts = mutableListOf<ProductInfo>()

    override fun initPresenter() {
        GoodsCenterComponent.builder()
            .baseComponent(activityComponent)
            .goodsModule(GoodsServiceCaster())
            .build()
            .inject(this)
        // Lets the presenter deliver its results through this activity's view callbacks.
        mPresenter.view = this
    }

    private val selectedIds = mutableListOf<String>()

    @JvmField
    var proIds = ""

    override val layoutId = R.layout.activity_choose_products

    private var pageNo = 1
    
    override fun initView() {
        ImmersionBar.setTitleBar(this, headerBar)
        rvCategory.layoutManager = LinearLayoutManager(this)
        categoryAdapter = CategoryAdapter()
        rvCategory.adapter = categoryAdapter
        // Picking a category highlights it and reloads that category's products from the first
        // page.
        categoryAdapter.setOnItemClickListener { _, _, position ->
            categoryAdapter.setSelectedPosition(position)
            loadProducts()
        }

        rvGoods.layoutManager = LinearLayoutManager(this)
        productsForChooseAdapter = ProductsForChooseAdapter()
        productsForChooseAdapter.setOnItemClickListener{_, _, position ->
            if (!showForSelect) {
                val product = productsForChooseAdapter.getItem(position)
                product?.apply {
                    // selectNum is used as a 0/1 mark: 0 becomes 1 and any other value becomes 0.
                    // toggleSelection then adds the product if its productId is absent, or removes
                    // it if present.
                    selectNum = if (selectNum == 0) 1 else 0
                    toggleSelection(this)
                    // Redraws the whole list so the changed mark shows.
                    productsForChooseAdapter.notifyDataSetChanged()
                }
            }
        }
        rvGoods.adapter = productsForChooseAdapter

        if (showForSelect) {
            btSave.visibility = View.GONE
            // Splits proIds on commas, e.g. "a,b" gives two ids that showProductList matches
            // against productId.
            selectedIds.addAll(proIds.split(","))
        }else if (redeemGoods) {
            headerBar.setTitle(getString(R.string.redeem_select_goods))
            btSave.text = getString(R.string.redeem_sure)
        } else {
            // The clear action is offered only in the plain choose mode.
            headerBar.setRightTextAndListener(getString(R.string.clear_choosed), object : HeaderBar.OnRightClickListener {
                override fun onClick() {
                    SimpleDialog.Builder(
                        this@ChooseProductsActivity,
                        SimpleDialog.DIALOG_TYPE_MESSAGE
                    )
                        .setMessage(getString(R.string.sure_delete_all_pro))
                        .setClickListener(object :
                            SimpleDialog.OnInputConfirmListener {
                            override fun onConfirm(inputStr: String) {
                                toast(getString(R.string.already_clear))
                                // Clears both the returned list and the adapter's marks so that
                                // they stay in step.
                                selectedProducts.clear()
                                productsForChooseAdapter.resetSelection()
                            }

                        })
                        .build()
                        .show()
                }
            })
        }

        // Seeds the selection from proList; a null proList leaves it empty.
        proList?.let { selectedProducts.addAll(it) }
        btSave.singleClick {
            if (redeemGoods) {
                //兑换商品
                if (selectedProducts.size > 0) {
                    showRedeemSuccessDialog()
                } else {
                    toast(getString(R.string.redeem_select_goods_tip))
                }

            } else {
                val intent = Intent()
                // mutableListOf gives a java.util.ArrayList, which is Serializable, so the cast
                // holds and the whole list goes back under this key.
                intent.putExtra("KEY_CHOOSE_PRODUCT", selectedProducts as Serializable)
                setResult(223, intent)
                finish()
            }
        }
    }

    /**
     * Reached only with at least one product chosen; the dialog has no cancel button, and its
     * confirm listener does nothing.
     */
    private fun showRedeemSuccessDialog() {
        SimpleDialog.Builder(
            this,
            SimpleDialog.DIALOG_TYPE_MESSAGE
        ).setHideCancel(true)
            .setMessage(getString(R.string.redeem_success))
            .setClickListener(RedeemSuccessListener())
            .build()
            .show()
    }

    class RedeemSuccessListener : SimpleDialog.OnInputConfirmListener {
        override fun onConfirm(inputStr: String) {
            // Nothing happens after confirming the redeem dialog
        }

    }



    /**
     * Matches by productId rather than by identity, so tapping a freshly loaded row removes an
     * equal entry that came from proList or from an earlier load.
     */
    private fun toggleSelection(info: ProductInfo) {
        val oldInfo = selectedProducts.firstOrNull { it.productId == info.productId }
        if (oldInfo == null) {
            selectedProducts.add(info)
        } else {
            selectedProducts.remove(oldInfo)
        }
    }

    override fun initData() {
        // The result arrives in showCategoryList, which starts the first product load.
        mPresenter.loadCategories()
    }

    /**
     * Always requests the first page of the selected category, using the fixed extra arguments
     * shown.
     */
    private fun loadProducts() {
        pageNo = 1
        mPresenter.loadProducts(ProductListReq(categoryAdapter.getSelectedId(), "", pageNo, "on"))
    }

    /**
     * Before display, sets selectNum to 1 on each row whose productId is already chosen or, in
     * show-only mode, listed in proIds. Rows with no match keep the selectNum they arrived with.
     */
    override fun showProductList(productList: List<ProductInfo>) {
        if (selectedProducts.size > 0) {
            productList.apply {
                forEach {
                    if (selectedProducts.firstOrNull { selected -> selected.productId == it.productId } != null) {
                        it.selectNum = 1
                    }
                }
            }

        }
        if (showForSelect) {
            productList.apply {
                forEach {
                    if (selectedIds.firstOrNull { selected -> selected == it.productId } != null) {
                        it.selectNum = 1
                    }
                }
            }
        }
        productsForChooseAdapter.setNewData(productList)


    }

    override fun showCategoryList(categoryList: List<CategoryInfo>) {
        categoryAdapter.setNewData(categoryList)
        // An empty category list loads no products.
        if (!categoryList.isNullOrEmpty()) {
            loadProducts()
        }
    }

    /**
     * These view callbacks are left empty on this screen.
     */
    override fun showSkuDetail(skuInfo: SkuInfo) {
    }

    override fun showSpecList(productSpecData: List<ProductSpecData>) {
    }
}
