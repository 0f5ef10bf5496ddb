/*
 * Lists the tables of one partition and lets the user add, edit, delete, enable or disable, and
 * reorder them. initData reads the title and partition id from the intent, onResume asks the
 * presenter for that partition's tables, and showOrderTables puts them into the adapter. The right
 * header button toggles the adapter's select mode. In that mode rows can be ticked, dragged after
 * a long press, and deleted in a batch; outside it, a row tap opens EditTableActivity. The
 * showError, showTableError and showTableMessage callbacks each reload the list, so the adapter
 * always reflects the server state.
 */
package com.braranor.umebiz.ui.setting

import android.os.Vibrator
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.protocol.OrderTableInfo
import com.braranor.baselibrary.data.protocol.TableRequest
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.widgets.BaseRecyclerHolder
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.baselibrary.widgets.DragItemCallback
import com.braranor.umebiz.R
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.presenter.TablePresenter2
import com.braranor.umebiz.view.TableView
import com.braranor.umebiz.ui.adapter.TableManageAdapter
import kotlinx.android.synthetic.main.activity_manage_qrcode.*
import org.jetbrains.anko.startActivity

class TableManageActivity : BaseMvpActivity<TablePresenter2>(), TableView {
    private var adapter: TableManageAdapter? = null

    // 获取拖动&&选择辅助
    private var selectionHelper: DragItemCallback? = null

    /**
     * Drives drags for rv_qrcode using selectionHelper. The long-click listener starts drags on it
     * by hand.
     */
    private var itemTouchHelper: ItemTouchHelper? = null


    // 保存点击的position
    private var selectedPosition = -1

    // 拖动前的桌台顺序，用于判断排序是否发生改变
    private val selectedIds = mutableListOf<String>()
    //分区id
    var partitionId:String?=null
        /**
         * Comes from the intent extra "data" in initData. Later code force-unwraps it in onResume,
         * in the add button and in every reload, so the activity must be started with that extra.
         */
        private set
    override fun initPresenter() {
        AppComponentImpl.provideBuilder()
            .baseModule(activityComponent)
            .appModule(RetailServiceModule())
            .build()
            .inject(this)
        // The presenter field is filled only by inject, so the view can be attached only after the
        // component is built.
        mPresenter.view = this
    }

    override fun initView() {
        initTopBar(findViewById(R.id.rlHeaderMenu))
        btn_to_add_qrcode_display.visibility = View.GONE
        adapter = TableManageAdapter()
        rv_qrcode.layoutManager = LinearLayoutManager(this)
        rv_qrcode.adapter = adapter
        // The callback receives the select-mode flag as it is at creation time.
        // toggleSelectionMode later keeps dragging in step through setDragEnabled. When a drag
        // ends, the new order is compared with the snapshot.
        selectionHelper = DragItemCallback(adapter,adapter!!.isSelectMode,object :DragItemCallback.OnDragFinishListener{
            override fun onDragFinished() {
                submitIfChanged()
            }
        })
        itemTouchHelper = ItemTouchHelper(selectionHelper!!)
        itemTouchHelper?.attachToRecyclerView(rv_qrcode)

        initListeners()

    }

    /**
     * Compares item order, not content. For example, a snapshot of [a,b,c] and a current order of
     * [b,a,c] are unequal, so the full new id order goes to the presenter's deleteTables. A drag
     * that drops an item back in place sends nothing.
     */
    private fun submitIfChanged() {
        val newIds = mutableListOf<String>()
        for (table in adapter!!.data) {
            newIds.add(table.tableId)
        }

        if (selectedIds != newIds) {
            mPresenter.deleteTables(newIds)
        }
    }

    private fun initListeners() {
        //返回
        ivBackImg.setOnClickAction {
            finish()
        }

        //切换编辑模式或完成
        tvRightPad.setOnClickAction {
            toggleSelectionMode()
        }

        adapter?.setOnItemChildClickListener { _, view, i ->
            when (view.id) {
                //删除
                R.id.view_delete ->{
                    // Take-out tables, recognised by their table code, cannot be deleted from
                    // here; the user only gets a toast.
                    if(!BaseApplication.context.isTakeOutTable(adapter!!.getItem(i)!!.tableCode)){
                        // Stored so the dialog's confirm and cancel handlers know which row the
                        // dialog was opened for.
                        selectedPosition = i
                        showSingleDeleteDialog()
                    }else{
                        Toast.makeText(this@TableManageActivity,R.string.delete_un_support,Toast.LENGTH_SHORT).show()
                    }

                }

                //编辑
                com.braranor.provide.R.id.view_content ->{
                    // The same take-out check blocks both editing and selecting these rows.
                    if(!BaseApplication.context.isTakeOutTable(adapter!!.getItem(i)!!.tableCode)){
                        if (this@TableManageActivity.adapter!!.isSelectMode) {
                            // 编辑模式，选中或取消选中
                            adapter!!.data[i].selected = !adapter!!.data[i].selected
                            this@TableManageActivity.adapter!!.notifyItemChanged(i)
                        } else {
                            // 非编辑模式，进入桌码编辑界面
                            startActivity<EditTableActivity>("title" to getString(R.string.edit_desktop),"data" to adapter!!.data[i])

                        }
                    }else{
                        Toast.makeText(this@TableManageActivity,R.string.edit_un_support,Toast.LENGTH_SHORT).show()
                    }

                }

                R.id.ivState ->{
                    var data = adapter!!.data[i] as OrderTableInfo
                    if(data.isDisable==1){
                        // Any isDisable value other than 1 is sent as 1. The new state shows only
                        // after showTableMessage reloads the list.
                        mPresenter.updateTableStatus(data.tableId,0)
                    }else{
                        mPresenter.updateTableStatus(data.tableId,1)
                    }

                }
            }
            // Runs after every child click, whatever the branch, so no row stays swiped open.
            adapter!!.closeAllItems()
        }
        // 长按启动拖拽
        adapter!!.setOnItemChildLongClickListener(object:BaseQuickAdapter.OnItemChildLongClickListener{
            override fun onItemChildLongClick(adapter: BaseQuickAdapter<Any?, BaseViewHolder>, view: View, i: Int):Boolean {
                // Dragging is allowed only in select mode, with at least two rows and a position
                // still inside the adapter.
                if (this@TableManageActivity.adapter!!.itemCount <= 1 || !this@TableManageActivity.adapter!!.isSelectMode || i < 0 || i >= this@TableManageActivity.adapter!!.itemCount) return false
                // The holder is null when the row is not on screen, and then no drag starts.
                val holder = rv_qrcode.findViewHolderForAdapterPosition(i) as? BaseRecyclerHolder ?: return false
                vibrateDevice()
                // Records the order before the drag so that submitIfChanged can tell whether
                // anything moved.
                selectedIds.clear()
                for (table in this@TableManageActivity.adapter!!.data) {
                    selectedIds.add(table.tableId)
                }
                this@TableManageActivity.adapter!!.bindViewHolder(holder,i)
                itemTouchHelper!!.startDrag(holder)
                // Returns false even after the drag has started.
                return false
            }
        })
        //添加||删除
        btn_to_add_qrcode.setOnClickAction {
            // In select mode this button deletes the ticked rows. Otherwise it opens
            // EditTableActivity to add a table to this partition.
            if(adapter!!.isSelectMode){
                var selectData = mutableListOf<String>()
                for (table in adapter!!.data) {
                    if(table.selected){
                        selectData.add(table.tableId)
                    }

                }
                if(selectData.size>0){
                    showBatchDeleteDialog(selectData)
                }else{
                    Toast.makeText(this@TableManageActivity,R.string.selected_desktop_is_empty,Toast.LENGTH_SHORT).show()
                }
            }else{
                startActivity<EditTableActivity>("title" to getString(R.string.add_desktop),"partitionId" to partitionId!!)

            }
        }
    }

    private fun showBatchDeleteDialog(selectData: List<String>) {
        CommonDialog.Builder(this,2)
            .setMessage(String.format(getString(R.string.delete_table_confirm_title)," "))
            .setConfirmListener(object : CommonDialog.ConfirmListener {
                override fun onConfirm(inputStr: String) {
                    requestDeleteTables(selectData)
                }
            }).create().show()
    }

    private fun vibrateDevice() {
        val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(200)
    }

    private fun showSingleDeleteDialog() {
        // Guards against the dialog being opened without a row chosen.
        if (selectedPosition == -1) return
        CommonDialog.Builder(this,2)
            .setMessage(String.format(getString(R.string.delete_table_confirm_title),adapter!!.getItem(selectedPosition)!!.tableCode))
            .setConfirmListener(object : CommonDialog.ConfirmListener {
                override fun onConfirm(inputStr: String) {
                    val list = mutableListOf<String>()
                    // Reads the row again when the user confirms, so it uses the adapter's data at
                    // that moment.
                    list.add(adapter!!.getItem(selectedPosition)!!.tableId)
                    requestDeleteTables(list)
                    adapter?.closeAllItems()
                    selectedPosition = -1
                }

            })
            .setCancelListener(object : CommonDialog.CancelListener {
                override fun onCancel() {
                    adapter?.closeAllItems()
                    // Both confirm and cancel reset the saved position, so a stale index is never
                    // reused.
                    selectedPosition = -1
                }
            }).create().show()
    }

    /**
     * Used for both single and batch deletes: the ids are wrapped in a TableRequest and sent
     * through the presenter's saveTable.
     */
    private fun requestDeleteTables(list: List<String>) {
        var request = TableRequest()
        request.tableIds = list
        mPresenter.saveTable(request)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so changes made in EditTableActivity appear when the user
        // returns.
        mPresenter.loadTableOrders(partitionId!!)
    }

    private fun toggleSelectionMode() {
        adapter!!.isSelectMode = !adapter?.isSelectMode!!
        selectionHelper?.setDragEnabled(adapter?.isSelectMode!!)
        if (adapter!!.isSelectMode) {
            tvRightPad.text = getString(R.string.finish)
            btn_to_add_qrcode.setText(R.string.delete)
        } else {
            tvRightPad.text = getString(R.string.edit)
            btn_to_add_qrcode.text = getString(R.string.add_desktop)
            // Leaving select mode clears every tick, so the next time the mode is entered no rows
            // are selected.
            for (table in adapter!!.data) {
                table.selected = false
            }

        }
    }

    override fun initData() {
        super.initData()
        tvTitlePad.text = intent.getStringExtra("title")
        partitionId = intent.getStringExtra("data")
        tvRightPad.text = getString(R.string.edit)
        btn_to_add_qrcode.text = getString(R.string.add_desktop)
    }

    override val layoutId: Int get() {
        return R.layout.activity_manage_qrcode
    }

    override fun showOrderTables(data: List<OrderTableInfo>) {
        adapter?.setNewData(data)
    }

    override fun showError(data:String) {
        Toast.makeText(this,R.string.delete_success,Toast.LENGTH_SHORT).show()
        // Besides the toast, this error callback resets the application's printCopies to 1 and
        // then reloads the partition.
        BaseApplication.context.printCopies = 1
        mPresenter.loadTableOrders(partitionId!!)
    }

    override fun showTableError(data: String) {
        // Reloads without a message, so the list falls back to the server state after a failed
        // operation.
        mPresenter.loadTableOrders(partitionId!!)
    }

    override fun showTableMessage(t: String) {
        Toast.makeText(this,R.string.operate_success,Toast.LENGTH_SHORT).show()
        mPresenter.loadTableOrders(partitionId!!)
    }


}
