/*
 * Lets the user pick foods for one package item and sends the choice back through EventBus.
 * Categories are listed in a horizontal row, and the goods of the chosen category appear in a
 * four-column grid. Both are loaded through the presenter, which delivers them to showCategories
 * and showCateringGoods. selectedDetails holds the picks and is seeded from the incoming
 * PackageItemBean. Picture taps, quantity buttons and price edits keep it in step with the grid
 * items and with the per-category counts.
 */
package com.braranor.umebiz.ui.goodManage

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.CategoryBean
import com.braranor.baselibrary.data.protocol.CateringGoodInfo
import com.braranor.baselibrary.data.protocol.PackageDetailBean
import com.braranor.baselibrary.data.protocol.PackageItemBean
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.umebiz.R
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.ui.goodManage.adapter.CategoryInPackageChooseFoodAdapter
import com.braranor.umebiz.ui.goodManage.adapter.FoodsInPackageChooseAdapter
import com.braranor.umebiz.ui.goodManage.factory.GoodListPresenter
import com.braranor.umebiz.ui.goodManage.view.CategoryGoodsView
import kotlinx.android.synthetic.main.activity_manage_food_info.*
import org.greenrobot.eventbus.EventBus

/**
 * 添加菜肴
 */
class ChoosePackageItemFoodActivity : BaseMvpActivity<GoodListPresenter>(), CategoryGoodsView {

    private var categoryAdapter: CategoryInPackageChooseFoodAdapter? = null
    private var foodsAdapter: FoodsInPackageChooseAdapter? = null
    /**
     * Kept so showCategories can add the selected counts onto the beans it has just handed to the
     * category adapter.
     */
    private var categories: List<CategoryBean>? = null
    private var packageItem: PackageItemBean? = null//子类套餐

    //最终选择的菜
    private val selectedDetails = mutableListOf<PackageDetailBean>()

    override fun initPresenter() {

        AppComponentImpl.provideBuilder()
            .baseModule(activityComponent)
            .appModule(RetailServiceModule())
            .build()
            .inject(this)

        // Injection has to run first. The presenter is then pointed at this activity so it can
        // call back through CategoryGoodsView.
        mPresenter?.view = this
    }

    override fun initView() {
        initTopBar(rlHeaderMenu)
        // A missing "data" extra leaves packageItem null, and the check below then replaces it.
        if (intent.getSerializableExtra("data") != null)
            packageItem = intent.getSerializableExtra("data") as PackageItemBean

        // Without a package item an empty one is used, so the lists and buttons are still set up.
        if (packageItem == null) packageItem = PackageItemBean()
        // Earlier picks are copied into the working list, so they show as selected when goods load
        // and are counted per category.
        if (packageItem?.packageDetails != null)
            selectedDetails.addAll(packageItem?.packageDetails!!)

        //隐藏不需要的控件
        tv_remind.visibility = View.INVISIBLE
        // The same layout is used in other screens, so controls that do not belong here are hidden
        // and the add button becomes the confirm button.
        btn_to_add_package.visibility = View.GONE
        btn_to_add_food.text = getString(R.string.add_sure)
        v_line.visibility = View.GONE

        setupCategoryList()
        setupFoodsList()

        initMotinor()
    }

    private fun setupFoodsList() {
        foodsAdapter = FoodsInPackageChooseAdapter()
        rv_foods.layoutManager = GridLayoutManager(this, 4)
        rv_foods.adapter = foodsAdapter
        // Whether prices may be edited depends on canOptional() of the package item. The non-null
        // assertion relies on initView having filled packageItem before this runs.
        foodsAdapter?.setPriceEditable(packageItem!!.canOptional())
        // The branch below runs when no price is being edited, or when the click hits the item
        // being edited anywhere except its picture. Any other click cancels the edit and redraws
        // the grid.
        foodsAdapter?.setOnItemChildClickListener { _, view, position: Int ->
            if (foodsAdapter != null && foodsAdapter!!.editingPosition == -1 ||
                foodsAdapter != null && foodsAdapter!!.editingPosition == position &&
                !(foodsAdapter != null && foodsAdapter!!.editingPosition == position && view.id == R.id.tv_good_pic)
            ) {
                // This is a new object used only as a lookup key. contains and indexOf find the
                // stored detail through PackageDetailBean equality.
                val currentItem = PackageDetailBean(foodsAdapter?.getItem(position))
                //减按钮
                if (view.id == R.id.iv_del_count) {
                    // Quantity never drops below 1. For example, at 1 the minus button does
                    // nothing, and at 3 it lowers both the grid item and the stored detail to 2.
                    if (foodsAdapter?.getItem(position)!!.productQuantity > 1) {
                        //计数减
                        foodsAdapter?.getItem(position)!!.productQuantity--
                        val detailBean =
                            if (selectedDetails.contains(currentItem)) selectedDetails[selectedDetails.indexOf(
                                currentItem
                            )] else null
                        detailBean?.quantity = detailBean!!.quantity - 1

                        foodsAdapter?.notifyItemChanged(position)
                    }
                    //加按钮
                } else if (view.id == R.id.iv_add_count) {
                    //计数加
                    foodsAdapter?.getItem(position)!!.productQuantity++
                    val detailBean =
                        if (selectedDetails.contains(currentItem)) selectedDetails[selectedDetails.indexOf(
                            currentItem
                        )] else null
                    // The grid quantity and the selected detail's quantity are raised together, so
                    // confirming sends the same count that is displayed.
                    detailBean?.quantity = detailBean!!.quantity + 1

                    foodsAdapter?.notifyItemChanged(position)
                    // 编辑
                } else if (view.id == R.id.tv_good_price && foodsAdapter?.getItem(position)!!.isHot) {
                    // Only selected (isHot) goods can have their price edited. The whole grid is
                    // redrawn so the previously edited cell leaves edit mode, and the early return
                    // skips the per-item refresh below.
                    foodsAdapter?.editingPosition = position
                    foodsAdapter?.notifyDataSetChanged()
                    return@setOnItemChildClickListener
                    //确定编辑
                } else if (view.id == R.id.tv_sure) {
                    // Committing the price is expected to reach onPriceUpdated, which copies the
                    // new price into the selected detail.
                    foodsAdapter?.commitPriceEdit()
                    // 选择
                } else if (view.id == R.id.tv_good_pic) {
                    // Tapping the picture toggles selection. index on the current category acts as
                    // its selected count and is shown after notifyItemChanged.
                    if (selectedDetails.contains(currentItem)) {
                        selectedDetails.remove(currentItem)
                        foodsAdapter?.getItem(position)!!.isHot = false
                        // Deselecting resets the item's price and quantity, so a later reselect
                        // starts again from the defaults.
                        foodsAdapter?.getItem(position)!!.updatePrice = CateringGoodInfo.DEFAULT_NEW_PRICE
                        foodsAdapter?.getItem(position)!!.productQuantity = 1

                        categoryAdapter!!.selectedItem.index -= 1
                    } else {
                        selectedDetails.add(currentItem)
                        foodsAdapter?.getItem(position)!!.isHot = true

                        categoryAdapter!!.selectedItem.index += 1
                    }
                    //更新分类的已选数量
                    categoryAdapter!!.notifyItemChanged(categoryAdapter!!.selectedPosition)
                    foodsAdapter?.notifyItemChanged(position)

                }
            } else {
                //取消价格编辑状态
                foodsAdapter?.editingPosition = -1
                foodsAdapter?.notifyDataSetChanged()
            }
        }

        //同步价格编辑
        foodsAdapter?.setOnPriceNotifyListener(object : FoodsInPackageChooseAdapter.OnPriceUpdateListener {
            // Price changes for goods that are not selected are ignored. For selected goods, the
            // new price becomes adjustPrice on the stored detail.
            override fun onPriceUpdated(dataBean: CateringGoodInfo) {
                val currentItem = PackageDetailBean(dataBean)
                if (selectedDetails.contains(currentItem)) {
                    val selectedPriceFoodItem = selectedDetails[selectedDetails.indexOf(currentItem)]
                    selectedPriceFoodItem.adjustPrice = dataBean.updatePrice
                }

            }

        })
    }

    private fun setupCategoryList() {
        categoryAdapter = CategoryInPackageChooseFoodAdapter()
        rv_food_type.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rv_food_type.adapter = categoryAdapter
        categoryAdapter?.setOnItemClickListener { _, _, position ->
            if (categoryAdapter!!.selectedPosition == position) return@setOnItemClickListener
            // Tapping the category already shown does nothing, which avoids reloading the same
            // goods. A category with a null id changes the highlight but loads nothing.
            categoryAdapter!!.selectedPosition = position
            val categoryId = categoryAdapter?.getItem(position)!!.categoryId
            categoryId?.let { mPresenter!!.loadGoodsByCategory(it) }
        }
    }

    override fun onResume() {
        super.onResume()
        refreshGoods()
    }

    private fun refreshGoods() {
        // Nothing is reloaded until categories are shown. After that, each resume refetches goods
        // for the selected category, and showCateringGoods reapplies the selection to them.
        if (foodsAdapter != null && categoryAdapter != null && categoryAdapter!!.itemCount > 0) {
            mPresenter!!.loadGoodsByCategory(categoryAdapter?.selectedItem!!.categoryId!!)
        }
    }

    fun initMotinor() {
        // 返回
        ivBackImg.setOnClickAction {
            finish()
        }
        // 添加到套餐
        btn_to_add_food.setOnClickAction {
            if (packageItem == null)
                packageItem = PackageItemBean()

            // The working list itself is assigned, not a copy. The item is posted on the default
            // EventBus for whichever screen subscribes to PackageItemBean.
            packageItem!!.packageDetails = selectedDetails
            EventBus.getDefault().post(packageItem!!)
            finish()
        }
    }

    override fun initData() {
        super.initData()
        tvTitlePad.text = intent.getStringExtra("title")
        mPresenter!!.loadCategories()
    }

    override fun showCategories(list: List<CategoryBean>) {
        this.categories = list
        categoryAdapter?.setNewData(list)
        //更新已选中的数量
        for (bean in selectedDetails) {
            // This rebuilds the per-category counts from the seeded picks. For example, two
            // selected details with categoryId A give category A an index of 2.
            for (categoryBean in categories!!) {
                if (categoryBean.categoryId.equals(bean.categoryId)) {
                    categoryBean.index += 1
                }
            }
        }

        // The first category's goods are loaded as soon as categories arrive, so the grid is not
        // left empty.
        if (categoryAdapter?.data!!.size > 0) {
            val categoryId = categoryAdapter?.getItem(0)!!.categoryId
            categoryId?.let {
                mPresenter!!.loadGoodsByCategory(it)
            }
        }

    }

    override fun showCateringGoods(list: List<CateringGoodInfo>) {

        if (list.isNotEmpty())
            for (dataBean in list) {
                val currentItem = PackageDetailBean(dataBean)
                // Freshly loaded goods carry no selection state, so each one is matched against
                // selectedDetails. Matches get the stored quantity and adjusted price, and all
                // others are reset to quantity 1.
                dataBean.isHot = selectedDetails.contains(currentItem)
                if (dataBean.isHot) {
                    dataBean.productQuantity = selectedDetails[selectedDetails.indexOf(currentItem)].quantity
                    dataBean.updatePrice = selectedDetails[selectedDetails.indexOf(currentItem)].adjustPrice

                } else dataBean.productQuantity = 1
            }

        foodsAdapter?.setNewData(list)
    }

    override val layoutId: Int get() = R.layout.activity_manage_food_info
}
