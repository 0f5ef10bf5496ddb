/*
 * Runnable that makes the given view visible, then animates its alpha from 0 to 1 over 1500 ms.
 */
package com.braranor.usercenter.ui.activity

import android.animation.ObjectAnimator
import android.view.View

internal class FadeInRunnable(private val view: View) : Runnable {

    override fun run() {

        view.visibility = View.VISIBLE

        var fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f)

        fadeIn.duration = 1500

        fadeIn.start()

    }
}
