/*
 * A popup lets the user enter a mark number on an on-screen keypad or pick a table from a paged
 * grid filtered by area, with a segment tab switching between the two panels. Tab 0 shows the
 * keypad, and tab 1 shows the table panel and loads its area and table data each time it is
 * selected. Digit taps append to tvMarkNo, up to four characters, and the delete controls trim or
 * clear it. Confirm checks the current tab and passes either the mark number or the selected table
 * code to the registered listener, then dismisses. showAt clears the typed number each time the
 * dialog opens.
 */
package com.braranor.ordercenter.widgets

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.braranor.baselibrary.binding.onClick
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.ToastUtils
import com.braranor.baselibrary.widgets.BasePopupWindow
import com.braranor.baselibrary.widgets.pagerrecyclerview.PagerGridLayoutManager
import com.braranor.baselibrary.widgets.pagerrecyclerview.PagerGridSnapHelper
import com.braranor.ordercenter.R
import com.braranor.ordercenter.ui.catering.adapter.TableAreasAdapter
import com.braranor.ordercenter.ui.catering.adapter.TablesForPayFirstAdapter

/**
 * 选择桌码/牌号对话框
 */
class ChooseTableCodeDialog(context: Activity) : BasePopupWindow(context),
    View.OnClickListener {
    /**
     * Set through setOnclickItemListener; while it is null, skip and confirm do nothing and the
     * dialog stays open.
     */
    private var listener: OnTableCodeSelectListener? = null
    private lateinit var areasAdapter: TableAreasAdapter
    private lateinit var tablesAdapter: TablesForPayFirstAdapter

    override fun getLayoutId(): Int {
        return R.layout.dialog_choose_table_code_mark_no
    }

    /**
     * Refreshing closes the dialog instead of reloading its data.
     */
    override fun refresh() {
        dismiss()
    }

    init {
        val view = contentView

        val llBlank: View = view.findViewById(R.id.llBlank)
        // Tapping the blank area outside the panel closes the dialog without calling the listener.
        llBlank.setOnClickAction {
            dismiss()
        }

        val stlTableOrMask: SegmentTabLayout = view.findViewById(R.id.stlTableOrMask)
        // The order of the titles must match the positions tested below: 0 is the mark-number
        // keypad and 1 is the table panel.
        stlTableOrMask.setTabData(context.resources.getStringArray(R.array.code_type))

        val rvTableList: RecyclerView = view.findViewById(R.id.rvTableList)
        val rvTableAreaList: RecyclerView = view.findViewById(R.id.rvTableAreaList)
        tablesAdapter = TablesForPayFirstAdapter()
        rvTableAreaList.layoutManager = LinearLayoutManager(context)

        areasAdapter = TableAreasAdapter()
        // Selecting an area marks it and reloads the table grid filtered by that area's partition
        // id, so the table selection is rebuilt from the new data.
        areasAdapter.setOnItemClickListener { _, _, position ->
            areasAdapter.setSelectedPosition(position)
            tablesAdapter.setNewData(
                CommonUtils.getTableListByFilter(
                    0,
                    areasAdapter.getSelectedPartitionId()
                )
            )
        }
        rvTableAreaList.adapter = areasAdapter

        val manager = PagerGridLayoutManager(4, 3, PagerGridLayoutManager.VERTICAL)
        rvTableList.layoutManager = manager
        val pagerSnapHelper = PagerGridSnapHelper()
        pagerSnapHelper.attachToRecyclerView(rvTableList)
        // Only records the tapped position; getSelectedTableCode reads it when the user confirms.
        tablesAdapter.setOnItemClickListener { _, _, position ->
            tablesAdapter.setSelectedIndex(position)
        }
        rvTableList.adapter = tablesAdapter

        val tvNum0: TextView = view.findViewById(R.id.tvNum0)
        // All ten digit views share this dialog's onClick, which appends the tapped view's own
        // text.
        tvNum0.onClick(this)
        val tvNum1: TextView = view.findViewById(R.id.tvNum1)
        tvNum1.onClick(this)
        val tvNum2: TextView = view.findViewById(R.id.tvNum2)
        tvNum2.onClick(this)
        val tvNum3: TextView = view.findViewById(R.id.tvNum3)
        tvNum3.onClick(this)
        val tvNum4: TextView = view.findViewById(R.id.tvNum4)
        tvNum4.onClick(this)
        val tvNum5: TextView = view.findViewById(R.id.tvNum5)
        tvNum5.onClick(this)
        val tvNum6: TextView = view.findViewById(R.id.tvNum6)
        tvNum6.onClick(this)
        val tvNum7: TextView = view.findViewById(R.id.tvNum7)
        tvNum7.onClick(this)
        val tvNum8: TextView = view.findViewById(R.id.tvNum8)
        tvNum8.onClick(this)
        val tvNum9: TextView = view.findViewById(R.id.tvNum9)
        tvNum9.onClick(this)

        val ivDeleteOne: ImageView = view.findViewById(R.id.ivDeleteOne)
        ivDeleteOne.setOnClickAction {
            // The emptiness check prevents substring(0, -1), which would throw on empty text; for
            // example, "123" becomes "12".
            if (view.findViewById<TextView>(R.id.tvMarkNo).text.toString().isNotEmpty()) {
                view.findViewById<TextView>(R.id.tvMarkNo)
                    .text = view.findViewById<TextView>(R.id.tvMarkNo)
                    .text.toString().substring(
                        0,
                        view.findViewById<TextView>(R.id.tvMarkNo).text.toString().length - 1
                    )
            }
        }
        val ivDeleteAll: TextView = view.findViewById(R.id.ivDeleteAll)
        ivDeleteAll.setOnClickAction {
            view.findViewById<TextView>(R.id.tvMarkNo).text = ""
        }

        stlTableOrMask.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Only one panel is visible at a time: position 0 shows llMasks and position 1
                // shows llTables.
                view.findViewById<LinearLayout>(R.id.llMasks).visibility =
                    if (position == 0) View.VISIBLE else View.GONE
                view.findViewById<LinearLayout>(R.id.llTables).visibility =
                    if (position == 1) View.VISIBLE else View.GONE

                if (position == 1) {
                    // 打开桌位选择时加载桌位
                    areasAdapter.setNewData(CommonUtils.getTableAreas())
                    tablesAdapter.setNewData(
                        CommonUtils.getTableListByFilter(
                            0,
                            areasAdapter.getSelectedPartitionId()
                        )
                    )
                }
            }

            override fun onTabReselect(position: Int) {
            }
        })

        val btSkip: Button = view.findViewById(R.id.btSkip)
        btSkip.setOnClickAction {
            // onSkip runs and the dialog closes only when a listener is registered.
            listener?.let {
                it.onSkip()
                dismiss()
            }
        }
        val btConfirm: Button = view.findViewById(R.id.btConfirm)
        btConfirm.setOnClickAction {
            listener?.let {
                // The current tab decides what is confirmed; any index other than 0 takes the
                // table branch.
                val index = stlTableOrMask.currentTab
                if (index == 0) {
                    //选择牌号
                    val markNo = view.findViewById<TextView>(R.id.tvMarkNo).text.toString()
                    // An empty mark number shows a toast and keeps the dialog open; the labelled
                    // return leaves only this click lambda.
                    if (TextUtils.isEmpty(markNo)) {
                        ToastUtils.showShortToast(context.getString(R.string.pls_input_mark_no))
                        return@setOnClickAction
                    }
                    it.onMarkNoConfirmed(markNo)
                    dismiss()
                } else {
                    //选择桌号
                    val tableCode = tablesAdapter.getSelectedTableCode()
                    // If no table is selected, the user is warned and the dialog stays open, just
                    // as in the mark-number branch.
                    if (TextUtils.isEmpty(tableCode)) {
                        ToastUtils.showShortToast(context.getString(R.string.pls_select_table))
                        return@setOnClickAction
                    }
                    it.onTableConfirmed(tableCode)
                    dismiss()
                }
            }
        }
    }

    override fun onClick(v: View) {
        // Caps the mark number at four characters: once it reads "1234", further digit taps are
        // ignored. The cast relies on every view registered with this listener being a TextView.
        if (contentView.findViewById<TextView>(R.id.tvMarkNo).text.length < 4) {
            contentView.findViewById<TextView>(R.id.tvMarkNo).append((v as TextView).text.toString())
        }
    }

    fun showAt(attachView: View, gravity: Int) {
        super.showAtBottomLeft(attachView, gravity)
        // The number is cleared after showing, so each opening starts empty, while the tab, area
        // and table selections are kept.
        contentView.findViewById<TextView>(R.id.tvMarkNo).text = ""
    }

    /**
     * 设置桌号/牌号选择监听
     */
    fun setOnclickItemListener(onClickItemListener: OnTableCodeSelectListener) {
        // Replaces any earlier listener; only one can be registered.
        listener = onClickItemListener
    }

    /**
     * On a skip or confirm, exactly one of these is called, and the dialog is then dismissed.
     */
    interface OnTableCodeSelectListener {
        fun onSkip()

        fun onTableConfirmed(code: String)

        fun onMarkNoConfirmed(markNo: String)
    }
}
