/*
 * Drives a bound TextView from a twelve-key pad that mixes digits with a delete key and a clear
 * key. Taps edit the bound view's text in place. A watcher attached by bindDisplayView forwards
 * each text change to the registered listener. Unlike NumberKeyBoardView, it has no length limit
 * and no long-press action.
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

class POSNumberKeyBoardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    private var displayView: TextView? = null

    private val keyAdapter by lazy { POSNumKeyBoardAdapter() }
    private var valueChangeListener: OnTextValueChangeListener? = null

    init {
        View.inflate(context, R.layout.layout_pos_number_keyboard, this)

        // The list order must keep "X" at index 3 and "AC" at index 7, because the handler tests
        // those positions and not the labels.
        val keys = ArrayList<String>().apply {
            add("1")
            add("2")
            add("3")
            add("X")
            add("4")
            add("5")
            add("6")
            add("AC")
            add("7")
            add("8")
            add("9")
            add("0")
        }

        // Position 3 deletes the last character, position 7 clears the input
        keyAdapter.setOnItemClickListener { _, _, position ->
            displayView?.let {
                val value = it.text.toString()
                if (position == 3) {
                    if (value.isNotEmpty())
                        it.text = value.substring(0, value.length - 1)
                } else {
                    if (position == 7) {
                        it.text = ""
                    } else {
                        // Digits are appended with no length check. For example, "45" plus a tap
                        // on position 4 gives "454".
                        it.append(keys[position])
                    }
                }
            }
        }

        rvNumKeyBoard.layoutManager = PagerGridLayoutManager(3, 4, PagerGridLayoutManager.VERTICAL)
        rvNumKeyBoard.adapter = keyAdapter
        keyAdapter.setNewData(keys)
    }

    fun bindDisplayView(textView: TextView) {
        displayView = textView

        // Fires for any change to the view's text, including edits from outside this keyboard. The
        // listener receives "" when the text is null.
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
