/*
 * Lets the user pick menu products and returns them to the calling screen. The caller may pass
 * already-chosen products under "KEY_PRO_IDS". These seed chosenProducts before loadMenuFoods
 * runs, so showMenuFoods can mark matching loaded products as selected. Tapping a category swaps
 * the product grid to that category's list, and tapping a product toggles its flag and its
 * membership in chosenProducts. Save returns the list under "KEY_CHOOSE_PRODUCT" with result code
 * 223.
 */
package com.braranor.memberCenter.ui.activity

import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.barlibrary.ImmersionBar
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.CateringFoodCategoryInfo
import com.braranor.baselibrary.data.protocol.CateringGoodInfo
import com.braranor.baselibrary.data.protocol.MenuFoodsInfo
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.widgets.HeaderBarForPad
import com.braranor.memberCenter.R
import com.braranor.memberCenter.di.DaggerMemberCenterComponent
import com.braranor.memberCenter.di.module.MemberServiceCaster
import com.braranor.memberCenter.presenter.MenuFoodsPresenter
import com.braranor.memberCenter.presenter.view.MenuFoodsView
import com.braranor.memberCenter.ui.catering.adapter.CateringCategoryForChooseAdapter
import com.braranor.memberCenter.ui.catering.adapter.CateringProductsForChooseAdapter
import kotlinx.android.synthetic.main.activity_choose_food_for_msg.*
import java.io.Serializable

/**
 * 选择商品
 */
class ChooseFoodForMsgActivity : BaseMvpActivity<MenuFoodsPresenter>(), MenuFoodsView {
    private val categories = mutableListOf<CateringFoodCategoryInfo>()
    private lateinit var categoryAdapter: CateringCategoryForChooseAdapter
    private lateinit var productAdapter: CateringProductsForChooseAdapter
    /**
     * This is the list returned on save. contains and remove compare items with CateringGoodInfo's
     * equals, so passed-in items can match loaded ones.
     */
    private val chosenProducts = mutableListOf<CateringGoodInfo>()

    /**
     * The mPresenter is injected here, so its view can only be set after inject() returns.
     */
    override fun initPresenter() {
        DaggerMemberCenterComponent.builder()
            .appComponent(activityComponent)
            .memberModule(MemberServiceCaster())
            .build()
            .inject(this)
        mPresenter.view = this
    }

    override val layoutId: Int get() = R.layout.activity_choose_food_for_msg

    override fun initView() {
        val barForPad = findViewById<HeaderBarForPad>(R.id.headerBar)
        ImmersionBar.setTitleBar(this, barForPad)

        rvCategoryList.layoutManager = LinearLayoutManager(this)
        categoryAdapter = CateringCategoryForChooseAdapter()
        categoryAdapter.setOnItemClickListener { _, _, position ->
            categoryAdapter.setSelectedPosition(position)
            // The position indexes categories directly. This only works because categoryAdapter
            // was given this same list in showMemberItems' counterpart, showMenuFoods.
            productAdapter.setNewData(categories[position].productList)
        }
        rvCategoryList.adapter = categoryAdapter

        // The product grid has four columns.
        rvProducts.layoutManager = GridLayoutManager(this, 4)
        productAdapter = CateringProductsForChooseAdapter()
        productAdapter.setOnItemClickListener { _, _, position ->
            val item = productAdapter.getItem(position)
            item?.let {
                // The flag is set on the product object held inside categories. It therefore
                // survives switching categories and coming back.
                it.isSelected = !it.isSelected
                if (it.isSelected)
                    // Tapping toggles the flag on and off, so the add and remove calls alternate
                    // and a product is not added twice by repeated taps.
                    chosenProducts.add(it)
                else
                    chosenProducts.remove(it)
            }
            productAdapter.notifyItemChanged(position)
        }
        rvProducts.adapter = productAdapter
    }

    override fun initData() {
        if (intent.hasExtra("KEY_PRO_IDS")) {
            val cacheProducts = intent.getSerializableExtra("KEY_PRO_IDS") as List<CateringGoodInfo>
            // An empty passed-in list leaves chosenProducts empty, so no products start selected.
            if (cacheProducts.isNotEmpty())
                chosenProducts.addAll(cacheProducts)
        }

        btSave.setOnClickAction {
            val data = Intent()
            data.putExtra("KEY_CHOOSE_PRODUCT", chosenProducts as Serializable)
            // The caller must check for result code 223 to read "KEY_CHOOSE_PRODUCT".
            setResult(223, data)
            finish()
        }

        mPresenter.loadMenuFoods()
    }


    override fun showMenuFoods(menuFoodsInfo: MenuFoodsInfo) {
        // A null or empty category list adds nothing, so the grid is cleared below.
        if (!menuFoodsInfo.categoryList.isNullOrEmpty()) {
            menuFoodsInfo.categoryList.forEach {
                // Categories with no products are still added to categories; they are only skipped
                // for marking.
                if (!it.productList.isNullOrEmpty()) {
                    it.productList.forEach {
                        // 已经选中，默认选中
                        if (chosenProducts.contains(it)) {
                            it.isSelected = true
                        }
                    }
                }
            }
            categories.addAll(menuFoodsInfo.categoryList)
        }
        categoryAdapter.setNewData(categories)
        if (categories.isNotEmpty())
            // The first grid shows whatever list categoryAdapter reports as selected, before the
            // user taps any category.
            productAdapter.setNewData(categoryAdapter.getSelectedProductList())
        else
            productAdapter.setNewData(null)

    }

}
