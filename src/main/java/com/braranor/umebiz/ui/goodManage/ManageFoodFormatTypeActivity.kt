/*
 * Shows a list of categories that can be reordered, deleted and opened. The presenter loads the
 * list each time the screen resumes, and showCategories puts it into the adapter. To delete, the
 * user confirms a dialog; the chosen category is remembered, the presenter deletes it, and
 * showTitle reloads the list. To reorder, the user long-presses a row in edit mode, which records
 * the current id order and starts a drag; when the drag ends, saveOrderIfChanged sends the new
 * order to the presenter only if it differs.
 */
package com.braranor.umebiz.ui.goodManage

import android.content.Context
import android.os.Vibrator
import android.widget.Toast
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.CategoryBean
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.widgets.BaseRecyclerHolder
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.baselibrary.widgets.DragItemCallback
import com.braranor.umebiz.R
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.ui.goodManage.adapter.ManageFoodFormatTypeAdapter
import com.braranor.umebiz.ui.goodManage.factory.CategoryManagePresenter
import com.braranor.umebiz.ui.goodManage.view.CategoryNameView
import kotlinx.android.synthetic.main.activity_manage_food_type.*
import org.jetbrains.anko.startActivity

class ManageFoodFormatTypeActivity : BaseMvpActivity<CategoryManagePresenter>(), CategoryNameView {

    private var adapter: ManageFoodFormatTypeAdapter? = null
    private var editHelper: DragItemCallback? = null
    private var itemTouchHelper: ItemTouchHelper? = null
    /**
     * Holds the category sent for deletion until the next list arrives, so showCategories can drop
     * it if the server still returns it.
     */
    private var selectedCategory: CategoryBean? = null
    /**
     * A value of -1 means no row is waiting for delete confirmation; showDeleteConfirm does
     * nothing while it is -1.
     */
    private var selectedPosition: Int = -1

    // Category ids in the order they had before a drag started
    private val originalCategoryIds: MutableList<String> = mutableListOf()

    override fun initPresenter() {
        AppComponentImpl.provideBuilder()
            .baseModule(activityComponent)
            .appModule(RetailServiceModule())
            .build().inject(this)
        // The view is set after injection so the presenter's callbacks reach this activity.
        mPresenter.view = this
    }

    override fun initView() {
        initTopBar(rlHeaderMenu)
        initListeners()
    }

    fun initListeners() {
        ivBackImg.setOnClickAction {
            finish()
        }
        tvRightPad.setOnClickAction {
            toggleEditMode()
        }
        btn_to_add_food_type.setOnClickAction {
            startActivity<EditFoodFormatTypeActivity>("title" to getString(R.string.add_food_format_type))
        }
    }

    /**
     * Flips the adapter's mode first, then sets dragging and the header texts from the new mode.
     * Leaving edit mode restores the title passed in through the intent.
     */
    private fun toggleEditMode() {
        adapter?.apply {
            setEditMode(!isEditMode())
        }
        editHelper?.setDragEnabled(adapter!!.isEditMode())
        if (adapter!!.isEditMode()) {
            tvTitlePad.text = getString(R.string.edit_food_format_type)
            tvRightPad.text = getString(R.string.finish)
        } else {
            tvTitlePad.text = intent.getStringExtra("title")
            tvRightPad.text = getString(R.string.edit)
        }
    }

    override fun initData() {
        super.initData()
        tvTitlePad.text = intent.getStringExtra("title")
        tvRightPad.text = getString(R.string.edit)
        btn_to_add_food_type.setText(R.string.add_food_format_type)
        adapter = ManageFoodFormatTypeAdapter()
        rv_food_type.layoutManager = LinearLayoutManager(this)
        rv_food_type.adapter = adapter
        // Clicks are handled on the item's child views
        adapter?.setOnItemClickListener { _, _, _ ->
        }
        // Every child click clears the old selection and highlights the pressed row. The delete
        // view opens the confirm dialog. The content view opens the editor in edit mode, and
        // otherwise opens the item list.
        adapter?.setOnItemChildClickListener { _, view, position ->
            adapter!!.unSelectAll()
            adapter!!.selectPosition(position)
            if (view.id == R.id.view_delete) {
                selectedPosition = position
                showDeleteConfirm()
            } else if (view.id == com.braranor.provide.R.id.view_content) {
                if (adapter!!.isEditMode()) {
                    startActivity<EditFoodFormatTypeActivity>(
                        "title" to getString(R.string.modify_food_format_type),
                        "data" to adapter!!.data[position]
                    )
                } else {
                    // Default rows do not open an item list.
                    if (!adapter!!.isDefault(position)) {
                        val content =
                            String.format(
                                getString(R.string.format_type_item_list_title),
                                (adapter!!.data[position] as CategoryBean).categoryName
                            )
                        startActivity<ManageFoodFormatTypeItemActivity>(
                            "title" to content,
                            "data" to adapter!!.data[position]
                        )
                    }
                }

            }
        }
        // The callback starts with the adapter's current edit mode; toggleEditMode keeps it in
        // sync afterwards.
        editHelper = DragItemCallback(adapter, adapter!!.isEditMode(), object : DragItemCallback.OnDragFinishListener {
            override fun onDragFinished() {
                saveOrderIfChanged()
            }
        })
        adapter?.setOnItemLongClickListener { _, _, position ->
            if (adapter!!.itemCount > 1) {
                if (adapter!!.isEditMode() && position >= 0 && position < adapter!!.itemCount) {
                    // The attached holder of the pressed position is what startDrag moves.
                    val viewHolder = rv_food_type.findViewHolderForAdapterPosition(position) as? BaseRecyclerHolder
                        ?: return@setOnItemLongClickListener false
                    vibrateDevice()

                    // Records the order before the drag so saveOrderIfChanged can compare against
                    // it. Each category must have a non-null tasteCategoryId.
                    originalCategoryIds.clear()
                    for (categoryBean in adapter!!.data) {
                        originalCategoryIds.add(categoryBean.tasteCategoryId!!)
                    }

                    adapter!!.bindViewHolder(viewHolder, position)
                    itemTouchHelper?.startDrag(viewHolder)
                }
            }
            // Returning false reports the long press as not handled, including after a drag
            // starts.
            false
        }
        // Created only after editHelper exists; attaching it lets the RecyclerView pass touch
        // events to the drag callback.
        itemTouchHelper = ItemTouchHelper(editHelper!!)
        itemTouchHelper?.attachToRecyclerView(rv_food_type)
    }

    private fun showDeleteConfirm() {
        if (selectedPosition == -1) {
            return
        }
        val builder = CommonDialog.Builder(this, 2)
        val content =  String.format(getString(R.string.delete_food_format_type_confirm_title),
            adapter!!.getItem(selectedPosition)!!.categoryName)
        builder.setMessage(content)
            .setConfirmListener(object : CommonDialog.ConfirmListener {
                override fun onConfirm(inputStr: String) {
                    // The item is read again at confirm time and stored before the request, so the
                    // list refresh can find it.
                    selectedCategory = adapter!!.getItem(selectedPosition)
                    mPresenter.deleteCategory(adapter!!.getItem(selectedPosition)!!.tasteCategoryId!!)
                    // Resetting the position here and in onCancel keeps a later dialog from acting
                    // on an old row.
                    selectedPosition = -1
                    adapter!!.unSelectAll()
                }
            }).setCancelListener(object : CommonDialog.CancelListener {
                override fun onCancel() {
                    selectedPosition = -1
                    adapter!!.unSelectAll()
                }
            }).create().show()
    }

    private fun vibrateDevice() {
        val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // Gives a 200 ms pulse as feedback that the drag has started.
        vibrator.vibrate(200)
    }

    /**
     * Used as the delete-success callback: shows a toast, then reloads so the list matches the
     * server.
     */
    override fun showTitle(data: String) {
        val toast = Toast.makeText(this, R.string.delete_success, Toast.LENGTH_SHORT)
        toast.show()
        mPresenter.loadCategoryList()
    }

    override val layoutId: Int get() {
        return R.layout.activity_manage_food_type
    }

    private fun saveOrderIfChanged() {
        // The lists are compared element by element. For example, [a, b, c] dragged to [c, a, b]
        // is different and gets sent. Dropping c back in place leaves them equal, so nothing is
        // sent.
        val currentIds = adapter!!.data.map { it.tasteCategoryId!! }
        if (originalCategoryIds != currentIds) {
            mPresenter.deleteCategories(currentIds.toMutableList())
        }
    }

    /**
     * Replaces all rows, then removes the deleted category if the new list still holds an equal
     * item. For example, if deletion left [x, y] with y selected, deletePos is 1, so y is removed
     * and row 1 is notified. If it is not found, deletePos is -1 and nothing is removed.
     */
    override fun showCategories(list: List<CategoryBean>) {
        adapter!!.setNewData(list)
        val deletePos = adapter!!.data.indexOf(selectedCategory)
        selectedCategory?.takeIf {
            deletePos >= 0
        }?.also {
            adapter!!.data.remove(it)
            adapter!!.notifyItemRemoved(deletePos)
        }
        // Cleared so a later reload does not remove the item again.
        selectedCategory = null
        adapter!!.unSelectAll()
    }

    /**
     * Callback for a successful modify: shows a toast and reloads the list.
     */
    override fun showMessage(data: String) {
        val toast = Toast.makeText(this, R.string.modify_success, Toast.LENGTH_SHORT)
        toast.show()
        mPresenter.loadCategoryList()
    }

    /**
     * The adapter exists only after initData, so the list reloads on every resume once the view is
     * set up. This includes returning from the edit or item screens.
     */
    override fun onResume() {
        super.onResume()
        if (adapter != null) {
            mPresenter.loadCategoryList()
        }
    }
}
