/*
 * Shows the unit list in a RecyclerView and lets the user add, rename, delete and drag-reorder
 * units, or pick one and return it to the caller. Setup runs in order: initPresenter injects the
 * presenter and attaches this view, initView wires the header, adapter, dialogs and mode-specific
 * handlers, and initData asks the presenter to load units, which come back through showUnits. The
 * intent extra "KEY_For_SELECT" chooses between select mode and manage mode. The unitInfo field
 * carries the tapped row from the click handler into the delete and rename dialog callbacks.
 */
package com.braranor.goodscenter.ui.activity

import com.braranor.baselibrary.widgets.HeaderBarForPad
import com.braranor.goodscenter.injection.component.GoodsCenterComponent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager

import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.baselibrary.widgets.DividerItemDecoration
import com.braranor.baselibrary.widgets.adapter.DragItemTouchCallback
import com.braranor.goodscenter.R
import com.braranor.goodscenter.data.protocol.UnitInfo
import com.braranor.goodscenter.data.protocol.UnitReq
import com.braranor.goodscenter.convert.service.GoodsServiceCaster
import com.braranor.goodscenter.presenter.UnitPresenter
import com.braranor.goodscenter.component.UnitView
import com.braranor.goodscenter.ui.adapter.ManageUnitAdapter

import kotlinx.android.synthetic.main.activity_manage_shop.*

import java.io.Serializable

class ManageUnitActivity : BaseMvpActivity<UnitPresenter>(), UnitView {
    // 单位信息列表
    private lateinit var manageUnitAdapter: ManageUnitAdapter
    // 记录当前操作的单位信息
    private lateinit var unitInfo: UnitInfo
    // 选择模式: true：选择，false：管理
    private var selectMode = false

    /**
     * Injection fills mPresenter, so it must run before the presenter's view is set on the next
     * statement.
     */
    override fun initPresenter() {
        GoodsCenterComponent.builder()
            .baseComponent(activityComponent)
            .goodsModule(GoodsServiceCaster())
            .build()
            .inject(this)
        // Presenter results reach this activity through the UnitView callbacks.
        mPresenter.view = this
    }

    override val layoutId = R.layout.activity_manage_shop

    override fun initView() {
        initTopBar(headerBar)
        headerBar.setTitle(getString(R.string.manage_unit))
        headerBar.setTitle(getString(R.string.add_unit))
        headerBar.setRightTextAndListener(getString(R.string.add_unit), object : HeaderBarForPad.OnRightClickListener { override fun onClick() {
            // 弹窗输入新增单位名称
            CommonDialog.Builder(this@ManageUnitActivity, 3)
                .setTitle(getString(R.string.unit_name_tip))
                .setHint(getString(R.string.input_added_unit_name))
                .setConfirmListener(object : CommonDialog.ConfirmListener {
                    override fun onConfirm(inputStr: String) {
                        //新增单位
                        mPresenter.addUnit(UnitReq("", inputStr, 0))
                    }
                }).create().show()
        } })
        btAddInfo.visibility = View.GONE

        //单位选择模式
        selectMode = intent.getBooleanExtra("KEY_For_SELECT", false)
        // The adapter gets the mode at construction, so the mode must be read before this line.
        manageUnitAdapter = ManageUnitAdapter(selectMode)
        rvInfoList.layoutManager = LinearLayoutManager(this)
        rvInfoList.adapter = manageUnitAdapter
        val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL, false)
        // The !! throws if the divider drawable cannot be resolved.
        dividerItemDecoration.setDivider(ContextCompat.getDrawable(this, R.drawable.custom_divider)!!)
        rvInfoList.addItemDecoration(dividerItemDecoration)

        // This layout shows whenever the adapter holds no items.
        manageUnitAdapter.setEmptyView(R.layout.layout_empty_for_units, rvInfoList)

        manageUnitAdapter.setOnItemChildClickListener { baseQuickAdapter, view, position ->
            unitInfo = manageUnitAdapter.getItem(position)!! as UnitInfo
            when (view.id) {
                R.id.tvDelete -> {     //删除
                    CommonDialog.Builder(this@ManageUnitActivity, 2)
                            .setMessage(getString(R.string.sure_delete_unit))
                            .setConfirmListener(object : CommonDialog.ConfirmListener {
                                override fun onConfirm(inputStr: String) {
                                    //删除
                                    mPresenter.deleteUnit(unitInfo.unitId)
                                }
                            }).create().show()
                }
                R.id.tvRename -> {     //重命名
                    CommonDialog.Builder(this@ManageUnitActivity, 3)
                            .setTitle(getString(R.string.unit_name_tip))
                            .setHint(getString(R.string.rename_unit_name))
                            .setConfirmListener(object : CommonDialog.ConfirmListener {
                                override fun onConfirm(inputStr: String) {
                                    //重命名单位名称
                                    mPresenter.updateUnit(unitInfo.unitId, UnitReq(unitInfo.unitId, inputStr, position + 1))
                                }
                            }).create().show()
                }
            }
        }

        if (selectMode) {
            //选择模式
            headerBar.setTitle(getString(R.string.choose_unit1))
            btAddInfo.visibility = View.GONE
            manageUnitAdapter.setOnItemClickListener { adapter, view, position ->
                val intent = Intent()
                // The item is passed as Serializable?, so a missing item travels as null.
                intent.putExtra("KEY_CHOOSED_UNIT", manageUnitAdapter.getItem(position) as Serializable?)
                // The caller receives result code 214 with the chosen unit under
                // "KEY_CHOOSED_UNIT", and the activity then closes.
                this@ManageUnitActivity.setResult(214, intent)
                finish()
            }
        } else {
            val itemDragAndSwipeCallback = DragItemTouchCallback(manageUnitAdapter, true,
                    object : DragItemTouchCallback.ItemDragListener {
                        // This runs with the row's final position after a drag. Only that row's
                        // unit is sent, keeping its name, with position + 1 as its new order. For
                        // example, a row dropped at position 2 sends 3.
                        override fun onItemDragEnd(position: Int) {
                            val unitInfo = manageUnitAdapter.getItem(position) as UnitInfo?
                            unitInfo?.let {
                                mPresenter.updateUnit(unitInfo.unitId, UnitReq(unitInfo.unitId, unitInfo.unitName, position + 1))
                            }
                        }
                    }
            )
            val itemTouchHelper = ItemTouchHelper(itemDragAndSwipeCallback)
            itemTouchHelper.attachToRecyclerView(rvInfoList)
            manageUnitAdapter.setOnItemLongClickListener { adapter, view, position ->
                if (manageUnitAdapter.itemCount > 1) {
                    if (position >= 0 && position < manageUnitAdapter.itemCount) {
                        // Drag starts from the pressed row's own holder, with a vibration as
                        // feedback.
                        val v = rvInfoList.findViewHolderForAdapterPosition(position) as? com.chad.library.adapter.base.BaseViewHolder
                        // The holder is null when the row is not currently laid out, and in that
                        // case no drag starts.
                        if (v != null) {
                            vibrate()
                            manageUnitAdapter.bindViewHolder(v, position)
                            itemTouchHelper.startDrag(v)
                        }
                    }
                }
                // Returning false reports the long click as not consumed.
                false
            }
        }
    }

    //震动
    private fun vibrate() {
        //获得震动服务
        val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        //震动200ms
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 the vibration is a one-shot of 200 ms at amplitude 100, on the 1 to 255
            // scale.
            vibrator.vibrate(VibrationEffect.createOneShot(200, 100))
        } else {
            // Before API 26 only the duration can be given.
            vibrator.vibrate(200)
        }
    }

    override fun initData() {
        // The units arrive asynchronously through showUnits.
        mPresenter.loadUnits()
    }

    override fun showUnits(unitList: List<UnitInfo>) {
        // setNewData replaces the whole list, so an empty result brings up the empty-units layout.
        manageUnitAdapter.setNewData(unitList)
    }

    override fun showUnitEmpty() {
        mPresenter.loadUnits()
    }

    override fun showUnitLoading() {
        mPresenter.loadUnits()
    }

    override fun hideUnitLoading() {
        mPresenter.loadUnits()
    }
}
