/*
 * Shows a paged list of class items and lets the user add, rename and delete them, and either pick
 * one (choose mode) or drag items to reorder them. User actions go through dialogs to the
 * presenter, and the presenter answers through the ClassListView callbacks at the end of the
 * class. Those callbacks reset the paging and selection fields and reload or refresh the list. The
 * fields page, selectedClass and selectedPosition, plus rvClassList.tag, carry state between the
 * listeners and the callbacks.
 */
package com.braranor.goodscenter.ui.activity

import com.braranor.goodscenter.convert.service.GoodsServiceCaster
import com.braranor.goodscenter.injection.component.GoodsCenterComponent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.baselibrary.widgets.DividerItemDecoration
import com.braranor.baselibrary.widgets.HeaderBarForPad
import com.braranor.baselibrary.widgets.adapter.DragItemTouchCallback
import com.braranor.goodscenter.R
import com.braranor.goodscenter.data.protocol.ClassItemBean
import com.braranor.goodscenter.data.protocol.ClassListBean
import com.braranor.goodscenter.data.protocol.ClassReq
import com.braranor.goodscenter.presenter.ClassPresenter
import com.braranor.goodscenter.component.ClassListView
import com.braranor.goodscenter.ui.adapter.ManageClassAdapter
import kotlinx.android.synthetic.main.activity_manage_class.*
import java.io.Serializable

class ManageClassActivity : BaseMvpActivity<ClassPresenter>(), ClassListView {

    /**
     * Set on every child click so the dialog callbacks can read it when confirmed. showClassEmpty
     * uses it to find the row to refresh, and showClassLoading clears it.
     */
    private var selectedClass: ClassItemBean? = null
    private lateinit var adapter: ManageClassAdapter
    private var isChooseMode: Boolean = false
    /**
     * One-based page requested from the presenter; add and delete success set it back to 1 so the
     * list reloads from the start.
     */
    private var page = 1
    /**
     * Adapter position where a drag began, recorded on long press and compared with the drop
     * position in onItemDragEnd; reset to 0 after use.
     */
    var selectedPosition = 0
    override fun initPresenter() {
        GoodsCenterComponent.builder()
            .baseComponent(activityComponent)
            .goodsModule(GoodsServiceCaster())
            .build()
            .inject(this)
        // Must run after inject(this), since it dereferences the injected presenter.
        mPresenter.view = this

    }

    override val layoutId: Int get() = R.layout.activity_manage_class

    override fun initView() {
        initTopBar(headerBar)
        headerBar.setRightOnclick(object : HeaderBarForPad.OnRightClickListener {
            override fun onClick() {
                CommonDialog.Builder(this@ManageClassActivity, 3)
                    .setTitle(getString(R.string.add_new_class_name))
                    .setHint(getString(R.string.input_class_name))
                    .setConfirmListener(object : CommonDialog.ConfirmListener {
                        override fun onConfirm(inputStr: String) {

                            // On success the presenter calls hideClassLoading, which reloads page
                            // 1.
                            mPresenter.addClass(inputStr)

                        }

                    })
                    .create()
                    .show()
            }

        })

        // This flag selects the adapter mode, the title, and whether rows are pickable (click) or
        // reorderable (drag).
        isChooseMode = intent.getBooleanExtra("KEY_For_SELECT", false)
        adapter = ManageClassAdapter(isChooseMode)
        rvClassList.layoutManager = LinearLayoutManager(this)
        rvClassList.adapter = adapter
        rvClassList.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL, false).apply {
            setDivider(ContextCompat.getDrawable(this@ManageClassActivity, R.drawable.custom_divider)!!)
        })

        adapter.setEmptyView(R.layout.layout_empty_for_class, rvClassList)
        adapter.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {

                // Stored here rather than captured, so the rename and delete dialogs act on the
                // row last tapped.
                selectedClass = this@ManageClassActivity.adapter.getItem(position)!! as ClassItemBean
                when (view!!.id) {
                    R.id.tvRename -> {
                        CommonDialog.Builder(this@ManageClassActivity, 3)
                            .setTitle(getString(R.string.class_name_tip))
                            .setHint(getString(R.string.rename_class_name))
                            .setConfirmListener(object : CommonDialog.ConfirmListener {
                                override fun onConfirm(inputStr: String) {

                                    // The current sortNum is sent unchanged so a rename does not
                                    // move the item; the `!!` throws if sortNum is null.
                                    val classReq =
                                        ClassReq(selectedClass?.id.toString(), inputStr, selectedClass?.sortNum!!)

                                    //修改item名称
                                    selectedClass?.name = inputStr

                                    // The local name is already changed before the request, and
                                    // showClassEmpty later redraws that row.
                                    mPresenter.submitClass(classReq)

                                }

                            }).create().show()

                    }
                    R.id.tvDelete -> {
                        CommonDialog.Builder(this@ManageClassActivity, 2)
                            .setMessage(getString(R.string.sure_delete_class))
                            .setConfirmListener(object : CommonDialog.ConfirmListener {
                                override fun onConfirm(inputStr: String) {
                                    // On success the presenter calls showClassLoading, which
                                    // reloads the list from page 1.
                                    mPresenter.removeClass(selectedClass?.id.toString())
                                }

                            })
                            .create()
                            .show()
                    }
                }
            }

        }
        adapter.setOnLoadMoreListener({

            // rvClassList.tag holds the size of the last page received in showClassList. Only a
            // tag of exactly 20 requests the next page: a tag of 20 after page 1 loads page 2,
            // while a tag of 7 ends loading.
            if (rvClassList.tag == 20)
                mPresenter.loadClasses(++page)
            else
                adapter.loadMoreEnd()

        }, rvClassList)

        if (isChooseMode) {
            headerBar.setTitle(getString(R.string.choose_class1))
            adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                    var intent = Intent()
                    intent.putExtra("KEY_CHOOSED_CLASS", this@ManageClassActivity.adapter.getItem(position) as Serializable?)
                    // The chosen item is returned as a Serializable extra together with result
                    // code 232.
                    setResult(232, intent)
                    this@ManageClassActivity.finish()
                }

            })
        } else {
            // DragItemTouchCallback needs the adapter typed with ClassItemBean.
            val adap = adapter as BaseQuickAdapter<ClassItemBean, BaseViewHolder>
            // Declared null before the long-click listener that uses it; it is assigned near the
            // end of this branch, so it is set before any long press can happen.
            var itemTouchHelper: ItemTouchHelper? = null

            adapter.setOnItemLongClickListener(object : BaseQuickAdapter.OnItemLongClickListener {
                override fun onItemLongClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int): Boolean {
                    // A drag starts only with at least two items and a position inside the list.
                    // The listener always returns false.
                    if (adapter!!.itemCount>1&&position>=0&&position<adapter.itemCount) {
                        val holder =
                            rvClassList.findViewHolderForAdapterPosition(position) as? BaseViewHolder ?: return false
                        vibrateDevice()
                        adapter.bindViewHolder(holder, position)
                        itemTouchHelper?.startDrag(holder)
                        selectedPosition = position
                    }
                    return false
                }

            })

            val dragCallback = DragItemTouchCallback(adap, true, object : DragItemTouchCallback.ItemDragListener {
                override fun onItemDragEnd(toPosition: Int) {

                    // The moved item is given the sortNum of a neighbour at its new place.
                    // Dragging up from 5 to 2 uses index 3, the item below it. Dragging down from
                    // 1 to 4 uses index 3, the item above it. If the start and drop positions are
                    // equal, index 0 is used.
                    val item = adapter.getItem(toPosition) as ClassItemBean?
                    if (item != null) {

                        // 取拖动终点相邻项的排序号作为新的排序号
                        val index =
                            if (selectedPosition > toPosition) if (toPosition + 1 >= adapter.data.size) adapter.data.size - 1 else toPosition + 1
                            else if (selectedPosition < toPosition) if (toPosition - 1 >= adapter.data.size) adapter.data.size - 2 else toPosition - 1
                            else 0

                        // The `!!` on name throws if the dropped item has no name.
                        val req = com.braranor.goodscenter.data.protocol.ClassReq(item.id.toString(), item.name!!, (adapter.getItem(index) as ClassItemBean).sortNum)
                        mPresenter.submitClass(req)
                        selectedPosition = 0
                    }
                }

            })
            itemTouchHelper = ItemTouchHelper(dragCallback).apply {
                attachToRecyclerView(rvClassList)
            }

        }

    }

    /**
     * On API 26 and later this makes a 200 ms one-shot vibration at amplitude 100; older versions
     * use the plain duration overload.
     */
    private fun vibrateDevice() {

        (getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).run {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                vibrate(VibrationEffect.createOneShot(200, 100))
            else
                vibrate(200)
        }
    }

    override fun initData() {
        super.initData()
        // page is still 1 here, so the first request loads the first page.
        mPresenter.loadClasses(page)
    }

    /**
     * Page 1 replaces the data, and a null or empty list shows the empty view and sets the tag to
     * 0. Later pages append their items and store their size in the tag, while a null list ends
     * loading. An empty non-null later page sets the tag to 0, so the next load-more trigger calls
     * loadMoreEnd.
     */
    override fun showClassList(bean: ClassListBean) {
        if (page == 1) {
            if (bean.list != null && bean.list!!.size > 0) {
                rvClassList.tag = bean.list!!.size
                adapter.setNewData(bean.list)
            } else {
                rvClassList.tag = 0
                adapter.setNewData(null)
            }
        } else {
            if (bean.list != null) {
                rvClassList.tag = bean.list!!.size
                adapter.addData(bean.list!!)
                adapter.loadMoreComplete()
            } else {
                rvClassList.tag = 0
                adapter.loadMoreEnd()
            }
        }


    }

    /**
     * Shows the modify-success message, clears the drag start and redraws only the selected row
     * instead of reloading.
     */
    override fun showClassEmpty() {
        Toast.makeText(this, R.string.modify_success, Toast.LENGTH_SHORT).show()
        selectedPosition = 0
        adapter.notifyItemChanged(adapter.data.indexOf(selectedClass))
    }

    /**
     * Shows the delete-success message, drops the now-removed selection and reloads from page 1.
     */
    override fun showClassLoading() {
        Toast.makeText(this, R.string.delete_success, Toast.LENGTH_SHORT).show()
        selectedClass = null
        page = 1
        selectedPosition = 0
        mPresenter.loadClasses(page)
    }

    /**
     * Shows the add-success message and reloads from page 1 so the new class appears in server
     * order.
     */
    override fun hideClassLoading() {
        Toast.makeText(this, R.string.add_success, Toast.LENGTH_SHORT).show()
        page = 1
        selectedPosition = 0
        mPresenter.loadClasses(page)
    }

}
