/*
 * Builds a row view from XML attributes: an optional icon, a left title, a star marker, a divider,
 * and a right side that shows an arrow, a value text, both, or an edit field. The constructor
 * reads every attribute into read-only fields, then inflates the layout and applies those fields
 * once. After that, the public getters and setters work directly on the inflated child views, so
 * later changes never touch the stored fields.
 */
package com.braranor.baselibrary.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.braranor.baselibrary.R
import kotlinx.android.synthetic.main.layout_mine_msg.view.*

class MineMsgView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {
    private val iconDrawable: Drawable?
    private val showDivider: Boolean
    private val rightValueText: String?
    private val rightHintText: String?
    private val showStar: Boolean
    private val leftTitleText: String?
    private val rightViewType: Int
    private val rightTextColor: Int

    init {
        val mArray = context.obtainStyledAttributes(attrs, R.styleable.MineMsgView)
        iconDrawable = mArray.getDrawable(R.styleable.MineMsgView_srcIcon)
        showDivider = mArray.getBoolean(R.styleable.MineMsgView_showDividerForMine, true)
        rightValueText = mArray.getString(R.styleable.MineMsgView_rightValueTextForMine)
        rightHintText = mArray.getString(R.styleable.MineMsgView_rightHintTextForMine)
        showStar = mArray.getBoolean(R.styleable.MineMsgView_showStar, false)
        leftTitleText = mArray.getString(R.styleable.MineMsgView_leftTitleTextForMine)
        // Chooses the right side: 0 shows the arrow, 1 the value text, 2 the arrow and the value
        // text, and 3 the edit field. Any other number hides all three.
        rightViewType = mArray.getInt(R.styleable.MineMsgView_rightViewForMine, 0)
        rightTextColor = mArray.getColor(R.styleable.MineMsgView_rightTvColor, ContextCompat.getColor(context, R.color.text_light_dark))
        // Recycled only after every attribute is read. setupViews has to run after these
        // assignments because it reads each field.
        mArray.recycle()

        setupViews()
    }

    private fun setupViews() {
        // Inflation comes first because the synthetic child references such as ivArrow resolve
        // only once the layout is attached to this view.
        View.inflate(context, R.layout.layout_mine_msg, this)
        ivArrow.visibility = if (rightViewType == 0 || rightViewType == 2) View.VISIBLE else View.GONE
        tvRightValue.visibility = if (rightViewType == 1 || rightViewType == 2) View.VISIBLE else View.GONE
        etRightValue2.visibility = if (rightViewType == 3) View.VISIBLE else View.GONE
        vLine.visibility = if (showDivider) View.VISIBLE else View.GONE
        // Uses INVISIBLE rather than GONE, so a hidden star still keeps its space in the row.
        ivStar.visibility = if (showStar) View.VISIBLE else View.INVISIBLE
        iconDrawable?.let { ivImage.visibility = View.VISIBLE;ivImage.setImageDrawable(it) }
        leftTitleText?.let { tvLeftTitle.text = it }
        rightValueText?.let { tvRightValue.text = it }
        // One hint serves both the value text and the edit field, whichever one rightViewType
        // shows.
        rightHintText?.let {
            tvRightValue.hint = it
            etRightValue2.hint = it
        }

        tvRightValue.setTextColor(rightTextColor)
    }

    // Returns the shown text and never the hint, so an unset value gives an empty string.
    fun getRightTextValue(): String {
        return tvRightValue.text.toString()
    }

    fun getRightEdValue(): String {
        return etRightValue2.text.toString()
    }

    fun setArrowGone(gone: Boolean) {
        ivArrow.visibility = if (gone) View.GONE else View.VISIBLE
    }

    fun setRightValue(value: String?) {
        // A null value leaves the current text as it is rather than clearing it.
        value?.let { tvRightValue.text = value }
    }

    fun setLeftValue(value: String?) {
        value?.let { tvLeftTitle.text = value }
    }

    fun setRightEtValue(value: String?) {
        value?.let { etRightValue2.text = Editable.Factory.getInstance().newEditable(it) }
    }
}
