/*
 * Shows the flavour items of one category in a list and lets the user delete, enable or disable,
 * edit, add and reorder them. Data goes out through the injected presenter, and results come back
 * through the FormatView callbacks, which reload the list each time. Edit mode gates both the edit
 * icon and dragging. A long press records the item id order, and the drag-finish callback compares
 * it with the new order before sending anything. Each swipe action first stores its position in
 * selectedPosition, and its confirm dialog reads that position and then resets it.
 */
package com.braranor.umebiz.ui.goodManage

import android.os.Vibrator
import android.widget.Toast
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.protocol.CategoryBean
import com.braranor.baselibrary.data.protocol.FormatTypeBean
import com.braranor.baselibrary.data.protocol.FormatTypeItemBean
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.LogUtils2
import com.braranor.baselibrary.widgets.BaseRecyclerHolder
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.baselibrary.widgets.DragItemCallback
import com.braranor.umebiz.R
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.ui.goodManage.adapter.FormatItemInFoodManageAdapter
import com.braranor.umebiz.ui.goodManage.view.FormatView
import com.braranor.umebiz.ui.goodManage.factory.FormatTypePresenter
import kotlinx.android.synthetic.main.activity_manage_food_type.*
import org.jetbrains.anko.startActivity

/**
 * 管理菜品类型页面
 */
class ManageFoodFormatTypeItemActivity : BaseMvpActivity<FormatTypePresenter>(),
    FormatView {

    private var formatAdapter: FormatItemInFoodManageAdapter? = null
    private var category: CategoryBean? = null
    /**
     * Holds the last loaded bean; the edit icon does nothing until this is set by showFormatType.
     */
    private var formatType: FormatTypeBean? = null
    /**
     * Row chosen by a swipe action; -1 means none, and both confirm dialogs return early on it.
     */
    private var selectedPosition: Int = -1
    private var dragCallback: DragItemCallback? = null
    private var itemTouchHelper: ItemTouchHelper? = null
    /**
     * Item ids in the order they had when a drag began, so the order after the drop can be
     * compared with it.
     */
    private val originalIds = mutableListOf<String>()

    override fun initPresenter() {
        AppComponentImpl.provideBuilder()
            .baseModule(activityComponent)
            .appModule(RetailServiceModule())
            .build()
            .inject(this)
        // The presenter reports back to this activity, so its results land in showFormatType,
        // showTitle, showMessage or showError.
        mPresenter.view = this
    }

    override fun initView() {

        initTopBar(rlHeaderMenu)

        // When category is null the placeholder is filled with an empty string rather than the
        // text "null".
        btn_to_add_food_type.text = String.format(getString(R.string.to_add_food_format_type_item), if (category != null) category?.categoryName else "")

        formatAdapter = FormatItemInFoodManageAdapter()
        rv_food_type.layoutManager = LinearLayoutManager(this)
        rv_food_type.adapter = formatAdapter

        // 设置子项点击事件
        formatAdapter?.setOnItemChildClickListener { adapter2, view, postion ->
            formatAdapter?.closeAllSwipeItems()
            when (view.id) {
                R.id.view_delete -> {
                    selectedPosition = postion
                    showDeleteConfirm()
                }

                com.braranor.umebiz.R.id.tvStop -> {
                    LogUtils2.log(">>>>>>>>>>>>>open")
                    selectedPosition = postion
                    showToggleConfirm()
                }

                com.braranor.umebiz.R.id.iv_edit -> {
                    // Sends a copy that carries the loaded category's id and name with a one-item
                    // list holding only the tapped row, so the editor works on that single item.
                    if (formatAdapter!!.isEditMode() && formatType != null) {
                        val categoryVo = FormatTypeBean()
                        categoryVo.tasteCategoryId = formatType?.tasteCategoryId
                        categoryVo.categoryName = formatType?.categoryName
                        val list = mutableListOf<FormatTypeItemBean?>()
                        list.add(formatAdapter!!.getItem(postion))
                        categoryVo.tasteItemList = list
                        val title = getString(R.string.modify) + categoryVo.categoryName
                        startActivity<EditFoodFormatTypeItemActivity>(
                            "title" to title,
                            "data" to categoryVo
                        )
                    }
                }
            }
        }

        // 初始化拖动功能
        dragCallback = DragItemCallback(
            formatAdapter as BaseQuickAdapter<FormatTypeItemBean, BaseRecyclerHolder>,
            formatAdapter!!.isEditMode(),
            object : DragItemCallback.OnDragFinishListener {
                override fun onDragFinished() {
                    saveItemOrderIfChanged()
                }
            }
        )
        itemTouchHelper = ItemTouchHelper(dragCallback!!)
        itemTouchHelper?.attachToRecyclerView(rv_food_type)
        formatAdapter?.setOnItemLongClickListener { adapter, view, position ->
            if (formatAdapter!!.itemCount > 1 && formatAdapter!!.isEditMode()) {
                if (position >= 0 && position < formatAdapter!!.itemCount) {
                    val holder = rv_food_type.findViewHolderForAdapterPosition(position) as? BaseRecyclerHolder
                        ?: return@setOnItemLongClickListener false
                    vibrate2()
                    // The snapshot is taken before startDrag, so originalIds holds the order from
                    // before the move.
                    originalIds.clear()
                    formatAdapter!!.data.forEach {
                        originalIds.add(it?.tasteItemId!!)
                    }
                    formatAdapter?.bindViewHolder(holder, position)
                    itemTouchHelper?.startDrag(holder)
                }
            }
            // Returns false in every case, including after a drag has started.
            return@setOnItemLongClickListener false
        }


        initListeners()
    }

    /**
     * 保存排序后的顺序
     */
    private fun saveItemOrderIfChanged() {
        // Lists are compared element by element. For example, [a,b,c] dragged to [b,a,c] differs
        // and is sent, while a drop back at the starting row gives no call.
        val newIds = formatAdapter!!.data.map { it!!.tasteItemId!! }
        if (originalIds != newIds) {
            // 执行保存操作
            mPresenter.deleteFormatTypes(newIds.toMutableList())
        }
    }

    private fun vibrate2() {
        val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        // Vibrates for 200 milliseconds as feedback that the drag has started.
        vibrator.vibrate(200)
    }

    private fun showDeleteConfirm() {
        if (selectedPosition == -1) return
        val item = formatAdapter!!.getItem(selectedPosition)!!
        val title = getString(R.string.delete_food_format_type_confirm_title).format(item.tasteName)
        
        val dialog = CommonDialog.Builder(this, 2)
            .setMessage(title)
            .setConfirmListener(object : CommonDialog.ConfirmListener {
                override fun onConfirm(inputStr: String) {
                    // The id is read again through selectedPosition when the user confirms, not
                    // taken from the item captured when the dialog opened.
                    val id = formatAdapter!!.getItem(selectedPosition)!!.tasteItemId!!
                    mPresenter.loadFormatTypeName(id)
                    selectedPosition = -1
                    formatAdapter!!.closeAllSwipeItems()
                }
            })
            .setCancelListener(object : CommonDialog.CancelListener {
                override fun onCancel() {
                    // Cancelling clears the selection and closes the swipe menus, just like
                    // confirming.
                    selectedPosition = -1
                    formatAdapter!!.closeAllSwipeItems()
                }
            })
            .create()
        
        dialog.show()
    }
    
    private fun showToggleConfirm() {
        if (selectedPosition == -1) return
        val item = formatAdapter!!.getItem(selectedPosition)!!
        // The wording depends on the current state: title2 is used for an enabled item (isEnable
        // 1) and title1 for any other value.
        val title = if (item.isEnable == 1) {
            getString(R.string.delete_food_format_type_confirm_title2).format(item.tasteName)
        } else {
            getString(R.string.delete_food_format_type_confirm_title1).format(item.tasteName)
        }

        val dialog = CommonDialog.Builder(this, 2)
            .setMessage(title)
            .setConfirmListener(object : CommonDialog.ConfirmListener {
                override fun onConfirm(inputStr: String) {
                    // Sends the opposite status: 0 becomes 1, and any other value, such as 1,
                    // becomes 0. The check uses isEnable from the item captured when the dialog
                    // opened.
                    if (item.isEnable == 0) {
                        val id = formatAdapter!!.getItem(selectedPosition)!!.tasteItemId!!
                        mPresenter.setFormatTypeStatus(id, 1)
                    } else {
                        val id = formatAdapter!!.getItem(selectedPosition)!!.tasteItemId!!
                        mPresenter.setFormatTypeStatus(id, 0)
                    }
                    selectedPosition = -1
                    formatAdapter!!.closeAllSwipeItems()
                }
            })
            .setCancelListener(object : CommonDialog.CancelListener {
                override fun onCancel() {
                    selectedPosition = -1
                    formatAdapter!!.closeAllSwipeItems()
                }
            })
            .create()
        
        dialog.show()
    }

    fun initListeners() {
        ivBackImg.setOnClickAction { finish() }
        tvRightPad.setOnClickAction {
            toggleEditMode()
        }

        btn_to_add_food_type.setOnClickAction {
            val categoryVo = FormatTypeBean()
            // Requires category to be set from the intent, because the !! throws if it is absent.
            categoryVo.tasteCategoryId = category!!.tasteCategoryId
            categoryVo.categoryName = category!!.categoryName
            val title =
                String.format(getString(R.string.to_add_food_format_type_item), category!!.categoryName)
            startActivity<EditFoodFormatTypeItemActivity>("title" to title, "data" to categoryVo)
        }
    }

    private fun toggleEditMode() {
        // 切换编辑模式
        formatAdapter!!.setEditMode(!formatAdapter!!.isEditMode())
        // Dragging is switched on or off together with edit mode, so a long press outside edit
        // mode can never start a drag.
        dragCallback?.setDragEnabled(formatAdapter!!.isEditMode())

        // 更新标题栏文本
        if (formatAdapter!!.isEditMode()) {
            tvTitlePad.text = getString(R.string.edit) + category!!.categoryName
            tvRightPad.text = getString(R.string.finish)
        } else {
            // Leaving edit mode puts back the title passed in the intent.
            tvTitlePad.text = intent.getStringExtra("title")
            tvRightPad.text = getString(R.string.edit)
        }
    }

    override fun initData() {
        super.initData()
        tvTitlePad.text = intent.getStringExtra("title")
        tvRightPad.text = getString(R.string.edit)
        // The "data" extra is optional. Without it, category stays null and no list is ever
        // loaded.
        if (intent.getSerializableExtra("data") != null) category =
            intent.getSerializableExtra("data") as CategoryBean
    }

    override fun onResume() {
        super.onResume()
        // 只有在适配器已经初始化的情况下才加载数据
        if (formatAdapter != null) {
            loadFormatTypes()
        }
    }

    private fun loadFormatTypes() {
        // 确保category不为null后再加载数据
        if (category != null) {
            // The category's tasteCategoryId must be non-null or this throws.
            val id = category?.tasteCategoryId!!
            mPresenter.loadFormatType(id)
        }
    }

    override fun showFormatType(bean: FormatTypeBean) {
        formatType = bean
        // Replaces all rows with the server's list, which also drops any local order that was not
        // saved.
        formatAdapter?.setNewData(bean.tasteItemList)
        formatAdapter?.closeAllSwipeItems()
    }

    override fun showTitle(data: String) {
        // A toast reports the deletion, then the list reloads from the server.
        Toast.makeText(this, R.string.delete_success, Toast.LENGTH_SHORT).show()
        loadFormatTypes()
        // Every result callback sets this shared application value to 2.
        BaseApplication.context.printCopies = 2
    }

    override fun showMessage(data: String) {
        // The list is reloaded whatever the message says.
        loadFormatTypes()
        BaseApplication.context.printCopies = 2
    }

    override fun showError(t: String) {
        // Errors also trigger a reload, so the list shows the server state again, for example
        // after a failed reorder.
        loadFormatTypes()
        BaseApplication.context.printCopies = 2
    }


    override val layoutId: Int get() {
        // The same layout is used as the food type management screen.
        return R.layout.activity_manage_food_type
    }

}
