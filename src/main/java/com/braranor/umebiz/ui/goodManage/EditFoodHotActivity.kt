/*
 * Lets the user mark goods as hot, one category at a time. The list passed in the "data" extra is
 * preloaded as hot and locked. Categories load on every resume, and each category list triggers a
 * goods load for its first entry. Tapping a good toggles its isHot flag and its membership in
 * hotFoods. Confirm sends the product ids of the newly marked goods to the presenter, and
 * showTitle closes the screen once the presenter answers.
 */
package com.braranor.umebiz.ui.goodManage

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braranor.baselibrary.binding.onClick
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.protocol.CategoryBean
import com.braranor.baselibrary.data.protocol.CategoryRequest
import com.braranor.baselibrary.data.protocol.CateringGoodInfo
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.umebiz.R
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.ui.adapter.AddFoodHotAdapter
import com.braranor.umebiz.ui.goodManage.adapter.CategoryInFoodManageAdapter
import com.braranor.umebiz.ui.goodManage.factory.GoodListPresenter2
import com.braranor.umebiz.ui.goodManage.view.GoodsStringView
import kotlinx.android.synthetic.main.activity_manage_food_info.*
import org.jetbrains.anko.toast

class EditFoodHotActivity : BaseMvpActivity<GoodListPresenter2>(), GoodsStringView {
    override val layoutId: Int get() = R.layout.activity_manage_food_info
    /**
     * Goods passed in through the "data" extra. They cannot be toggled and are never part of the
     * confirm request.
     */
    private var selectedGoods: List<CateringGoodInfo>? = null
    private var categoryAdapter: CategoryInFoodManageAdapter? = null
    /**
     * Starts as a copy of selectedGoods and then follows each tap. Lookups rely on
     * CateringGoodInfo equality, and the list survives category switches.
     */
    val hotFoods = mutableListOf<CateringGoodInfo>()
    private var foodAdapter: AddFoodHotAdapter? = null
    override fun initPresenter() {
        AppComponentImpl
                .provideBuilder()
                .baseModule(activityComponent)
                .appModule(RetailServiceModule())
                .build()
                .inject(this)
        mPresenter.view = this
    }

    override fun onResume() {
        super.onResume()
        // Reloading categories on each resume also reloads the goods of the first category,
        // through showCategories.
        mPresenter.loadCategories()
    }

    override fun initView() {
        initTopBar(rlHeaderMenu)

        initListeners()
    }

    fun initListeners() {
        ivBackImg.onClick {
            finish()
        }
        btn_to_add_food.onClick {
            // Collects only the goods that are hot now but were not passed in. Example: passed [A,
            // B], tapped C and D, so hotFoods is [A, B, C, D] and the request holds C and D's
            // productIds. With nothing new, the screen closes without a request.
            if (hotFoods.size > 0) {
                val toDelete = mutableListOf<String>()
                hotFoods.forEach {
                    // When nothing was passed in, every hot good counts as new.
                    if (selectedGoods == null || selectedGoods!!.size <= 0) {
                        toDelete.add(it.productId)
                    } else {
                        if (!selectedGoods!!.contains(it)) {
                            toDelete.add(it.productId)
                        }
                    }
                }
                if (toDelete.size > 0) {
                    mPresenter.deleteGoods(toDelete)
                } else {
                    finish()
                }
            } else {
                finish()
            }
        }
    }

    override fun initData() {
        super.initData()
        tvTitlePad.text = intent.getStringExtra("title")
        btn_to_add_food.setText(R.string.str_confirm)
        if (intent.getSerializableExtra("data") != null) {
            selectedGoods = (intent.getSerializableExtra("data") as List<CateringGoodInfo>).also {
                hotFoods.addAll(it)
            }
        }
        tv_remind.visibility = View.GONE
        initCategoryList()
        initFoodList()
    }

    private fun initFoodList() {
        foodAdapter = AddFoodHotAdapter()
        rv_foods.layoutManager = LinearLayoutManager(this)
        rv_foods.adapter = foodAdapter
        foodAdapter?.setOnItemClickListener { _, view, position ->
            val item = foodAdapter!!.getItem(position)
            // This is false only when the tapped good is in a non-empty selectedGoods, so
            // preloaded goods stay hot.
            val isValidate = !(selectedGoods != null && selectedGoods!!.isNotEmpty()
                    && selectedGoods!!.contains(item))
            if (isValidate) {
                foodAdapter!!.data[position].isHot = !foodAdapter!!.data[position].isHot
                foodAdapter!!.notifyItemChanged(position)
                if (foodAdapter!!.data[position].isHot) {
                    hotFoods.add(foodAdapter?.getItem(position)!!)
                } else {
                    hotFoods.remove(foodAdapter?.getItem(position))
                }
            }
        }
    }

    private fun initCategoryList() {
        categoryAdapter = CategoryInFoodManageAdapter()
        rv_food_type.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rv_food_type.adapter = categoryAdapter
        categoryAdapter?.setOnItemClickListener { _, _, position ->
            if (categoryAdapter!!.selectedPosition != position) {
                categoryAdapter!!.selectedPosition = position
                val categoryRequest = CategoryRequest()
                categoryRequest.categoryId = categoryAdapter!!.getItem(position)!!.categoryId
                mPresenter.loadGoods(categoryRequest)
            }
        }
    }

    override fun showCateringGoods(list: List<CateringGoodInfo>) {
        // Each category load brings a fresh list, so hot flags are restored by an equality lookup
        // against hotFoods before the adapter shows it.
        hotFoods.forEach {
            val index = list.indexOf(it)
            if (index >= 0) {
                list[index].isHot = true
            }
        }
        foodAdapter?.setNewData(list)
    }

    override fun showTitle(data: String) {
        // This presenter callback sets the shared printCopies to 2, shows a success toast and
        // closes the screen.
        BaseApplication.context.printCopies = 2
        toast(R.string.add_success)

        finish()
    }

    override fun showCategories(list: List<CategoryBean>) {
        categoryAdapter!!.setNewData(list)
        //1.查询第一项商品
        if (categoryAdapter!!.data.size > 0) {
            val categoryRequest = CategoryRequest()
            categoryRequest.categoryId = categoryAdapter?.getItem(0)!!.categoryId
            mPresenter.loadGoods(categoryRequest)
        }
    }
}
