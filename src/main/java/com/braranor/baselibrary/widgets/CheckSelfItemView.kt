/*
 * Shows one check row made of a title text, a result text and a status image that starts as a
 * running AnimationDrawable. The title comes from the leftTitleText attribute at inflation or from
 * setLeftTitle later, and setRightStrAndImage sets the result text and the image together. Every
 * setter finds its child by id in the layout inflated during init, so init must finish before any
 * setter is called.
 */
package com.braranor.baselibrary.widgets

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.braranor.baselibrary.R

/**
 * 自检项View
 */
class CheckSelfItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    private var leftTitle: String? = null

    init {
        // Only leftTitle is needed from the CommonMsgView attributes, so the array is recycled
        // before the views are built.
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.CommonMsgView)
        leftTitle = typeArray.getString(R.styleable.CommonMsgView_leftTitleText)
        typeArray.recycle()
        initViews()
    }

    private fun initViews() {
        View.inflate(context, R.layout.layout_check_self_view, this)
        leftTitle?.let {
            findViewById<TextView>(R.id.tvTestTitle).text = it
        }
        // The cast requires ivStatus in layout_check_self_view to hold an AnimationDrawable,
        // otherwise a ClassCastException is thrown.
        val img = findViewById<ImageView>(R.id.ivStatus).drawable
        (img as AnimationDrawable).start()
    }

    fun setLeftTitle(leftStr: String) {
        findViewById<TextView>(R.id.tvTestTitle).text = leftStr
    }

    fun setRightStrAndImage(leftStr: String, imageType: Int) {
        setRightStr(leftStr)
        setLeftImage(imageType)
    }

    fun setRightStr(rightStr: String) {
        findViewById<TextView>(R.id.tvResult).text = rightStr
    }

    fun setLeftImage(imageType: Int) {
        // 2 shows img_close_red, 1 shows check_drawable, 0 shows ic_refresh_loading and animates
        // it; any other value leaves the current image as it is.
        when (imageType) {
            2 -> findViewById<ImageView>(R.id.ivStatus).setImageResource(R.mipmap.img_close_red)
            1 -> findViewById<ImageView>(R.id.ivStatus).setImageResource(R.drawable.check_drawable)
            0 -> {
                findViewById<ImageView>(R.id.ivStatus).setImageResource(R.drawable.ic_refresh_loading)
                // setImageResource installs a new drawable, so the new AnimationDrawable has to be
                // fetched and started again.
                val img = findViewById<ImageView>(R.id.ivStatus).drawable
                (img as AnimationDrawable).start()
            }
        }
    }
}
