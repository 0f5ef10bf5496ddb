/*
 * A tablet variant of the title bar that inflates layout_header_bar_for_pad but reads the same
 * HeaderBar styleable attributes. The back icon's visibility and image, the title and the right
 * text all come from those attributes. A back tap hides the keyboard and then calls onBackPressed
 * on the hosting Activity. A tap on the right text is forwarded to rightClickListener, which can
 * be set after construction because the field is read only when the tap happens. It declares its
 * own OnRightClickListener, separate from HeaderBar's.
 */
package com.braranor.baselibrary.widgets

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.braranor.baselibrary.R
import com.braranor.baselibrary.binding.onClick as setOnClickAction
class HeaderBarForPad @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attributeSet, defStyleAttr) {

    private var rightClickListener: OnRightClickListener? = null
    private var showBack: Boolean = true
    private var titleText: String? = null
    private var rightText: String? = null
    private var leftIcon: Drawable? = null

    init {
        // Shares attribute names with HeaderBar, so both bars can be configured the same way in
        // XML.
        val ta = context.obtainStyledAttributes(attributeSet, R.styleable.HeaderBar)
        showBack = ta.getBoolean(R.styleable.HeaderBar_showBack, true)
        titleText = ta.getString(R.styleable.HeaderBar_titleText)
        rightText = ta.getString(R.styleable.HeaderBar_rightText)
        leftIcon = ta.getDrawable(R.styleable.HeaderBar_leftIcon)

        initViews()
    }

    private fun initViews() {

        View.inflate(context, R.layout.layout_header_bar_for_pad, this)

        // The back icon is shown unless showBack is false; GONE also removes its space.
        findViewById<ImageView>(R.id.ivBackImg).visibility = if (showBack) View.VISIBLE else View.GONE

        titleText?.also {
            findViewById<TextView>(R.id.tvTitlePad).text = it
        }

        rightText?.also {
            findViewById<TextView>(R.id.tvRightPad).text = it
        }

        leftIcon?.also {
            findViewById<ImageView>(R.id.ivBackImg).setImageDrawable(it)
        }

        // With no listener set, tapping the right text does nothing.
        findViewById<TextView>(R.id.tvRightPad).setOnClickAction {
            rightClickListener?.onClick()
        }

        // The keyboard is hidden first, then the back action runs. The context must be an Activity
        // or the cast throws.
        findViewById<ImageView>(R.id.ivBackImg).setOnClickAction {
            hideKeyboard(this)
            (context as Activity).onBackPressed()
        }

    }

    /**
     * Replaces both the right text and any earlier listener.
     */
    fun setRightTextAndListener(rightStr: String, clickListener: OnRightClickListener) {
        findViewById<TextView>(R.id.tvRightPad).text = rightStr
        rightClickListener = clickListener
    }

    fun setRightOnclick(clickListener: OnRightClickListener){
        rightClickListener = clickListener
    }

    fun setTitle(titleStr: String){
        findViewById<TextView>(R.id.tvTitlePad).text = titleStr
    }

    fun setRightText(rightStr: String){
        findViewById<TextView>(R.id.tvRightPad).text = rightStr
    }

    /**
     * Hides the soft keyboard attached to the given view's window, using flag 0.
     */
    fun hideKeyboard(view: View) {
        val inputMethodManager = view.context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    interface OnRightClickListener{
        fun onClick()
    }
}
