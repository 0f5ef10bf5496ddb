/*
 * Shows toasts through the application context in four styles: an inflated custom layout, centered
 * and short; a message in the toast_print_msg layout, at the top and long; plain text, centered
 * and short; and plain text at the default position, short.
 */
package com.braranor.baselibrary.utils

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.braranor.baselibrary.R
import com.braranor.baselibrary.common.BaseApplication

object ToastUtils {

    fun showViewToast(layoutId: Int) {
        val toast = Toast(BaseApplication.context)
        // Inflating with a null parent means the layout's root layout parameters are ignored.
        val view = LayoutInflater.from(BaseApplication.context).inflate(layoutId, null)
        toast.view = view
        toast.duration = Toast.LENGTH_SHORT
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    fun showMessageToast(msg: String) {
        val toast = Toast(BaseApplication.context)
        // The message text is placed in the layout's tvMsg view before the toast is shown.
        @SuppressLint("InflateParams") val view = LayoutInflater.from(BaseApplication.context).inflate(R.layout.toast_print_msg, null)
        (view.findViewById<View>(R.id.tvMsg) as TextView).text = msg
        toast.view = view
        toast.duration = Toast.LENGTH_LONG
        toast.setGravity(Gravity.TOP, 0, 0)
        toast.show()
    }

    fun showCenterToast(msg: String) {
        // makeText builds the standard text toast; only its gravity is changed, to the screen
        // center.
        val toast = Toast.makeText(BaseApplication.context, msg, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    /**
     * 显示短Toast消息提示用户
     *
     * @param msg 消息内容
     */
    fun showShortToast(msg: String) {
        Toast.makeText(BaseApplication.context, msg, Toast.LENGTH_SHORT).show()
    }
}
