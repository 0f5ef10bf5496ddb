/*
 * Lets the user browse products by category and pick some of them, then returns the picked product
 * ids and objects to the caller. Categories load first; the first category's products load next,
 * and further pages load as the grid scrolls. Selection lives in two places: each product's
 * selectNum flag drives the grid, and chosenProducts holds the running choice across categories.
 * Intent extras set the mode, the maximum count and the ids that start out selected. A select-all
 * checkbox applies to the products loaded for the current category and is detached whenever code
 * sets it, so its handler only acts on user taps.
 */
package com.braranor.memberCenter.ui.activity

import android.content.Intent
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.CategoryInfo
import com.braranor.baselibrary.data.protocol.ProductInfo
import com.braranor.baselibrary.data.protocol.ProductListReq
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.memberCenter.R
import com.braranor.memberCenter.di.DaggerMemberCenterComponent
import com.braranor.memberCenter.di.module.MemberServiceCaster
import com.braranor.memberCenter.presenter.ProductPresenter
import com.braranor.memberCenter.presenter.view.ProductCategoryView
import com.braranor.memberCenter.ui.catering.adapter.POSCategory4ChooseAdapter
import com.braranor.memberCenter.ui.catering.adapter.POSProducts4ChooseAdapter

import kotlinx.android.synthetic.main.activity_choose_food_for_coupon.*

import java.io.Serializable

/**
 * Acts as the presenter's view: the presenter calls back into showCategories and showProducts.
 */
class POSChooseFood4CouponActivity : BaseMvpActivity<ProductPresenter>(), ProductCategoryView {

    private lateinit var categoryAdapter: POSCategory4ChooseAdapter
    private lateinit var productsAdapter: POSProducts4ChooseAdapter
    /**
     * Set from the intent; when false, taps on products are ignored and there is no save button or
     * select-all checkbox.
     */
    private var forSelect: Boolean = false

    private var currentCategory: CategoryInfo? = null

    private val chosenProducts = mutableListOf<ProductInfo>()  //选中的商品
    /**
     * Ids passed in by the caller; any loaded product whose id is in this list is marked and added
     * to chosenProducts.
     */
    private val initialProductIds = mutableListOf<String>()

    /**
     * After a later page loads, this points at the adapter's data, so it holds every loaded page
     * of the category, not just the last one.
     */
    private var categoryProducts: MutableList<ProductInfo> = mutableListOf()   //当前分类下的所有商品

    /**
     * Page number starting at 1; it goes back to 1 whenever a category is chosen or the categories
     * reload.
     */
    private var page = 1
    /**
     * A value of zero or less, such as the default -1, means there is no limit when saving.
     */
    var maxSize = -1
        private set

    override fun initPresenter() {

        DaggerMemberCenterComponent.builder()
            .appComponent(activityComponent)
            .memberModule(MemberServiceCaster())
            .build()
            .inject(this)

        // The presenter needs this view set before loadCategories is called in initData.
        mPresenter.view = this

    }

    override val layoutId: Int get() {
        return R.layout.activity_choose_food_for_coupon
    }

    override fun initView() {
        initTopBar(rlHeaderMenu)
        tvTitlePad.text = getString(R.string.choose_products)
        ivBackImg.setOnClickAction {
            finish()
        }

        rvCategoryList.layoutManager = LinearLayoutManager(this)
        categoryAdapter = POSCategory4ChooseAdapter()
        categoryAdapter.setOnItemClickListener { _, _, position ->
            page = 1
            categoryAdapter.setSelectedPosition(position)
            // The listener is removed first so that restoring the checkbox state does not run the
            // select-all handler and change every product.
            rbChooseThisCategory.setOnCheckedChangeListener(null)
            // Restores the select-all state that the handler stored on this category.
            rbChooseThisCategory.isChecked = categoryAdapter.getSelectedCategory()?.isAllselected ?: false
            bindSelectAllCheckbox()
            currentCategory = categoryAdapter.getItem(position)
            loadProducts(currentCategory!!)
        }
        rvCategoryList.adapter = categoryAdapter

        // Four products per row.
        rvProducts.layoutManager = GridLayoutManager(this, 4)
        productsAdapter = POSProducts4ChooseAdapter()
        productsAdapter.setOnItemClickListener { _, _, position ->
            if (forSelect) {
                val product = productsAdapter.getItem(position)
                if (null != product) {
                    // Toggles between 0 and 1; any other nonzero value also becomes 0.
                    if (product.selectNum == 0)
                        product.selectNum = 1
                    else
                        product.selectNum = 0
                    //如果取消一个选择项，则取消全选checkbox
                    if (product.selectNum == 0) {
                        rbChooseThisCategory.setOnCheckedChangeListener(null)
                        rbChooseThisCategory.isChecked = false
                        bindSelectAllCheckbox()
                    }
                    updateChosenProducts(product)
                    productsAdapter.notifyDataSetChanged()
                    // The count in the button text follows chosenProducts, which spans all
                    // categories, e.g. 2 picked here plus 3 elsewhere shows 5.
                    btSave.text = String.format(getString(R.string.confirm_choose), chosenProducts.size)
                }
            }

        }
        productsAdapter.setOnLoadMoreListener({
            // The tag holds the size of the last page received; only a full page of 20 suggests
            // another page exists. A page of 7 ends loading.
            if (rvProducts.tag == 20) {
                page++
                currentCategory?.let { loadProducts(it) }
            } else {
                productsAdapter.loadMoreEnd()
            }

        }, rvProducts)
        rvProducts.adapter = productsAdapter

        bindSelectAllCheckbox()
    }

    /**
     * Matches by productId, so a product reloaded as a new object still toggles its earlier entry.
     */
    private fun updateChosenProducts(product: ProductInfo) {
        //如果选择的商品在已选的里面有，则从已选列表里面去除
        val existChecked = chosenProducts.firstOrNull { it.productId == product.productId }
        if (existChecked == null) {
            if (!chosenProducts.contains(product))
                chosenProducts.add(product)
        } else {
            chosenProducts.remove(existChecked)
        }
        // Checked only when every loaded product in the category has a nonzero selectNum.
        rbChooseThisCategory.isChecked = isAllSelected(categoryProducts)
    }

    override fun initData() {
        forSelect = intent.getBooleanExtra("KEY_For_SELECT", false)
        maxSize = intent.getIntExtra("KEY_PRO_MAX_SIZE", -1)
        if (intent.hasExtra("KEY_PRO_IDS")) {
            val pro: String? = intent.getStringExtra("KEY_PRO_IDS")
            if (null != pro && pro.isNotEmpty()) {
                // For example "12,15" gives the ids "12" and "15".
                initialProductIds.addAll(pro.split(","))
            }
        }
        // Shows the count of initial ids before any product has loaded.
        btSave.text = String.format(getString(R.string.confirm_choose), initialProductIds.size)
        if (forSelect) {
            flBtn.visibility = View.VISIBLE
            btSave.setOnClickAction {
                if (chosenProducts.size > 0) {
                    // With maxSize 3 and 4 picked, a toast is shown and nothing is returned.
                    if (maxSize > 0 && chosenProducts.size > maxSize) {
                        val toast = Toast.makeText(
                            this@POSChooseFood4CouponActivity,
                            getString(R.string.select_product_max_error) + maxSize,
                            Toast.LENGTH_SHORT
                        )
                        toast.show()
                        return@setOnClickAction
                    }

                    val intent = Intent()
                    intent.putExtra("KEY_CHOOSE_PRODUCT", joinProductIds())
                    intent.putExtra("KEY_CHOOSE_PRODUCT_DATA", chosenProducts as Serializable)
                    // Returns result code 223 with the ids joined by commas and the chosen product
                    // list.
                    setResult(223, intent)
                    finish()
                } else {
                    val toast = Toast.makeText(
                        this@POSChooseFood4CouponActivity,
                        R.string.select_food_empty,
                        Toast.LENGTH_SHORT
                    )
                    toast.show()
                }

            }
        } else {
            rbChooseThisCategory.visibility = View.GONE
        }
        mPresenter.loadCategories()
    }

    override fun showCategories(list: List<CategoryInfo>) {
        // An empty list leaves the category list and the product grid unchanged.
        if (list.size > 0) {
            categoryAdapter.setNewData(list)
            page = 1
            currentCategory = list[0]
            loadProducts(list[0])
        }

    }

    private fun loadProducts(selectedInfo: CategoryInfo?) {
        // With no category or no category id, the request carries null in place of the category
        // id.
        if (null != selectedInfo && null != selectedInfo.id) {
            val req = ProductListReq(selectedInfo.id.toString(), null, page, "on")
            mPresenter.loadProducts(req)
        } else {
            val req = ProductListReq(null, null, page, "on")
            mPresenter.loadProducts(req)
        }
    }

    override fun showProducts(list: List<ProductInfo>) {
        val previousProducts = categoryProducts
        categoryProducts = list as MutableList<ProductInfo>
        if (categoryProducts != null) {
            rvProducts.tag = list.size
            // Products that were chosen earlier, in another category or before a reload, are
            // marked again by productId.
            if (chosenProducts.size > 0) {
                //遍历设置选中的商品
                categoryProducts.forEach { it ->
                    val existChecked = chosenProducts.firstOrNull { it1 -> it1.productId == it.productId }
                    if (existChecked != null) {
                        it.selectNum = 1
                    }
                }
            }

            if (categoryProducts.isNotEmpty()) {
                //如果没有初始化商品Id，并且不是选择商品，全部商品选中
                if (initialProductIds.isEmpty() && !forSelect) {
                    categoryProducts.forEach {
                        it.selectNum = 1
                    }
                } else if (!initialProductIds.isEmpty()) {
                    //循环把商品列表与商品id比较，已选的选中
                    categoryProducts.forEach {
                        if (initialProductIds.contains(it.productId)) {
                            it.selectNum = 1
                            // Guards against adding the same id twice, since each load of a page
                            // runs this loop again.
                            if (chosenProducts.none { c -> c.productId == it.productId })
                                chosenProducts.add(it)
                        }
                    }
                }
                // Later pages are appended and the load-more spinner is completed; page 1 replaces
                // the grid.
                if (page > 1) {
                    productsAdapter.addData(categoryProducts)
                    productsAdapter.loadMoreComplete()
                    categoryProducts = productsAdapter.data
                } else {
                    productsAdapter.setNewData(categoryProducts)
                }

            } else {
                rvProducts.tag = 0
                // An empty later page keeps the products already loaded; an empty first page
                // clears the grid.
                if (page > 1) categoryProducts = previousProducts else productsAdapter.setNewData(null)
                productsAdapter.loadMoreEnd()
            }
            // Recomputes select-all for what is now loaded, with the listener detached so no
            // products change.
            rbChooseThisCategory.setOnCheckedChangeListener(null)
            rbChooseThisCategory.isChecked = isAllSelected(categoryProducts)
            bindSelectAllCheckbox()
        } else {
            rvProducts.tag = 0
            if (page == 1) {
                productsAdapter.setNewData(null)
            }
            productsAdapter.loadMoreEnd()
        }


    }

    /**
     * For ids "3" and "8" the builder holds "3,8,", and the trailing comma is removed to give
     * "3,8"; with nothing chosen it returns "".
     */
    private fun joinProductIds(): String {
        val stringBuilder = StringBuilder("")
        if (chosenProducts.size > 0) {
            chosenProducts.forEach { it ->
                stringBuilder.append(it.productId + ",")
            }
        }
        if (stringBuilder.length > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length - 1)
        }
        return stringBuilder.toString()
    }

    /**
     * Handles user taps on select-all: it stores the state on the selected category and sets or
     * clears every loaded product. Adding and removing here use ProductInfo equality, while other
     * paths match by productId.
     */
    private fun bindSelectAllCheckbox() {
        rbChooseThisCategory.setOnCheckedChangeListener { _, isChecked ->
            val category = categoryAdapter.getSelectedCategory()
            if (category != null) {
                category.isAllselected = isChecked
                if (categoryProducts.isNotEmpty()) {
                    categoryProducts.forEach {
                        if (isChecked) {
                            it.selectNum = 1
                            if (!chosenProducts.contains(it))
                                chosenProducts.add(it)
                        } else {
                            it.selectNum = 0
                            chosenProducts.remove(it)
                        }
                    }
                    productsAdapter.notifyDataSetChanged()
                }
            }

        }
    }

    /**
     * Returns true for an empty list, since no product has selectNum 0.
     */
    fun isAllSelected(productList: List<ProductInfo>): Boolean {
        var isAll = true
        for (info in productList) {
            if (info.selectNum == 0) {
                isAll = false
                break
            }
        }
        return isAll
    }
}
