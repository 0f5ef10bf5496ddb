/*
 * Fake bold is set on the view's own paint, and invalidate then schedules a redraw so the change
 * shows.
 */
package com.braranor.memberCenter.ui.activity

import android.widget.TextView

/**
 * Draws the tab label filled (bold) when it is the chosen one, plain otherwise.
 */
fun TextView.setFilLook(fill: Boolean) {
    paint.isFakeBoldText = fill
    invalidate()
}
