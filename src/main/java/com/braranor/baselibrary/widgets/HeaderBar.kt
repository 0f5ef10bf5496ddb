/*
 * A title bar view that inflates a layout with a back icon, a title and a right-hand text,
 * configured from HeaderBar XML attributes. Tapping the back icon hides the soft keyboard and then
 * calls onBackPressed on the hosting Activity. Tapping the right text forwards to
 * rightClickListener. That field is read at click time, so a listener set after construction via
 * setRightOnclick or setRightTextAndListener still takes effect. Taps do nothing while no listener
 * is set.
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
class HeaderBar @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attributeSet, defStyleAttr) {

    private var rightClickListener: OnRightClickListener? = null
    private var showBack: Boolean = true
    private var titleText: String? = null
    private var rightText: String? = null
    private var leftIcon: Drawable? = null

    init {
        val ta = context.obtainStyledAttributes(attributeSet, R.styleable.HeaderBar)
        // The back icon is shown unless showBack is explicitly false.
        showBack = ta.getBoolean(R.styleable.HeaderBar_showBack, true)
        titleText = ta.getString(R.styleable.HeaderBar_titleText)
        rightText = ta.getString(R.styleable.HeaderBar_rightText)
        leftIcon = ta.getDrawable(R.styleable.HeaderBar_leftIcon)

        initViews()
    }

    private fun initViews() {

        View.inflate(context, R.layout.layout_header_bar, this)

        // GONE rather than INVISIBLE, so a hidden back icon takes no space.
        findViewById<ImageView>(R.id.mLeftIv).visibility = if (showBack) View.VISIBLE else View.GONE

        titleText?.also {
            findViewById<TextView>(R.id.mTitleTv).text = it
        }

        rightText?.also {
            findViewById<TextView>(R.id.mRightTv).text = it
        }

        leftIcon?.also {
            findViewById<ImageView>(R.id.mLeftIv).setImageDrawable(it)
        }

        // Reads rightClickListener when the tap happens; a null listener makes the tap a no-op.
        findViewById<TextView>(R.id.mRightTv).setOnClickAction {
            rightClickListener?.onClick()
        }

        // The keyboard is hidden first, while this view still has a window token. The cast
        // requires the view's context to be an Activity and throws otherwise.
        findViewById<ImageView>(R.id.mLeftIv).setOnClickAction {
            hideKeyboard(this)
            (context as Activity).onBackPressed()
        }

    }

    /**
     * Sets the text and replaces any earlier listener in one call.
     */
    fun setRightTextAndListener(rightStr: String, clickListener: OnRightClickListener) {
        findViewById<TextView>(R.id.mRightTv).text = rightStr
        rightClickListener = clickListener
    }

    fun setRightOnclick(clickListener: OnRightClickListener){
        rightClickListener = clickListener
    }

    fun setTitle(titleStr: String){
        findViewById<TextView>(R.id.mTitleTv).text = titleStr
    }

    fun setRightText(rightStr: String){
        findViewById<TextView>(R.id.mRightTv).text = rightStr
    }

    /**
     * Uses the given view's window token with flag 0, which hides the keyboard regardless of how
     * it was shown.
     */
    fun hideKeyboard(view: View) {
        val inputMethodManager = view.context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Callback for taps on the right text; it receives no arguments.
     */
    interface OnRightClickListener{
        fun onClick()
    }
}
