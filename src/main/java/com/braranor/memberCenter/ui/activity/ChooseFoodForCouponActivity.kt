/*
 * Lists menu food categories and their products so the user can view them or pick products,
 * returning the picked product ids as one comma-joined string. initPresenter injects the presenter
 * and binds this screen as its view, initView builds the category list and four-column product
 * grid, and initData reads the launch extras before asking the presenter to load the menu, whose
 * result arrives in showMenuFoods. Selection lives in each product's isSelected flag and each
 * category's isAllselected flag, which the adapters and the select-all radio button read and
 * write.
 */
package com.braranor.memberCenter.ui.activity

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.CateringFoodCategoryInfo
import com.braranor.baselibrary.data.protocol.MenuFoodsInfo
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.memberCenter.R
import com.braranor.memberCenter.di.DaggerMemberCenterComponent
import com.braranor.memberCenter.di.module.MemberServiceCaster
import com.braranor.memberCenter.presenter.MenuFoodsPresenter
import com.braranor.memberCenter.presenter.view.MenuFoodsView
import com.braranor.memberCenter.ui.catering.adapter.CateringCategoryForChooseAdapter
import com.braranor.memberCenter.ui.catering.adapter.CateringProductsForChooseAdapter
import kotlinx.android.synthetic.main.activity_choose_food_for_coupon.*

class ChooseFoodForCouponActivity:BaseMvpActivity<MenuFoodsPresenter>(),MenuFoodsView {




    // True when launched for picking; only then can products be toggled and the save button shown.
    private var isForSelect = false
    private val categories = arrayListOf<CateringFoodCategoryInfo>()
    private lateinit var categoryAdapter: CateringCategoryForChooseAdapter
    private lateinit var productsAdapter: CateringProductsForChooseAdapter

    // Product ids preset by the caller, split from a comma-joined extra.
    private val chosenIds= arrayListOf<String>()

    override fun initPresenter() {
        DaggerMemberCenterComponent.builder()
                .appComponent(activityComponent)
                .memberModule(MemberServiceCaster())
                .build().inject(this)
        mPresenter.view = this
    }

    override val layoutId: Int get() = R.layout.activity_choose_food_for_coupon

    override fun initView() {
        initTopBar(rlHeaderMenu)
        tvTitlePad.text = getString(R.string.choose_products)
        ivBackImg.setOnClickAction {
            finish()
        }

        rvCategoryList.layoutManager = LinearLayoutManager(this)
        categoryAdapter = CateringCategoryForChooseAdapter().apply {
            setOnItemClickListener { adapter, view, position ->
                categoryAdapter.setSelectedPosition(position)
                productsAdapter.setNewData(categories[position].productList)
                // The listener is detached before setting isChecked and rebound after, so showing
                // the new category's flag does not select or clear all of its products.
                rbChooseThisCategory.setOnCheckedChangeListener(null)
                rbChooseThisCategory.isChecked = categoryAdapter.getSelectedCategory()?.isAllselected?:false
                bindSelectAllListener()
            }
        }
        rvCategoryList.adapter = categoryAdapter

        rvProducts.layoutManager = GridLayoutManager(this,4)
        productsAdapter = CateringProductsForChooseAdapter().apply {
            setOnItemClickListener { adapter, view, position ->
                if(isForSelect){
                  val item = productsAdapter.getItem(position)
                    if(item!=null){
                        item.isSelected = !item.isSelected
                        if(!item.isSelected){
                            rbChooseThisCategory.setOnCheckedChangeListener(null)
                            rbChooseThisCategory.isChecked = false
                            bindSelectAllListener()
                        }
                    }
                    productsAdapter.notifyItemChanged(position)
                }
            }
        }
        rvProducts.adapter = productsAdapter

        bindSelectAllListener()
    }

    override fun initData() {
        isForSelect = intent.getBooleanExtra("KEY_For_SELECT",false)
        if(intent.hasExtra("KEY_PRO_IDS")){
            val choosedIds = intent.getStringExtra("KEY_PRO_IDS")
            // An empty string adds nothing, so it is treated like no preset ids at all.
            if(choosedIds.isNotEmpty()){
                this.chosenIds.addAll(choosedIds.split(","))
            }

        }

        if(isForSelect){
            flBtn.visibility = View.VISIBLE
            rbChooseThisCategory.visibility = View.VISIBLE
            btSave.setOnClickAction {
                val data = Intent().apply {
                    // Result code 223 carries the ids of every selected product across all
                    // categories, not just the visible one.
                    putExtra("KEY_CHOOSE_PRODUCT",buildSelectedIds())
                }
                setResult(223,data)
                finish()
            }
        }else{
            rbChooseThisCategory.visibility = View.GONE
        }
        mPresenter.loadMenuFoods()
    }

    override fun showMenuFoods(menuFoodsInfo: MenuFoodsInfo) {
        if(menuFoodsInfo.categoryList!=null&&menuFoodsInfo.categoryList.isNotEmpty()){
            menuFoodsInfo.categoryList.forEach {
                if(it.productList!=null&&it.productList.isNotEmpty()){
                    it.productList.forEach {
                        // With no preset ids, view mode marks every product selected while pick
                        // mode starts with none; with ids, only products whose productId is listed
                        // are marked, e.g. ids "a,c" mark products a and c.
                        if (chosenIds.isEmpty()){
                            if(!isForSelect){
                                it.isSelected = true
                            }
                        }else{
                            if(chosenIds.contains(it.productId)){
                                it.isSelected = true
                            }
                        }
                    }
                }
            }

            categories.addAll(menuFoodsInfo.categoryList)
        }
        categoryAdapter.setNewData(categories)
        if(categories.isNotEmpty()){
            // The grid starts on whichever category the adapter reports as selected.
            productsAdapter.setNewData(categoryAdapter.getSelectedProductList())
        }else{
            productsAdapter.setNewData(null)
        }

    }

    private fun buildSelectedIds():String{
        // Each selected id is appended with a trailing comma, and the last comma is cut at the
        // end, so selections a and c give "a,c" and no selection gives an empty string.
        val ids = StringBuilder("")
        categories.forEach {
            if(it.productList!=null&&!it.productList.isEmpty()){
                it.productList.forEach {
                    if(it.isSelected){
                        ids.append("${it.productId},")
                    }
                }
            }


        }
        if(ids.isNotEmpty()){
            ids.deleteCharAt(ids.length-1)
        }


        return ids.toString()
    }

    private fun bindSelectAllListener(){
        rbChooseThisCategory.setOnCheckedChangeListener { _, value ->
            categoryAdapter.getSelectedCategory()?.also {
                it.isAllselected = value
                if(it.productList==null||it.productList.isEmpty()){
                    return@also
                }
                it.productList?.forEach {product->
                    product.isSelected = value
                }
                productsAdapter.notifyDataSetChanged()
            }
        }
    }

}
