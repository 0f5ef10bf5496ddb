/*
 * Lets the user pick foods from a category-filtered grid and hands the chosen flow-print entries
 * back to the calling screen. The presenter loads categories, then goods for one category, and
 * calls back into showCategories and showCateringGoods. selectedFlowPrints is the shared state:
 * the callbacks restore selection marks and quantities from it, and tapping a food adds or removes
 * an entry. The add button returns the list under "selectList" with RESULT_OK.
 */
package com.braranor.umebiz.ui.goodManage

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.CategoryBean
import com.braranor.baselibrary.data.protocol.CategoryRequest
import com.braranor.baselibrary.data.protocol.CateringGoodInfo
import com.braranor.baselibrary.data.protocol.FlowPrintBean
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.umebiz.R
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.ui.goodManage.adapter.CategoryInPackageChooseFoodAdapter
import com.braranor.umebiz.ui.goodManage.adapter.FoodsInPackageChooseAdapter
import com.braranor.umebiz.ui.goodManage.view.GoodsCategoryView
import com.braranor.umebiz.ui.goodManage.factory.GoodCategoryPresenter
import kotlinx.android.synthetic.main.activity_manage_food_info.*
import java.io.Serializable

/**
 * 从流水单中添加食品
 *
 */
class EditFoodFollowPrintActivity : BaseMvpActivity<GoodCategoryPresenter>(),
    GoodsCategoryView {

    /**
     * Entries are found with contains and indexOf on a FlowPrintBean newly built from a good, so
     * matching depends on FlowPrintBean's equals.
     */
    private val selectedFlowPrints = mutableListOf<FlowPrintBean>()

    override val layoutId: Int
        get() = R.layout.activity_manage_food_info

    /**
     * Holds the last list passed to showCategories; the per-category selected counts are written
     * into these same objects.
     */
    private var categories: List<CategoryBean>? = null
    private var foodsAdapter: FoodsInPackageChooseAdapter? = null
    private var categoryAdapter: CategoryInPackageChooseFoodAdapter? = null

    override fun initPresenter() {
        AppComponentImpl.provideBuilder().baseModule(activityComponent).appModule(RetailServiceModule()).build().inject(this)
        mPresenter.view = this
    }

    /**
     * Any list passed in as the "data" extra pre-fills the selection, so reopening the screen
     * restores earlier choices.
     */
    override fun initView() {
        initTopBar(rlHeaderMenu)
        if(intent.getSerializableExtra("data") != null){
            val list = intent.getSerializableExtra("data") as List<FlowPrintBean>
            if (CommonUtils.isNotEmpty(list)){
                selectedFlowPrints.addAll(list)
            }
        }
        tv_remind.visibility = View.INVISIBLE
        btn_to_add_package.visibility = View.GONE
        btn_to_add_food.text = getString(R.string.add_sure)
        v_line.visibility = View.GONE
        initCategoryList()
        initFoodsList()
        initListeners()
    }

    private fun initFoodsList() {
        foodsAdapter = FoodsInPackageChooseAdapter()
        rv_foods.layoutManager = GridLayoutManager(this, 4)
        rv_foods.adapter = foodsAdapter
        foodsAdapter?.setPriceEditable(false)
        // Every branch builds temp from the tapped good so it can match the entry already stored
        // for that good in selectedFlowPrints.
        foodsAdapter?.setOnItemChildClickListener(OnItemChildClickListener { adapter, view, position ->
            val foodInfo = foodsAdapter!!.getItem(position) as CateringGoodInfo
            val temp = FlowPrintBean(foodInfo)
            when {
                view.id == R.id.iv_del_count -> {
                    // Quantity never drops below 1: at 1 the minus tap does nothing, not even a
                    // redraw.
                    if ((foodsAdapter!!.getItem(position) as CateringGoodInfo).productQuantity > 1) {
                        (foodsAdapter!!.getItem(position) as CateringGoodInfo).productQuantity--
                        var selectedFood: FlowPrintBean? = null
                        if (selectedFlowPrints.contains(temp)) {
                            selectedFood =
                                selectedFlowPrints[selectedFlowPrints.indexOf(temp)]
                        }
                        // If the good is not selected, only the displayed quantity changes and no
                        // list entry is touched.
                        if (selectedFood != null) {
                            selectedFood.flowProductNum--
                        }

                        foodsAdapter!!.notifyItemChanged(position)
                    }
                }
                // Plus has no upper bound; with the good selected, going from 2 to 3 also raises
                // the stored flowProductNum by one.
                view.id == R.id.iv_add_count -> {
                    (foodsAdapter!!.getItem(position) as CateringGoodInfo).productQuantity++
                    var selectedFood: FlowPrintBean? = null
                    if (selectedFlowPrints.contains(temp)) {
                        selectedFood =
                            selectedFlowPrints[selectedFlowPrints.indexOf(temp)]
                    }
                    if (selectedFood != null) {
                        selectedFood.flowProductNum++
                    }
                    foodsAdapter?.notifyItemChanged(position)
                }
                view.id == R.id.tv_good_pic -> {//点击一次选中，再点一次取消选中
                    // Goods whose productType is "P" cannot be selected; a short toast is shown
                    // and the handler returns before any state changes.
                    if (!TextUtils.isEmpty((foodsAdapter!!.getItem(position) as CateringGoodInfo).productType)
                        && "P" ==
                        (foodsAdapter!!.getItem(position) as CateringGoodInfo).productType) {//套餐不可选取
                        val string = getString(R.string.bkxztc)
                        val toast = Toast.makeText(this, string, Toast.LENGTH_SHORT)
                        toast.show()
                        return@OnItemChildClickListener
                    }
                    // Deselecting clears the mark and resets the quantity to 1, so a later
                    // reselect starts at 1.
                    if (selectedFlowPrints.contains(temp)) {
                        selectedFlowPrints.remove(temp)

                        (foodsAdapter!!.getItem(position) as CateringGoodInfo).isHot = false
                        (foodsAdapter!!.getItem(position) as CateringGoodInfo).productQuantity = 1
                        // The selected category's index works as a running count of selected goods
                        // in that category, shown on its tab; it drops here and rises on select.
                        categoryAdapter!!.getSelectedItem().index = categoryAdapter!!.getSelectedItem().index-1
                    } else {
                        selectedFlowPrints.add(temp)
                        (foodsAdapter!!.getItem(position) as CateringGoodInfo).isHot = true
                        categoryAdapter!!.getSelectedItem().index = categoryAdapter!!.getSelectedItem().index+1

                    }
                    // Both the category tab and the food cell are redrawn so the count and the
                    // selection mark stay in step.
                    categoryAdapter!!.notifyItemChanged(categoryAdapter!!.getSelectedPosition())
                    foodsAdapter!!.notifyItemChanged(position)
                }
            }
        })

    }

    private fun initCategoryList() {
        categoryAdapter = CategoryInPackageChooseFoodAdapter()
        rv_food_type.layoutManager = LinearLayoutManager(this, OrientationHelper.HORIZONTAL, false)
        rv_food_type.adapter = categoryAdapter
        categoryAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // Tapping the tab that is already selected does nothing, which avoids reloading
                // the same goods.
                if (categoryAdapter!!.getSelectedPosition() != position) {
                    categoryAdapter!!.setSelectedPosition(position)
                    val request = CategoryRequest()
                    request.categoryId = (categoryAdapter!!.getItem(position) as CategoryBean).categoryId
                    mPresenter.loadGoods(request)
                }
            }
        })

    }

    fun initListeners() {
        ivBackImg.setOnClickAction {
            finish()
        }
        // Hands the whole selection back as a Serializable extra, including entries passed in
        // through "data" that were never touched.
        btn_to_add_food.setOnClickAction {//返回已选商品
            val bundle = Bundle()
            bundle.putSerializable("selectList", selectedFlowPrints as Serializable)
            val intent = Intent()
            intent.putExtras(bundle)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun initData() {
        super.initData()
        tvTitlePad.text = intent.getStringExtra("title")
        // Starts the chain: categories load first, and showCategories then asks for the first
        // category's goods.
        mPresenter.loadCategories()
    }

    override fun onResume() {
        super.onResume()
        // Reloads the goods of the current tab each time the screen comes back, so the marks match
        // selectedFlowPrints again.
        loadSelectedCategory()
    }

    private fun loadSelectedCategory() {
        // Skips the reload until categories have arrived, because getSelectedItem needs at least
        // one item.
        if (foodsAdapter != null && categoryAdapter != null && categoryAdapter!!.itemCount > 0) {
            val request = CategoryRequest()
            request.categoryId = categoryAdapter!!.getSelectedItem().categoryId
            mPresenter.loadGoods(request)
        }
    }

    override fun showCategories(list: List<CategoryBean>) {
        categories = list
        categoryAdapter?.setNewData(categories)
        // Counts preselected entries per category by matching categoryId to flowCategoryId; two
        // entries in one category give that tab an index of 2.
        selectedFlowPrints.forEach { sel ->
            categories!!.forEach { cat ->
                if (cat.categoryId.equals(sel.flowCategoryId)) {
                    cat.index++
                }
            }
        }
        // The first category's goods are requested directly; the category adapter's selected
        // position is not changed here.
        if (categoryAdapter!!.data.size > 0) {
            val request = CategoryRequest()
            request.categoryId = (categoryAdapter!!.getItem(0) as CategoryBean).categoryId
            mPresenter.loadGoods(request)
        }
    }

    override fun showCateringGoods(list: List<CateringGoodInfo>) {
        // Each good is marked selected when selectedFlowPrints holds a matching entry, and its
        // quantity is taken from that entry. A stored flowProductNum of 3 shows as 3, and an
        // unselected good shows 1.
        if(list.size > 0){
            list.forEach{ good ->
                val temp = FlowPrintBean(good)
                good.isHot = selectedFlowPrints.contains(temp)
                if(good.isHot){
                    good.productQuantity = selectedFlowPrints[selectedFlowPrints.indexOf(temp)].flowProductNum
                }else{
                    good.productQuantity = 1
                }
            }
        }
        // Replaces the grid contents even when the list is empty, which clears goods left over
        // from the previous category.
        foodsAdapter?.setNewData(list)
    }


}
