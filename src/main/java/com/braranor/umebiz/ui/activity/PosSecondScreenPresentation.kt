/*
 * Draws on a secondary display; the shop name is read once in onCreate, so a later change shows
 * only after the presentation is created again.
 */
package com.braranor.umebiz.ui.activity

import android.app.Presentation
import android.content.Context
import android.os.Bundle
import android.view.Display
import android.widget.TextView
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.umebiz.R

/**
 * Customer display of the retail POS main screen: shows the shop's name on the second display.
 */
class PosSecondScreenPresentation(outerContext: Context, display: Display) : Presentation(outerContext, display) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shares presentation_second_screen with the catering display but fills only the name, so
        // the other views keep their layout defaults.
        setContentView(R.layout.presentation_second_screen)
        findViewById<TextView>(R.id.tvSecondShopName).text = SharedPrefs.getString("SP_BARNAME")
    }
}
