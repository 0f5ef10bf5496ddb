/*
 * Builds a row with a name, a value, a right-side image and a divider line, configured from
 * CommonItem attributes. init copies the attributes into the public fields, and initViews then
 * pushes them into the inflated item_manage_good layout. Assigning those fields later does not
 * update the view; only the setters below do. Getters and setters read and write the child views
 * directly.
 */
package com.braranor.baselibrary.widgets

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.braranor.baselibrary.R

/**
 * 公用Item项
 */
class CommonItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * These fields are only read by initViews during construction, and they start with the same
     * defaults the attribute reads fall back to.
     */
    var nameText: String? = null
    var nameColor: Int = Color.parseColor("#242930")
    var txtSize: Float = 20f
    var valueText: String? = null
    var contentColor: Int = Color.parseColor("#999999")
    var rightVisible: Boolean = true
    var rightDrawable: Int = -1
    var hintText: String? = null
    var line1Visible: Boolean = true

    init {
        val attributes: TypedArray? = context.obtainStyledAttributes(attrs, R.styleable.CommonItem)
        attributes?.apply {
            nameText = getString(R.styleable.CommonItem_name_text)
            hintText = getString(R.styleable.CommonItem_hint_text)
            line1Visible = getBoolean(R.styleable.CommonItem_line_visible, true)
            nameColor = getColor(R.styleable.CommonItem_name_color, Color.parseColor("#242930"))
            // getDimensionPixelOffset truncates to whole pixels, and name_size defaults to 20 px
            // when absent.
            txtSize = getDimensionPixelOffset(R.styleable.CommonItem_name_size, 20).toFloat()
            valueText = getString(R.styleable.CommonItem_value_text)
            contentColor = getColor(R.styleable.CommonItem_value_color, Color.parseColor("#999999"))
            rightVisible = getBoolean(R.styleable.CommonItem_right_visible, true)
            rightDrawable = getResourceId(R.styleable.CommonItem_right_drawable, -1)
            recycle()
            initViews()
        }
    }

    private fun initViews() {
        View.inflate(context, R.layout.item_manage_good, this)
        // An empty or null name keeps the layout's text, and in that case nameColor is not applied
        // either.
        if (!TextUtils.isEmpty(nameText)) {
            findViewById<TextView>(R.id.tvItemName).text = nameText
            findViewById<TextView>(R.id.tvItemName).setTextColor(nameColor)
        }
        // This sets a pixel size on the name's paint rather than calling setTextSize, so it
        // overrides the layout's size even when no name_size was given.
        findViewById<TextView>(R.id.tvItemName).paint?.let { it.textSize = txtSize }
        if (!TextUtils.isEmpty(valueText)) {
            findViewById<TextView>(R.id.tvItemValue).text = valueText
            findViewById<TextView>(R.id.tvItemValue).setTextColor(contentColor)
        }
        if (rightVisible) findViewById<ImageView>(R.id.ivRight).visibility = View.VISIBLE
        else findViewById<ImageView>(R.id.ivRight).visibility = View.GONE
        // -1 means no right_drawable was given; the resource is set as the image's background, not
        // its source.
        if (rightDrawable != -1) findViewById<ImageView>(R.id.ivRight).setBackgroundResource(rightDrawable)
        // The hint goes on the name view and only shows while the name text is empty.
        hintText?.let {
            findViewById<TextView>(R.id.tvItemName).hint = it
        }
        setLineVisible(line1Visible)
    }

    //////////////////////////////////Get or Set////////////////////////////////////////

    fun getName() = findViewById<TextView>(R.id.tvItemName).text.toString()

    fun setName(s: String) {
        findViewById<TextView>(R.id.tvItemName).text = s
    }

    /**
     * TextView.textSize assignment takes sp, unlike txtSize from the attributes, which is in
     * pixels.
     */
    fun setNameSize(size: Float) {
        findViewById<TextView>(R.id.tvItemName).textSize = size
    }

    fun setName(resId: Int) {
        findViewById<TextView>(R.id.tvItemName).setText(resId)
    }

    /**
     * Unlike setName(String), null is ignored and the current name stays.
     */
    fun setNameForString(s: String?) {
        s?.let {
            findViewById<TextView>(R.id.tvItemName).text = it
        }
    }

    fun getValue() = findViewById<TextView>(R.id.tvItemValue).text.toString()

    fun setValue(s: String) {
        findViewById<TextView>(R.id.tvItemValue).text = s
    }

    fun setValueColor(color: Int) {
        findViewById<TextView>(R.id.tvItemValue).setTextColor(color)
    }

    /**
     * The size is in sp, like setNameSize.
     */
    fun setValueTextSize(size: Float) {
        findViewById<TextView>(R.id.tvItemValue).textSize = size
    }

    fun setRightVisable(visible: Boolean) {
        if (visible) findViewById<ImageView>(R.id.ivRight).visibility = View.VISIBLE
        else findViewById<ImageView>(R.id.ivRight).visibility = View.GONE
    }

    fun setLineVisible(visible: Boolean) {
        if (visible) {
            findViewById<View>(R.id.vLine).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.vLine).visibility = View.GONE
        }
    }
}
