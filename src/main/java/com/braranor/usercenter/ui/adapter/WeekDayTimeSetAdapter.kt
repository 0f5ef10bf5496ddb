/*
 * Binds one weekday row per item: the day name, up to three business time slots shown as "start to
 * end", and the add button and hint, both switched by the slot count. Tapping a slot opens a
 * TipTimePopup. Its modify and delete choices go to the ActionListener with the row position and
 * the slot index. Add-button taps are registered as child clicks of the base adapter rather than
 * going through the ActionListener. Popup choices do nothing until setActionListener has been
 * called.
 */
package com.braranor.usercenter.ui.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.widgets.TipTimePopup
import com.braranor.usercenter.R
import com.braranor.usercenter.data.protocol.LocalWeekDayTimeSetInfo

class WeekDayTimeSetAdapter : BaseQuickAdapter<LocalWeekDayTimeSetInfo, BaseViewHolder>(R.layout.item_week_day) {

    /**
     * Stays null until setActionListener runs; the popup callbacks use safe calls, so choices made
     * before then are dropped.
     */
    private var actionListener: ActionListener? = null

    override fun convert(helper: BaseViewHolder, item: LocalWeekDayTimeSetInfo) {
        bindItem(helper, item)
    }

    private fun bindItem(helper: BaseViewHolder, item: LocalWeekDayTimeSetInfo) {
        helper.itemView.findViewById<TextView>(R.id.tvWeekNo).text = item.dayOfWeekStr

        // Sets visibility from the slot count. With two slots, tvTime2 is shown, tvTime3 is
        // INVISIBLE (it keeps its space) and the add button stays. With three slots, the add
        // button is GONE and the hint is shown instead.
        when {
            item.timeList.size == 1 -> {
                helper.itemView.findViewById<TextView>(R.id.tvHintTip).visibility = View.GONE
                helper.itemView.findViewById<FrameLayout>(R.id.flAddNew).visibility = View.VISIBLE
                helper.itemView.findViewById<TextView>(R.id.tvTime2).visibility = View.INVISIBLE
                helper.itemView.findViewById<TextView>(R.id.tvTime3).visibility = View.INVISIBLE
            }
            item.timeList.size == 2 -> {
                helper.itemView.findViewById<TextView>(R.id.tvHintTip).visibility = View.GONE
                helper.itemView.findViewById<FrameLayout>(R.id.flAddNew).visibility = View.VISIBLE
                helper.itemView.findViewById<TextView>(R.id.tvTime2).visibility = View.VISIBLE
                helper.itemView.findViewById<TextView>(R.id.tvTime3).visibility = View.INVISIBLE
            }
            item.timeList.size == 3 -> {
                helper.itemView.findViewById<TextView>(R.id.tvHintTip).visibility = View.VISIBLE
                helper.itemView.findViewById<FrameLayout>(R.id.flAddNew).visibility = View.GONE
                helper.itemView.findViewById<TextView>(R.id.tvTime2).visibility = View.VISIBLE
                helper.itemView.findViewById<TextView>(R.id.tvTime3).visibility = View.VISIBLE
            }
            else -> {
                helper.itemView.findViewById<TextView>(R.id.tvHintTip).visibility = View.GONE
                helper.itemView.findViewById<FrameLayout>(R.id.flAddNew).visibility = View.VISIBLE
                helper.itemView.findViewById<TextView>(R.id.tvTime2).visibility = View.INVISIBLE
                helper.itemView.findViewById<TextView>(R.id.tvTime3).visibility = View.INVISIBLE
                helper.itemView.findViewById<TextView>(R.id.tvTime1).text = mContext.getText(R.string.no_work)
            }
        }

        // Writes one label per slot index. Indices above 2 match no branch and are skipped. Stale
        // text in recycled tvTime2 or tvTime3 is hidden by the visibility step above.
        for (i in 0 until item.timeList.size) {
            when (i) {
                0 -> {
                    helper.itemView.findViewById<TextView>(R.id.tvTime1).text = item.timeList[i].businessStartTime + mContext.getString(R.string.to) + item.timeList[i].businessEndTime
                }
                1 -> {
                    helper.itemView.findViewById<TextView>(R.id.tvTime2).text = item.timeList[i].businessStartTime + mContext.getString(R.string.to) + item.timeList[i].businessEndTime
                }
                2 -> {
                    helper.itemView.findViewById<TextView>(R.id.tvTime3).text = item.timeList[i].businessStartTime + mContext.getString(R.string.to) + item.timeList[i].businessEndTime
                }
            }
        }

        //item点击
        (helper.itemView.findViewById<TextView>(R.id.tvTime1)).setOnClickAction {
            //是否开业时间
            if (item.timeList.isNullOrEmpty()) return@setOnClickAction

            //提示框
            val tipTimePopup = TipTimePopup(mContext)
                .setActionListener(object : TipTimePopup.OnTipActionListener {
                    override fun onModify() {
                        // layoutPosition is read when the choice is made, not at bind time, so it
                        // gives the row's current position even if rows shifted after binding.
                        actionListener?.onTimeEdit(helper.layoutPosition, 0)
                    }

                    override fun onDelete() {
                        actionListener?.onTimeDelete(helper.layoutPosition, 0)
                    }
                })

            // The popup is anchored to the tapped slot view; a new popup is built on every tap.
            tipTimePopup.showAtAnchor(helper.itemView.findViewById<TextView>(R.id.tvTime1))
        }

        (helper.itemView.findViewById<TextView>(R.id.tvTime2)).setOnClickAction {
            //提示框
            val tipTimePopup = TipTimePopup(mContext)
                .setActionListener(object : TipTimePopup.OnTipActionListener {
                    override fun onModify() {
                        // Unlike tvTime1, there is no empty-list guard here. This view is only
                        // visible when at least two slots exist, so index 1 is present in
                        // timeList.
                        actionListener?.onTimeEdit(helper.layoutPosition, 1)
                    }

                    override fun onDelete() {
                        actionListener?.onTimeDelete(helper.layoutPosition, 1)
                    }
                })

            tipTimePopup.showAtAnchor(helper.itemView.findViewById<TextView>(R.id.tvTime2))
        }

        (helper.itemView.findViewById<TextView>(R.id.tvTime3)).setOnClickAction {
            //提示框
            val tipTimePopup = TipTimePopup(mContext)
                .setActionListener(object : TipTimePopup.OnTipActionListener {
                    override fun onModify() {
                        // Reachable only with three slots, the one case where tvTime3 is VISIBLE.
                        actionListener?.onTimeEdit(helper.layoutPosition, 2)
                    }

                    override fun onDelete() {
                        actionListener?.onTimeDelete(helper.layoutPosition, 2)
                    }
                })

            tipTimePopup.showAtAnchor(helper.itemView.findViewById<TextView>(R.id.tvTime3))
        }
        //addon点击
        helper.addOnClickListener(helper.itemView.findViewById<FrameLayout>(R.id.flAddNew).id)
    }

    /**
     * Replaces any earlier listener; the adapter keeps just one.
     */
    fun setActionListener(actionListener: ActionListener) {
        this.actionListener = actionListener
    }

    /**
     * position is the adapter row; timeIndex is 0, 1 or 2 and indexes that row's timeList
     * according to the slot view tapped.
     */
    interface ActionListener {
        fun onTimeEdit(position: Int, timeIndex: Int)
        fun onTimeDelete(position: Int, timeIndex: Int)
    }
}
