/*
 * Small action popup with modify and delete entries: each one reports to the OnTipActionListener
 * and then dismisses the popup. showAtAnchor places the popup relative to a given view.
 */
package com.braranor.baselibrary.widgets

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.braranor.baselibrary.R
import com.braranor.baselibrary.binding.onClick
class TipTimePopup(private val context: Context) : PopupWindow(context) {
    private var listener: OnTipActionListener? = null

    init {
        contentView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.popu_tip_time, null)
        isFocusable = true
        setBackgroundDrawable(null)

        var view = contentView.findViewById<TextView>(R.id.tvModify)
        view.onClick {
            listener?.onModify()
            dismiss()
        }

        view = contentView.findViewById<TextView>(R.id.tvDelete)
        view.onClick {
            listener?.onDelete()
            dismiss()
        }
    }

    fun setActionListener(actionListener: OnTipActionListener): TipTimePopup {
        listener = actionListener
        return this
    }

    /**
     * Makes the popup half the anchor's width and puts its top-left corner 4/5 of the way across
     * and halfway down the anchor, in screen coordinates. For example, an anchor at (100, 500)
     * sized 400x80 gives a width of 200 at (420, 540).
     */
    fun showAtAnchor(attachView: View) {
        val location = IntArray(2)
        attachView.getLocationOnScreen(location)
        width = attachView.width / 2
        super.showAtLocation(attachView, Gravity.NO_GRAVITY,
            location[0] + attachView.width * 4 / 5,
            location[1] + attachView.height / 2)
    }

    interface OnTipActionListener {
        fun onModify()
        fun onDelete()
    }
}
