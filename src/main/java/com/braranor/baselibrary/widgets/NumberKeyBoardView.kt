/*
 * Turns a twelve-key grid into input for a TextView that the caller chooses. Taps and long presses
 * edit the bound view's text directly. A watcher added in bindDisplayView reports each resulting
 * text change to the listener set through setTextValueChangeListener. Key presses do nothing until
 * bindDisplayView is called. The listener is read at each change, so it may be set before or after
 * binding.
 */
package com.braranor.baselibrary.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.braranor.baselibrary.R
import com.braranor.baselibrary.widgets.adapter.NumKeyBoardAdapter
import com.braranor.baselibrary.widgets.pagerrecyclerview.PagerGridLayoutManager
import kotlinx.android.synthetic.main.layout_number_keyboard.view.*

class NumberKeyBoardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    private var displayView: TextView? = null

    private val keyAdapter by lazy { NumKeyBoardAdapter() }
    private var valueChangeListener: OnTextValueChangeListener? = null

    init {
        View.inflate(context, R.layout.layout_number_keyboard, this)

        // The index in this list is the adapter position that the handlers receive, so reordering
        // the keys changes which position acts as delete.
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
            add("0")
            add("00")
            add("1")
        }

        // Position 11 is the delete key; input is limited to 8 characters
        keyAdapter.setOnItemClickListener { _, _, position ->
            displayView?.let {
                val value = it.text.toString()
                // For example, "123" becomes "12", and an empty display stays empty.
                if (position == 11) {
                    if (value.isNotEmpty())
                        it.text = value.substring(0, value.length - 1)
                } else {
                    // With "1234567" shown, a tap on position 0 gives "12345671". Once the text
                    // reaches eight characters, further taps are dropped.
                    if (value.length < 8) {
                        it.append(keys[position])
                    }
                }
            }
        }

        // Long press on the delete key clears the input
        keyAdapter.setOnItemLongClickListener { _, view, position ->
            displayView?.let {
                val value = it.text.toString()
                if (position == 11 && value.isNotEmpty())
                    it.text = ""

            }
            // Returning true marks the long press as handled whether or not anything was cleared.
            true
        }

        rvNumKeyBoard.layoutManager = PagerGridLayoutManager(4, 3, PagerGridLayoutManager.VERTICAL)
        rvNumKeyBoard.adapter = keyAdapter
        keyAdapter.setNewData(keys)
    }

    fun bindDisplayView(textView: TextView) {
        displayView = textView

        // Each call adds one more watcher and never removes earlier ones, so binding the same view
        // twice reports each change twice. Edits made outside the keyboard are reported too.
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
