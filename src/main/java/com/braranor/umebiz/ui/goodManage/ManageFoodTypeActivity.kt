/*
 * Shows the category list and lets the user switch between a browse mode and an edit mode, where
 * rows can be tapped to select them for deletion or long-pressed to drag them into a new order.
 * Taps and long presses go through the adapter's listeners, and drags go through DragItemCallback
 * and ItemTouchHelper. The presenter's results come back through showCategories, showMessage and
 * showTitle. The selection list, the delete counter and the pre-drag id snapshot are shared
 * between those callbacks. showCategories resets the selection and the counter whenever a fresh
 * list arrives.
 */
package com.braranor.umebiz.ui.goodManage

import android.content.Context
import android.os.Vibrator
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.protocol.CategoryBean
import com.braranor.baselibrary.data.protocol.CategoryOrderRequest
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.widgets.BaseRecyclerHolder
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.baselibrary.widgets.DragItemCallback
import com.braranor.umebiz.R
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.ui.goodManage.adapter.ManageFoodTypeAdapter
import com.braranor.umebiz.ui.goodManage.factory.CategoryOrderPresenter
import com.braranor.umebiz.ui.goodManage.view.CategoryNoteView
import org.jetbrains.anko.startActivity

/**
 * 分类管理页
 */
class ManageFoodTypeActivity : BaseMvpActivity<CategoryOrderPresenter>(), CategoryNoteView {

    private var foodTypeAdapter: ManageFoodTypeAdapter? = null
    private var dragSortCallback: DragItemCallback? = null
    private var itemTouchHelper: ItemTouchHelper? = null
    /**
     * Counts showMessage callbacks from the current delete round and is compared against
     * selectedCategories.size to know when every selected category has been answered.
     */
    private var deleteCount = 0
    /**
     * Mirrors the rows whose isHot flag is set, so it is emptied whenever a new list is shown.
     */
    private val selectedCategories = ArrayList<CategoryBean>()
    
    // 保存原始排序，用于判断是否需要提交
    private val originalCategoryIds = ArrayList<String>()

    override val layoutId: Int get() {
        return R.layout.activity_manage_food_type
    }

    override fun initPresenter() {
        AppComponentImpl.provideBuilder()
            .baseModule(activityComponent)
            .appModule(RetailServiceModule())
            .build()
            .inject(this)
        // The view must be attached before any presenter call, because results are delivered back
        // through this activity.
        mPresenter.view = this
    }

    override fun initView() {
        initTopBar(findViewById(R.id.rlHeaderMenu))
        
        foodTypeAdapter = ManageFoodTypeAdapter()
        findViewById<RecyclerView>(R.id.rv_food_type).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_food_type).adapter = foodTypeAdapter

        // 设置点击事件
        foodTypeAdapter?.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.iv_edit -> {
                    // 修改分类
                    if (foodTypeAdapter?.isEditMode!!) {
                        startActivity<EditFoodTypeActivity>("title" to getString(R.string.modify_food_type),"data" to foodTypeAdapter!!.data[position])
                    }
                }
                com.braranor.provide.R.id.view_content -> {
                    if (foodTypeAdapter?.isEditMode!!) {
                        // isHot serves as the selection flag here. Tapping the same row twice adds
                        // it and then removes it, leaving selectedCategories as it was.
                        foodTypeAdapter!!.data[position].isHot = !foodTypeAdapter!!.data[position].isHot
                        foodTypeAdapter?.notifyItemChanged(position)

                        if (foodTypeAdapter!!.data[position].isHot) {
                            selectedCategories.add(foodTypeAdapter!!.getItem(position)!!)
                        } else {
                            selectedCategories.remove(foodTypeAdapter!!.getItem(position))
                        }
                    }
                }
            }
        }

        // 设置拖拽排序功能
        dragSortCallback = DragItemCallback(foodTypeAdapter!!, foodTypeAdapter!!.isEditMode, object : DragItemCallback.OnDragFinishListener {
            override fun onDragFinished() {
                // 拖拽完成后保存排序结果
                saveOrder()
            }
        })
        itemTouchHelper = ItemTouchHelper(dragSortCallback!!)
        itemTouchHelper?.attachToRecyclerView(findViewById<RecyclerView>(R.id.rv_food_type))
        
        // 长按启动拖拽
        foodTypeAdapter?.setOnItemLongClickListener { adapter, _, position ->
            if (foodTypeAdapter!!.itemCount > 1 && foodTypeAdapter!!.isEditMode) {
                if (position >= 0 && position < foodTypeAdapter!!.itemCount) {
                    val holder = findViewById<RecyclerView>(R.id.rv_food_type)
                        .findViewHolderForAdapterPosition(position) as? BaseRecyclerHolder
                        ?: return@setOnItemLongClickListener false
                    vibrate5() // 震动反馈
                    
                    // 保存原始排序
                    originalCategoryIds.clear()
                    foodTypeAdapter!!.data.forEach { category ->
                        originalCategoryIds.add(category.categoryId!!)
                    }
                    
                    foodTypeAdapter?.bindViewHolder(holder, position)
                    itemTouchHelper?.startDrag(holder)
                }
            }
            // Returns false even after starting a drag, so the long click is not reported as
            // consumed.
            false
        }
        
        bindClickListeners()
    }

    override fun initData() {
        super.initData()
        findViewById<TextView>(R.id.tvTitlePad).text = intent.getStringExtra("title")
        findViewById<TextView>(R.id.tvRightPad).text = getString(R.string.edit)
    }

    private fun toggleEditMode() {
        // 切换编辑模式
        foodTypeAdapter?.isEditMode = foodTypeAdapter?.isEditMode == false
        foodTypeAdapter?.isEditMode?.let { dragSortCallback?.setDragEnabled(it) }
        if (foodTypeAdapter?.isEditMode!!) {
            findViewById<TextView>(R.id.tvTitlePad).text = getString(R.string.edit_food_type)
            findViewById<TextView>(R.id.tvRightPad).text = getString(R.string.finish)
            // In edit mode the bottom button turns into the delete action, which
            // bindClickListeners routes to showDeleteConfirm.
            findViewById<Button>(R.id.btn_to_add_food_type).setText(R.string.delete)
        } else {
            findViewById<TextView>(R.id.tvTitlePad).text = intent.getStringExtra("title")
            findViewById<TextView>(R.id.tvRightPad).text = getString(R.string.edit)
            findViewById<Button>(R.id.btn_to_add_food_type).setText(R.string.to_add_food_type)
        }

    }


    private fun bindClickListeners() {

        findViewById<ImageView>(R.id.ivBackImg).setOnClickAction {
            finish()
        }

        findViewById<TextView>(R.id.tvRightPad).setOnClickAction {
            toggleEditMode()
        }

        findViewById<Button>(R.id.btn_to_add_food_type).setOnClickAction {
            // The same button opens the add screen in browse mode and asks for delete confirmation
            // in edit mode.
            if (!foodTypeAdapter!!.isEditMode) {
                startActivity<EditFoodTypeActivity>("title" to getString(R.string.add_food_type))
            } else {
                showDeleteConfirm()
            }
        }



    }

    override fun onResume() {
        super.onResume()
        // The list is reloaded on every resume, including after returning from
        // EditFoodTypeActivity. The check skips the load while the adapter has not yet been
        // created.
        if (foodTypeAdapter != null) {
            mPresenter.loadCategories()
        }
    }
    
    /**
     * 震动反馈
     * 长按后震动提示，提示用户可以拖动
     */
    private fun vibrate5() {
        val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(200) // 震动200ms
    }
    
    /**
     * 保存排序结果
     * 拖动结束后保存排序，只有当排序实际改变时才提交
     */
    private fun saveOrder() {
        // Ids are collected in the current adapter order, and null ids are skipped.
        val ids = ArrayList<String>(foodTypeAdapter!!.itemCount)
        for (category in foodTypeAdapter!!.data) {
            category.categoryId?.let { ids.add(it) }
        }
        
        // 判断顺序是否改变
        if (originalCategoryIds != ids) {
            val request = CategoryOrderRequest()
            request.ids = ids
            mPresenter.saveCategoryOrder(request)
        }
        // 如果顺序未改变，不做任何操作
    }

    /**
     * 显示删除确认
     */
    private fun showDeleteConfirm() {
        // With nothing selected, only a toast is shown.
        if (selectedCategories.size > 0) {

            CommonDialog.Builder(this, 2)
                .setMessage(getString(R.string.delete_confirm_title) + "\n" + getString(R.string.delete_confirm_msg))
                .setConfirmListener(object : CommonDialog.ConfirmListener {
                    override fun onConfirm(inputStr: String) {
                        // One loadCategoryGoods request is sent per selected category. Each answer
                        // arrives through showMessage, which counts them.
                        for (i in 0 until selectedCategories.size) {
                            mPresenter.loadCategoryGoods(selectedCategories[i].categoryId!!)
                        }
                    }
                })
                .create()
                .show()
        } else {
            Toast.makeText(this, R.string.selected_food_type_is_empty, Toast.LENGTH_SHORT).show()
        }
    }

    override fun showTitle(data: String) {

        // Reloads the list and sets printCopies to 2.
        mPresenter.loadCategories()
        BaseApplication.context.printCopies = 2
    }

    override fun showCategories(list: List<CategoryBean>) {
        // The counter and the selection are reset because the new list replaces all previously
        // selected items.
        deleteCount = 0
        selectedCategories.clear()
        foodTypeAdapter!!.setNewData(list)
    }

    override fun showMessage(data: String) {

        deleteCount++
        if (deleteCount == selectedCategories.size) {
            Toast.makeText(this, R.string.delete_success, Toast.LENGTH_SHORT).show()
            mPresenter.loadCategories()
        }
        BaseApplication.context.printCopies = 2
    }
}
