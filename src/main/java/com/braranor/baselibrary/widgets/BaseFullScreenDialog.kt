/*
 * Abstract dialog base that only provides a themed constructor and a show method; subclasses
 * supply the content.
 */
package com.braranor.baselibrary.widgets

import android.app.Dialog
import android.content.Context
import android.view.View

abstract class BaseFullScreenDialog : Dialog {

    private val uiFlags = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_FULLSCREEN
            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {

    }

    /**
     * Delegates straight to Dialog.show(), so how the dialog looks depends only on the theme
     * passed to the constructor.
     */
    fun showImmersive() {
        super.show()
    }


}
