/*
 * Shows a label followed by five star images and marks a given number of them as selected,
 * starting from ivStart1. Label text, size, colour and visibility come from CommentStar attributes
 * read once in init and applied in initViews. After that only setStars changes the view. Every
 * setStars branch writes all five images, so a count can be raised or lowered without leftover
 * selected stars.
 */
package com.braranor.baselibrary.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.braranor.baselibrary.R

/**
 * 评论星级View
 */
class CommentStarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Stays null when lableName is absent, and then the label keeps the text from
     * layout_comment_star.
     */
    private var label: String? = null
    /**
     * Holds a pixel size, and the -1 initial value is always replaced in init.
     */
    private var textSize = -1
    private var textColor = Color.BLACK
    private var showLabel: Boolean = false
    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommentStar)

        label = typedArray.getString(R.styleable.CommentStar_lableName)
        // When lableTextSize is absent the default is 16 raw pixels, not 16sp, so the size check
        // in initViews still passes and the label gets 16 px.
        textSize = typedArray.getDimensionPixelSize(R.styleable.CommentStar_lableTextSize, 16)
        // The label is shown unless showLeftText is explicitly false.
        showLabel = typedArray.getBoolean(R.styleable.CommentStar_showLeftText, true)
        textColor = typedArray.getColor(R.styleable.CommentStar_lableColor, Color.BLACK)
        initViews()
    }

    private fun initViews() {
        View.inflate(context, R.layout.layout_comment_star, this)
        label?.let {
            findViewById<TextView>(R.id.tvEvalStar).text = it
        }
        // The size is already converted to pixels by getDimensionPixelSize, so it is applied as
        // COMPLEX_UNIT_PX. For example, 18dp at density 2.0 arrives as 36 and is set as 36 px.
        if (textSize > 0) {
            findViewById<TextView>(R.id.tvEvalStar).setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize.toFloat())
        }
        // GONE, not INVISIBLE, so a hidden label gives up its space to the stars.
        findViewById<TextView>(R.id.tvEvalStar).visibility = if (showLabel) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvEvalStar).setTextColor(textColor)
    }

    /**
     * A count n marks ivStart1 through ivStartn as star_selected and the rest as star_nomal; for
     * example, 3 selects ivStart1 to ivStart3. Any value outside 0 to 4, including 5, negatives
     * and anything above 5, takes the else branch and selects all five, so setStars(-1) shows five
     * stars.
     */
    fun setStars(starCount: Int) {
        when (starCount) {
            0 -> {
                findViewById<ImageView>(R.id.ivStart5).setImageResource(R.mipmap.star_nomal)
                findViewById<ImageView>(R.id.ivStart4).setImageResource(R.mipmap.star_nomal)
                findViewById<ImageView>(R.id.ivStart3).setImageResource(R.mipmap.star_nomal)
                findViewById<ImageView>(R.id.ivStart2).setImageResource(R.mipmap.star_nomal)
                findViewById<ImageView>(R.id.ivStart1).setImageResource(R.mipmap.star_nomal)
            }
            1 -> {
                findViewById<ImageView>(R.id.ivStart5).setImageResource(R.mipmap.star_nomal)
                findViewById<ImageView>(R.id.ivStart4).setImageResource(R.mipmap.star_nomal)
                findViewById<ImageView>(R.id.ivStart3).setImageResource(R.mipmap.star_nomal)
                findViewById<ImageView>(R.id.ivStart2).setImageResource(R.mipmap.star_nomal)
                findViewById<ImageView>(R.id.ivStart1).setImageResource(R.mipmap.star_selected)
            }
            2 -> {
                findViewById<ImageView>(R.id.ivStart5).setImageResource(R.mipmap.star_nomal)
                findViewById<ImageView>(R.id.ivStart4).setImageResource(R.mipmap.star_nomal)
                findViewById<ImageView>(R.id.ivStart3).setImageResource(R.mipmap.star_nomal)
                findViewById<ImageView>(R.id.ivStart2).setImageResource(R.mipmap.star_selected)
                findViewById<ImageView>(R.id.ivStart1).setImageResource(R.mipmap.star_selected)
            }
            3 -> {
                findViewById<ImageView>(R.id.ivStart5).setImageResource(R.mipmap.star_nomal)
                findViewById<ImageView>(R.id.ivStart4).setImageResource(R.mipmap.star_nomal)
                findViewById<ImageView>(R.id.ivStart3).setImageResource(R.mipmap.star_selected)
                findViewById<ImageView>(R.id.ivStart2).setImageResource(R.mipmap.star_selected)
                findViewById<ImageView>(R.id.ivStart1).setImageResource(R.mipmap.star_selected)
            }
            4 -> {
                findViewById<ImageView>(R.id.ivStart5).setImageResource(R.mipmap.star_nomal)
                findViewById<ImageView>(R.id.ivStart4).setImageResource(R.mipmap.star_selected)
                findViewById<ImageView>(R.id.ivStart3).setImageResource(R.mipmap.star_selected)
                findViewById<ImageView>(R.id.ivStart2).setImageResource(R.mipmap.star_selected)
                findViewById<ImageView>(R.id.ivStart1).setImageResource(R.mipmap.star_selected)
            }
            else -> {
                findViewById<ImageView>(R.id.ivStart5).setImageResource(R.mipmap.star_selected)
                findViewById<ImageView>(R.id.ivStart4).setImageResource(R.mipmap.star_selected)
                findViewById<ImageView>(R.id.ivStart3).setImageResource(R.mipmap.star_selected)
                findViewById<ImageView>(R.id.ivStart2).setImageResource(R.mipmap.star_selected)
                findViewById<ImageView>(R.id.ivStart1).setImageResource(R.mipmap.star_selected)
            }
        }
    }
}
