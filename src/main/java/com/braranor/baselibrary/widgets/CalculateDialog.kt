/*
 * Two-state dialog that first shows a loading animation and later shows a computed count with
 * confirm and cancel buttons. Callers open it with showCalculating() and switch it with
 * updateState(false, n) when the count arrives. Confirm hands that stored count to the
 * CountListener given to the public constructor, and cancel dismisses.
 */
package com.braranor.baselibrary.widgets

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.braranor.baselibrary.R
import com.braranor.baselibrary.binding.onClick as setOnClickAction
class CalculateDialog private constructor(context: Context, themeResId: Int)
    : Dialog(context, themeResId) {

    private var listener: CountListener? = null
    private var count = 0
    init {
        setContentView(R.layout.dialog_caculate_msg_receiver)

        val btCancel = findViewById<TextView>(R.id.btCancel)
        btCancel.setOnClickAction {
            dismiss()
        }

        val btConfirm = findViewById<TextView>(R.id.btConfirm)
        // Confirm only reports the count; it leaves the dialog open.
        btConfirm.setOnClickAction {
            listener?.let {
                it.onCountReceived(count)
            }
        }
    }

    constructor(context: Context, onGetScanListener: CountListener)
            : this(context, R.style.LightDialog) {
        listener = onGetScanListener
    }

    fun showCalculating(){
        updateState(true)
        super.show()
    }

    /**
     * Every call overwrites the stored count, so updateState(true) resets it to 0.
     * updateState(false, 12) shows "12" followed by the ren_m string, and confirm then reports 12.
     */
    fun updateState(calculating: Boolean,count:Int = 0){
        this.count = count
        if (calculating){
            val tvTitle = findViewById<TextView>(R.id.tvTitle)
            tvTitle.text = context.getString(R.string.calculating_condition_count)
            val tvMsg = findViewById<TextView>(R.id.tvMsg)
            tvMsg.text = context.getString(R.string.waiting_pls)
            // The loading image's drawable must be an AnimationDrawable, because both branches
            // cast it to start or stop the animation.
            val ivLoading = findViewById<ImageView>(R.id.ivLoading)
            ivLoading.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llButtons).visibility = View.GONE
            findViewById<View>(R.id.vLine).visibility = View.GONE
            (ivLoading.drawable as AnimationDrawable).start()
        }else{
            val tvTitle = findViewById<TextView>(R.id.tvTitle)
            tvTitle.text = context.getString(R.string.condition_count)
            val tvMsg = findViewById<TextView>(R.id.tvMsg)
            tvMsg.text = count.toString() + context.getString(R.string.ren_m)
            val ivLoading = findViewById<ImageView>(R.id.ivLoading)
            ivLoading.visibility = View.GONE
            findViewById<LinearLayout>(R.id.llButtons).visibility = View.VISIBLE
            findViewById<View>(R.id.vLine).visibility = View.VISIBLE
            (ivLoading.drawable as AnimationDrawable).stop()
        }
    }

    interface CountListener {
        fun onCountReceived(count: Int)
    }
}
