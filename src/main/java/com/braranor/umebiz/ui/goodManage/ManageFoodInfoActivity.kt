/*
 * Screen for managing catering goods: a horizontal strip of categories sits above a five-column
 * grid of the goods in the selected category. Selecting a category, resuming the screen or a
 * showTitle callback asks the presenter for that category's goods, and the presenter's results
 * come back through showCategories and showCateringGoods to fill the two adapters. Tapping a good
 * opens the package editor or the food editor, depending on its product type. A long press starts
 * an ItemTouchHelper drag and records the current id order in productIds; when the drag ends, that
 * order is compared with the new one and a changed order is sent to the presenter.
 */
package com.braranor.umebiz.ui.goodManage

import android.content.Context
import android.os.Vibrator
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.protocol.CategoryBean
import com.braranor.baselibrary.data.protocol.CategoryRequest
import com.braranor.baselibrary.data.protocol.CateringGoodInfo
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.widgets.BaseRecyclerHolder
import com.braranor.baselibrary.widgets.DragItemCallback
import com.braranor.umebiz.R
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.ui.goodManage.adapter.CategoryInFoodManageAdapter
import com.braranor.umebiz.ui.goodManage.adapter.FoodsInManageAdapter
import com.braranor.umebiz.ui.goodManage.view.CategoryCateringView
import com.braranor.umebiz.ui.goodManage.factory.GoodQueryPresenter
import org.jetbrains.anko.startActivity

class ManageFoodInfoActivity : BaseMvpActivity<GoodQueryPresenter>(), CategoryCateringView {
    private var categoryAdapter: CategoryInFoodManageAdapter? = null
    private var foodsAdapter: FoodsInManageAdapter? = null
    /**
     * Id order recorded at long-press time, read by updateFoodsOrder after the drag to tell
     * whether anything moved.
     */
    private val productIds = mutableListOf<String>()
    private var itemTouchHelper : ItemTouchHelper? = null

    /**
     * The presenter is injected first, so mPresenter exists before this activity is assigned as
     * its view.
     */
    override fun initPresenter() {
        AppComponentImpl.provideBuilder()
                .baseModule(activityComponent)
                .appModule(RetailServiceModule())
                .build().inject(this)
        mPresenter.view = this
    }

    override fun initView() {
        initTopBar(findViewById<RelativeLayout>(R.id.rlHeaderMenu))
        initListeners()
        findViewById<Button>(R.id.btn_to_add_package).visibility = View.VISIBLE
        initCategoryList()
        initFoodList()
    }

    private fun initFoodList() {
        foodsAdapter = FoodsInManageAdapter()
        findViewById<RecyclerView>(R.id.rv_foods).apply {
            // The grid has five columns; the drag callback built below reorders items within this
            // grid.
            layoutManager = GridLayoutManager(this@ManageFoodInfoActivity, 5)
            adapter = foodsAdapter
        }
        foodsAdapter?.setOnItemClickListener { _, _, i ->
            if (!foodsAdapter?.getItem(i)!!.productType.isNullOrEmpty() && "S" != foodsAdapter?.getItem(i)?.productType) {
                startActivity<EditFoodPackageActivity>(
                        "title" to getString(R.string.modify_package_info),
                        "data" to foodsAdapter?.getItem(i),
                        "data_categorybean" to categoryAdapter!!.selectedItem
                )
            } else {
                startActivity<EditFoodInfoActivity>(
                        "title" to getString(R.string.modify_food_info),
                        "data" to foodsAdapter!!.getItem(i),
                        "data_categorybean" to categoryAdapter!!.selectedItem
                )
            }
        }
        // A drag starts only when there are at least two goods and the index is in range, so a
        // single good is never dragged. The listener returns false either way.
        foodsAdapter?.setOnItemLongClickListener { adapter, view, i ->
            val count = foodsAdapter?.itemCount!!
            if (count > 1 && i in 0 until count) {
                // The attached holder of the pressed item view is what ItemTouchHelper drags.
                val holder = findViewById<RecyclerView>(R.id.rv_foods).getChildViewHolder(
                    view
                ) as BaseRecyclerHolder
                vibrate()
                productIds.clear()
                // Each productId is read with !!, so every item is expected to carry an id.
                foodsAdapter!!.data.forEach { productIds.add(it.productId!!) }
                foodsAdapter?.bindViewHolder(holder, i)
                // The snapshot above is taken before the drag starts, so it reflects the order
                // before any move.
                itemTouchHelper?.startDrag(holder) // 开始拖拽
            }
            return@setOnItemLongClickListener false
        }
        val dragItemCallback = DragItemCallback(foodsAdapter, true, object : DragItemCallback.OnDragFinishListener{
            override fun onDragFinished() {
                updateFoodsOrder()
            }

        })
        itemTouchHelper = ItemTouchHelper(dragItemCallback)
        itemTouchHelper?.attachToRecyclerView(findViewById<RecyclerView>(R.id.rv_foods))
    }

    /**
     * Runs when a drag ends. Compares the ids snapshotted at long-press with the adapter's current
     * order. If they are the same length and order, nothing is sent; otherwise the full reordered
     * id list goes to the mPresenter.
     */
    private fun updateFoodsOrder() {
        val newProductIds = mutableListOf<String>() // 获取新排序后的列表内容
        foodsAdapter!!.data.forEach { newProductIds.add(it.productId!!) }
        // 判断列表内容是否发生变化
        val differ = productIds.size != newProductIds.size || (productIds.indices.any { productIds[it] != newProductIds[it] })
        if(differ){
            // 提交新的排序
            mPresenter.deleteGoods(newProductIds)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every return to the screen, so goods edited in the editor screens show up
        // here. Before any categories have loaded, the guard in loadSelectedCategoryGoods makes
        // this do nothing.
        loadSelectedCategoryGoods()
    }

    private fun vibrate(){
        val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // Vibrates for 200 ms as feedback that a drag has begun.
        vibrator.vibrate(200)
    }

    private fun initCategoryList() {
        categoryAdapter = CategoryInFoodManageAdapter()
        findViewById<RecyclerView>(R.id.rv_food_type).apply {
            layoutManager = LinearLayoutManager(this@ManageFoodInfoActivity, RecyclerView.HORIZONTAL, false)
            adapter = categoryAdapter
        }
        categoryAdapter?.setOnItemClickListener { _, _, i ->
            if (categoryAdapter?.selectedPosition != i) {
                categoryAdapter?.selectedPosition = i
                // The remind text is hidden here and shown again by showCateringGoods once the
                // list is non-empty.
                findViewById<TextView>(R.id.tv_remind).visibility = View.INVISIBLE
                CategoryRequest().apply {
                    categoryId = categoryAdapter?.getItem(i)?.categoryId
                    // Every goods request in this screen sets requestAll to 1.
                    requestAll = 1
                }.let {
                    mPresenter.loadGoodsByRequest(it)
                }
            }
        }
    }

    override fun initData() {
        super.initData()
        findViewById<TextView>(R.id.tvTitlePad).text = intent.getStringExtra("title")
        findViewById<TextView>(R.id.tvRightPad).text = getString(R.string.search_it)
        // Categories are requested only while the strip is empty, so an already filled list is not
        // fetched again.
        if (categoryAdapter == null || categoryAdapter!!.itemCount == 0) {
            mPresenter.loadCategories()
        }
    }

    fun initListeners() {
        findViewById<ImageView>(R.id.ivBackImg).setOnClickAction {
            finish()
        }
        findViewById<TextView>(R.id.tvRightPad).setOnClickAction {
            startActivity<ManageFoodSearchActivity>(
                    "title" to getString(R.string.search_food)
            )
        }
        findViewById<Button>(R.id.btn_to_add_food).setOnClickAction {
            // The add buttons pass the selected category, read with !!, so categoryAdapter must
            // already be set up.
            startActivity<EditFoodInfoActivity>(
                    "title" to getString(R.string.to_add_food),
                    "data_categorybean" to categoryAdapter!!.selectedItem
            )
        }
        findViewById<Button>(R.id.btn_to_add_package).setOnClickAction {
            startActivity<EditFoodPackageActivity>(
                    "title" to getString(R.string.to_new_package),
                    "data_categorybean" to categoryAdapter!!.selectedItem
            )
        }
    }

    override fun showTitle(data: String) {
        // Sets printCopies on the shared application context, then reloads the goods of the
        // selected category.
        BaseApplication.context.printCopies = 2
        loadSelectedCategoryGoods()
    }

    override fun showCateringGoods(list: List<CateringGoodInfo>) {
        // Replaces the whole grid. The remind text is shown only when the new list has items; it
        // is not hidden here for an empty list.
        foodsAdapter!!.setNewData(list)
        if (foodsAdapter!!.itemCount > 0) {
            findViewById<TextView>(R.id.tv_remind).visibility = View.VISIBLE
        }
    }

    override fun showCategories(list: List<CategoryBean>) {
        categoryAdapter!!.setNewData(list)
        if (categoryAdapter!!.data.size > 0) {
            // After categories arrive, the goods of the first category are requested. An empty
            // category list sends no request.
            CategoryRequest().apply {
                categoryId = categoryAdapter!!.getItem(0)!!.categoryId
                requestAll = 1
            }.let {
                mPresenter.loadGoodsByRequest(it)
            }
        }
    }

    private fun loadSelectedCategoryGoods() {
        // Requires both adapters to exist and at least one category; if no item is selected, the
        // let block is skipped and no request is sent.
        if (foodsAdapter != null && categoryAdapter != null && categoryAdapter!!.itemCount > 0) {
            categoryAdapter?.selectedItem?.let {
                CategoryRequest().apply {
                    categoryId = it.categoryId
                    requestAll = 1
                }.let { cr ->
                    mPresenter.loadGoodsByRequest(cr)
                }
            }
        }
    }

    override val layoutId: Int get() = R.layout.activity_manage_food_info
}
