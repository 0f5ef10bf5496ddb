/*
 * Shows a full-width popup with four order-type entries. Tapping an entry passes its index (0 to
 * 3) to the registered listener and then dismisses the popup. A touch released below the content
 * area also dismisses it, but the listener is not notified. If no listener is registered, a tap
 * only dismisses.
 */
package com.braranor.ordercenter.widgets

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.ordercenter.R

class OrderTypePopup(context: Activity) : PopupWindow(context) {
    private var onClickItemListener: OnItemClickListener? = null

    private val mContext: Context

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * The listener is called before dismiss, so it runs while the popup is still showing.
     */
    private fun onTabItemSelected(position: Int) {
        onClickItemListener?.onItemClick(position)
        this.dismiss()
    }

    init {
        mContext = context
        val inflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val parentView: View = inflater.inflate(R.layout.popu_order_type, null)
        contentView = parentView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Dismiss when a touch is released below the content area
        parentView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent): Boolean {
                val rlContext = parentView.findViewById<RelativeLayout>(R.id.rlContent)
                val bottom = rlContext.bottom
                val y = event.y.toInt()
                // Only the release is checked, so a press that starts inside the content and ends
                // below it still dismisses.
                if (event.action == MotionEvent.ACTION_UP) {
                    if (y > bottom) {
                        this@OrderTypePopup.dismiss()
                    }
                }
                // Returning true consumes every touch that reaches the root view.
                return true
            }

        })

        // Indices follow these four views in order, for example the net-orders entry reports 1.
        val tvShopOrders = parentView.findViewById<TextView>(R.id.tvShopOrders)
        tvShopOrders.setOnClickAction {
            this@OrderTypePopup.onTabItemSelected(0)

        }
        val tvNetOrders = parentView.findViewById<TextView>(R.id.tvNetOrders)
        tvNetOrders.setOnClickAction {
            this@OrderTypePopup.onTabItemSelected(1)
        }
        val afterSaleOrders = parentView.findViewById<TextView>(R.id.tvAfterSaleOrders)
        afterSaleOrders.setOnClickAction {
            this@OrderTypePopup.onTabItemSelected(2)
        }
        val tvLinkPayOrders = parentView.findViewById<TextView>(R.id.tvLinkPayOrders)
        tvLinkPayOrders.setOnClickAction {
            this@OrderTypePopup.onTabItemSelected(3)
        }
    }

    /**
     * Replaces any earlier listener, since only one is kept.
     */
    fun setOnclickItemListener(onClickItemListener: OnItemClickListener) {
        this.onClickItemListener = onClickItemListener
    }

}
