/*
 * Offers nine digit keys, 1 to 9, that only append to a bound TextView, reusing the POS keypad
 * layout and adapter. There is no delete key, no clear key and no length limit, so text is removed
 * only by means outside this class. bindDisplayView attaches a watcher that passes each text
 * change to the listener set with setTextValueChangeListener.
 */
package com.braranor.baselibrary.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.braranor.baselibrary.R
import com.braranor.baselibrary.widgets.adapter.POSNumKeyBoardAdapter
import com.braranor.baselibrary.widgets.pagerrecyclerview.PagerGridLayoutManager
import kotlinx.android.synthetic.main.layout_pos_number_keyboard.view.*

class POSQuickKeyBoardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    private var displayView: TextView? = null

    private val keyAdapter by lazy { POSNumKeyBoardAdapter() }
    private var valueChangeListener: OnTextValueChangeListener? = null

    init {
        View.inflate(context, R.layout.layout_pos_number_keyboard, this)

        // Position i maps to digit i+1, so a tap on position 4 appends "5".
        val keys = ArrayList<String>().apply {
            add("1")
            add("2")
            add("3")
            add("4")
            add("5")
            add("6")
            add("7")
            add("8")
            add("9")
        }

        // Because of the safe call, a tap does nothing while no view is bound.
        keyAdapter.setOnItemClickListener { _, _, position ->
            displayView?.append(keys[position])
        }

        rvNumKeyBoard.layoutManager = PagerGridLayoutManager(3, 3, PagerGridLayoutManager.VERTICAL)
        rvNumKeyBoard.adapter = keyAdapter
        keyAdapter.setNewData(keys)
    }

    fun bindDisplayView(textView: TextView) {
        displayView = textView

        // Each bind adds a further watcher. Views bound earlier keep theirs and still notify
        // whatever listener this keyboard holds at that moment.
        textView.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                valueChangeListener?.onValueChanged(charSequence?.toString() ?: "")
            }
        })
    }

    interface OnTextValueChangeListener {
        fun onValueChanged(value: String)
    }

    fun setTextValueChangeListener(clickListener: OnTextValueChangeListener) {
        valueChangeListener = clickListener
    }
}
