/*
 * Shows the hot-food list in a RecyclerView, where the user can mark items for removal, drag rows
 * to reorder them, or open EditFoodHotActivity to add items. The list comes from the presenter's
 * loadGoods("Y") and returns through showCateringGoods, which replaces the adapter data and clears
 * the marked set. Removals and new orders go back through the presenter, and showMessage then
 * reloads. toggleEdit flips the adapter's edit mode, which controls marking, long-press dragging
 * and what the bottom button does.
 */
package com.braranor.umebiz.ui.goodManage

import android.content.Context
import android.os.Vibrator
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.protocol.CateringGoodInfo
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.widgets.BaseRecyclerHolder
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.baselibrary.widgets.DragItemCallback
import com.braranor.umebiz.R
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.ui.goodManage.adapter.FoodHotAdapter
import com.braranor.umebiz.ui.goodManage.factory.CateringGoodsPresenter
import com.braranor.umebiz.ui.goodManage.view.CateringGoodsView
import kotlinx.android.synthetic.main.activity_manage_food_type.*
import org.jetbrains.anko.startActivity

class ManageFoodHotActivity : BaseMvpActivity<CateringGoodsPresenter>(), CateringGoodsView {

    private var foodHotAdapter: FoodHotAdapter? = null
    private var goodList: List<CateringGoodInfo>? = null
    private var selectAllHelper: DragItemCallback? = null
    private var itemTouchHelper: ItemTouchHelper? = null
    /**
     * Product ids in display order, captured when a long-press drag starts; submitHotOrder
     * compares the order after the drag against this snapshot.
     */
    private val hotProductIds: MutableList<String> = mutableListOf()
    /**
     * Items marked in edit mode, kept in the order they were tapped; cleared on every reload and
     * every edit toggle, and read by showDeleteDialog to build the removal ids.
     */
    private val hotGoods: MutableList<CateringGoodInfo> = mutableListOf()
    override fun initPresenter() {
        AppComponentImpl
                .provideBuilder()
                .baseModule(activityComponent)
                .appModule(RetailServiceModule())
                .build()
                .inject(this)
        // Set after inject, because mPresenter only exists once injection has run; presenter
        // results come back through the CateringGoodsView methods below.
        mPresenter.view = this
    }

    override val layoutId: Int get() {
        return R.layout.activity_manage_food_type
    }

    override fun initData() {
        tvTitlePad.text = intent.getStringExtra("title")
    }

    override fun onResume() {
        super.onResume()
            // Reloads on each resume, so items added in EditFoodHotActivity appear here; the null
            // check stops a load before initView has built the adapter, which showCateringGoods
            // dereferences.
            if (foodHotAdapter != null) {
                loadData()
            }
    }
    private fun loadData() {
            mPresenter.loadGoods("Y")
    }
    override fun initView() {
        initTopBar(rlHeaderMenu)
        tvRightPad.text = getString(R.string.edit)
        tvRightPad.setOnClickAction {
            toggleEdit()
        }

        btn_to_add_food_type.setText(R.string.to_add_food_in_hot)
            foodHotAdapter = FoodHotAdapter()
        rv_food_type.layoutManager = LinearLayoutManager(this)
        rv_food_type.adapter = foodHotAdapter
        foodHotAdapter?.setOnItemChildClickListener { _: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, i: Int ->
            when (view!!.id) {
                com.braranor.provide.R.id.view_content -> if (foodHotAdapter!!.isEditMode) {
                    // In edit mode isHot serves as the mark flag; hotGoods is updated to match, so
                    // tapping the same row twice adds the item and then removes it again.
                    foodHotAdapter!!.data[i].isHot = !foodHotAdapter!!.data[i].isHot

                    foodHotAdapter!!.notifyItemChanged(i)
                    if (foodHotAdapter!!.data[i].isHot) {
                        hotGoods.add(foodHotAdapter!!.getItem(i)!!)
                    } else {
                        hotGoods.remove(foodHotAdapter!!.getItem(i))
                    }
                }
            }
        }
            // The callback starts with the current edit mode; toggleEdit keeps it in sync through
            // setDragEnabled, and each finished drag goes to submitHotOrder.
            selectAllHelper = DragItemCallback(foodHotAdapter!!, foodHotAdapter!!.isEditMode, object : DragItemCallback.OnDragFinishListener {
                override fun onDragFinished() {
                    submitHotOrder()
                }
            })
            itemTouchHelper = ItemTouchHelper(selectAllHelper!!)
            itemTouchHelper?.attachToRecyclerView(rv_food_type)
        foodHotAdapter?.setOnItemLongClickListener { adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int ->
            if (foodHotAdapter!!.itemCount > 1 && foodHotAdapter!!.isEditMode && position >= 0 && position < foodHotAdapter!!.itemCount) {
                // If the row has no bound BaseRecyclerHolder, nothing is dragged and the listener
                // returns false.
                val viewHolder = rv_food_type.findViewHolderForAdapterPosition(position) as? BaseRecyclerHolder
                        ?: return@setOnItemLongClickListener false
                vibrate3()
                // Remember the order before dragging so a change can be detected afterwards
                hotProductIds.clear()
                for (hotCategoryInfo in foodHotAdapter!!.data) {
                    hotProductIds.add(hotCategoryInfo.productId)
                }
                foodHotAdapter?.bindViewHolder(viewHolder, position)
                itemTouchHelper?.startDrag(viewHolder)
            }
            false
        }

        initListeners()
    }

    fun initListeners() {
        ivBackImg.setOnClickAction {
            finish()
        }

        btn_to_add_food_type.setOnClickAction {
            // Outside edit mode the button opens the add screen with the loaded list, or an empty
            // list if nothing has loaded yet; in edit mode the same button deletes the marked
            // items.
            if (!foodHotAdapter!!.isEditMode) {
                if (goodList == null) {
                    goodList = mutableListOf()
                }

                    startActivity<EditFoodHotActivity>("title" to getString(R.string.add_food_to_hot_list), "data" to goodList)
            } else {
                showDeleteDialog()
            }
        }
    }

    private fun showDeleteDialog() {
        // With nothing marked, a toast is shown and no dialog opens.
        if (hotGoods.size > 0) {
            val builder = CommonDialog.Builder(this, 2)
            builder.setMessage(getString(R.string.dialog_is_delete))
                    .setConfirmListener(object : CommonDialog.ConfirmListener {
                        override fun onConfirm(inputStr: String) {
                            // Collects the product ids of the marked goods in the order they were
                            // tapped.
                            val ids = mutableListOf<String>()
                            for (index in 0 until hotGoods.size) {
                                val good = hotGoods[index]
                                ids.add(good.productId)
                            }
                                mPresenter.removeGoods(ids)
                        }

                    }).create().show()
        } else {
            val selected = Toast.makeText(this, R.string.selected_food_is_empty, Toast.LENGTH_SHORT)
            selected.show()
        }
    }

    override fun showTitle(data: String) {

    }

    /**
     * Always shows the delete-success toast whatever data holds, sets printCopies on the shared
     * application context, then reloads the list.
     */
    override fun showMessage(data: String) {
        BaseApplication.context.printCopies = 2

            val deleteSuccess = Toast.makeText(this@ManageFoodHotActivity, R.string.delete_success, Toast.LENGTH_SHORT)
            deleteSuccess.show()

        loadData()
    }

    private fun vibrate3() {
        val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(200)
    }

    /**
     * Any marks on the old items are dropped because new data replaces them, so hotGoods is
     * emptied to match.
     */
    override fun showCateringGoods(vo: List<CateringGoodInfo>) {
        goodList = vo
        foodHotAdapter!!.setNewData(goodList)
        hotGoods.clear()
    }
    // Sends the new order only when the drag actually changed it
    private fun submitHotOrder() {
        val newHotCategories = mutableListOf<String>()
        for (hotCategoryInfo in foodHotAdapter!!.data) {
            newHotCategories.add(hotCategoryInfo.productId)
        }
        var isOrderChange = false
        // Example: a snapshot of [a,b,c] that becomes [b,a,c] differs at index 0, so the order has
        // changed; a list of a different length also counts as changed.
        if (hotProductIds.size == newHotCategories.size) {
            for (i in hotProductIds.indices) {
                if (hotProductIds[i] != newHotCategories[i]) {
                    isOrderChange = true
                    break
                }
            }
        } else {
            isOrderChange = true
        }
        if (isOrderChange) {
            // Sends the full new id order, not only the rows that moved.
            mPresenter.addGoods(newHotCategories)
        }
    }

    private fun toggleEdit() {
        // Marks are cleared both when entering and when leaving edit mode, so a selection never
        // carries over.
        for (hotCategoryInfo in foodHotAdapter!!.data) {
            hotCategoryInfo.isHot = false
        }
        hotGoods.clear()
        foodHotAdapter!!.isEditMode = !foodHotAdapter!!.isEditMode
        selectAllHelper!!.setDragEnabled(foodHotAdapter!!.isEditMode)
        if (foodHotAdapter!!.isEditMode) {
            tvRightPad.text = getString(R.string.finish)
            btn_to_add_food_type.setText(R.string.delete)
            tvTitlePad.text = getString(R.string.edit_hot_food_list)
        } else {
            // Leaving edit mode restores the title passed in the intent extra.
            tvTitlePad.text = intent.getStringExtra("title")
            tvRightPad.text = getString(R.string.edit)
            btn_to_add_food_type.setText(R.string.to_add_food_in_hot)
        }
    }
}
