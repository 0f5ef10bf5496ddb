/*
 * Lets the user choose dining modes (internal use by table partition, delivery and take-out) and
 * sends the choice back over EventBus. initData reads any earlier DiningModeBean from the intent
 * and applies its take-out and delivery flags. It then wires the click handlers and asks the
 * presenter for partitions, which arrive in showZoneDivisionList. Four booleans mirror the check
 * images: internal use is true only when every partition row is selected, and check-all is true
 * only when internal use, delivery and take-out all are. Confirming posts a new DiningModeBean
 * with the selected partition ids and names, then closes the screen.
 */
package com.braranor.umebiz.ui.setting

import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.DiningModeBean
import com.braranor.baselibrary.data.protocol.ZoonDivisionBean
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.umebiz.R
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.presenter.ZoneDivisionListPresenter
import com.braranor.umebiz.presenter.ZoneDivisionView
import com.braranor.umebiz.ui.adapter.InternalUseAdapter

import kotlinx.android.synthetic.main.activity_dining_mode.*

import org.greenrobot.eventbus.EventBus

class SelectDiningModeActivity : BaseMvpActivity<ZoneDivisionListPresenter>(), ZoneDivisionView {

    private var adapter: InternalUseAdapter? = null
    /**
     * Folding only hides the partition list; the selections inside it are kept.
     */
    private var listFolded: Boolean = false
    /**
     * True only when every partition row is selected; setting it through applyInternalUse selects
     * or clears every row to match.
     */
    private var internalUseFlag: Boolean = false
    private var checkAll: Boolean = false
    private var delivery = false
    private var takeOut = false
    private var diningModeBean: DiningModeBean? = null

    override fun initPresenter() {
        AppComponentImpl.provideBuilder().baseModule(activityComponent).appModule(RetailServiceModule()).build().inject(this)
        mPresenter.view = this
    }

    override val layoutId: Int get() = R.layout.activity_dining_mode

    override fun initView() {
        initTopBar(rlHeaderMenu)
        rvDiningMode.layoutManager = LinearLayoutManager(this)
        adapter = InternalUseAdapter()
        rvDiningMode.adapter = adapter
        // A tap flips one row, then internal use is worked out again from all rows. For example,
        // with three partitions and two selected, it stays unchecked until the third is tapped.
        adapter?.setOnItemClickListener { quickAdapter, _, position ->
            val item = quickAdapter.getItem(position) as ZoonDivisionBean?
            item!!.isSelected = !item.isSelected

            quickAdapter.notifyItemChanged(position)

            internalUseFlag = isAllSelected(adapter!!.data)
            if (isAllSelected(adapter!!.data)) {
                ivInternalUse.setImageResource(R.drawable.check_drawable)
            } else {
                ivInternalUse.setImageResource(R.drawable.uncheck_drawable)
            }
            updateCheckAll()
        }
    }

    /**
     * An empty list has no unselected item, so this returns true.
     */
    private fun isAllSelected(list: List<ZoonDivisionBean>): Boolean{
        for (i in list.indices) {
            if (!list[i].isSelected) {
                return false
            }
        }
        return true
    }

    override fun initData() {
        tvTitlePad.text = intent.getStringExtra("title")
        // Only the take-out and delivery flags are applied here; the saved partition ids wait
        // until the partition list arrives.
        if (intent.getSerializableExtra("data") != null) {
            diningModeBean = intent.getSerializableExtra("data") as DiningModeBean
            diningModeBean?.let {
                applyTakeOut(it.hasTakeOut)
                applyDelivery(it.hasTakeSend)
            }
        }

        initListeners()

        // Called last, after diningModeBean is set, so showZoneDivisionList can mark the earlier
        // partitions.
        mPresenter.loadZoneDivisions()
    }

    private fun initListeners() {
        ivBackImg.setOnClickAction {
            finish()
        }

        ivInternalUseFold.setOnClickAction {
            listFolded = !listFolded
            if (listFolded) {
                // INVISIBLE keeps the list's space in the layout, unlike GONE.
                rvDiningMode.visibility = View.INVISIBLE
                ivInternalUseFold.setImageResource(R.mipmap.jiaoban_top)
            } else {
                rvDiningMode.visibility = View.VISIBLE
                ivInternalUseFold.setImageResource(R.mipmap.jiaoban_x)
            }
        }

        // Flipping internal use selects or clears every partition row at once.
        ivInternalUse.setOnClickAction {
            applyInternalUse(!internalUseFlag)
            updateCheckAll()
        }

        cbCheckAll.setOnClickAction {
            applyCheckAll(!checkAll)
        }

        ivDelivery.setOnClickAction {
            applyDelivery(!delivery)
            updateCheckAll()
        }

        ivTakeout.setOnClickAction {
            applyTakeOut(!takeOut)
            updateCheckAll()
        }

        btnDiningMode.setOnClickAction {
            // Internal use counts only when all partitions are selected. Some partitions with
            // neither delivery nor take-out still shows the tip.
            if (!internalUseFlag && !delivery && !takeOut) {
                Toast.makeText(this@SelectDiningModeActivity, R.string.dining_mode_tip_hint, Toast.LENGTH_SHORT).show()
                return@setOnClickAction
            }

            // Ids and names are added in the same order, so index i of each list refers to the
            // same partition.
            val selectedIds = ArrayList<String>()
            val selectedNames = ArrayList<String>()
            adapter?.data?.forEach {
                if (it.isSelected) {
                    selectedIds.add(it.partitionId)
                    selectedNames.add(it.name)
                }
            }
            // Internal use is not sent as a flag; only the selected partition ids and names are
            // sent with the take-out and delivery flags.
            val diningModeBean = DiningModeBean(takeOut, delivery, selectedIds, selectedNames)
            EventBus.getDefault().post(diningModeBean)
            finish()
        }
    }

    // The "check all" box follows internal use, delivery and take-out together
    private fun updateCheckAll() {
        // The two conditions are opposites, so each call sets checkAll and its image exactly once.
        if (!internalUseFlag || !delivery || !takeOut) {
            checkAll = false
            cbCheckAll.setImageResource(R.drawable.uncheck_drawable)
        }
        if (internalUseFlag && delivery && takeOut) {
            checkAll = true
            cbCheckAll.setImageResource(R.drawable.check_drawable)
        }
    }
    
    /**
     * Unchecking all also clears every partition row, because applyInternalUse(false) deselects
     * them.
     */
    private fun applyCheckAll(flag: Boolean) {
        checkAll = flag
        if (checkAll) {
            cbCheckAll.setImageResource(R.drawable.check_drawable)
        } else {
            cbCheckAll.setImageResource(R.drawable.uncheck_drawable)
        }
        applyInternalUse(checkAll)
        applyDelivery(checkAll)
        applyTakeOut(checkAll)
    }

    private fun applyInternalUse(flag: Boolean) {
        internalUseFlag = flag
        if (internalUseFlag) {
            ivInternalUse.setImageResource(R.drawable.check_drawable)
            adapter?.let { setAllItemsSelected(it.data, true) }
        } else {
            ivInternalUse.setImageResource(R.drawable.uncheck_drawable)
            adapter?.let { setAllItemsSelected(it.data, false) }
        }
    }

    private fun applyTakeOut(fgTakeOut: Boolean) {
        takeOut = fgTakeOut
        if (takeOut) {
            ivTakeout.setImageResource(R.drawable.check_drawable)
        } else {
            ivTakeout.setImageResource(R.drawable.uncheck_drawable)
        }
    }

    private fun applyDelivery(fgDelivery: Boolean) {
        delivery = fgDelivery
        if (delivery) {
            ivDelivery.setImageResource(R.drawable.check_drawable)
        } else {
            ivDelivery.setImageResource(R.drawable.uncheck_drawable)
        }
    }

    /**
     * The beans are changed in place, and then the whole list is redrawn, since every row may have
     * changed.
     */
    private fun setAllItemsSelected(list: List<ZoonDivisionBean>, fgSelect: Boolean) {
        for (i in list.indices) {
            list[i].isSelected = fgSelect
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * An empty list leaves the adapter, the flags and the images as they were.
     */
    override fun showZoneDivisionList(list: List<ZoonDivisionBean>) {
        if (list.isNotEmpty()) {
            // Restore the partitions chosen before
            if (diningModeBean != null) {
                // Each saved id is compared with every partition; ids that match no partition are
                // skipped.
                for (i in diningModeBean?.tablePartitionIds!!.indices) {
                    for (j in list.indices) {
                        if (diningModeBean?.tablePartitionIds!![i] == list[j].partitionId) {
                            list[j].isSelected = true
                        }
                    }
                }
            }

            adapter?.setNewData(list)
            // Restored selections decide internal use, which is checked only if every earlier id
            // covers all the partitions now listed.
            internalUseFlag = isAllSelected(list)
            if (internalUseFlag) {
                ivInternalUse.setImageResource(R.drawable.check_drawable)
            } else {
                ivInternalUse.setImageResource(R.drawable.uncheck_drawable)
            }
            updateCheckAll()
        }
    }

}
