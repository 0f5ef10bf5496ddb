/*
 * Dialog that loads the device work key through PayApi when its load button is tapped, showing
 * progress and result text in tvProcess. SharedPrefs records the outcome under
 * K206_LOADED_WORKKEY: the blueAddress given at construction on success, an empty string on error.
 * A successful load also notifies the OnWorkKeyLoadedListener. The dialog stays open either way,
 * and since it cannot be cancelled by Back or an outside tap, only the cancel button closes it.
 */
package com.braranor.baselibrary.widgets

import android.app.Dialog
import android.content.Context
import android.util.Log
import android.widget.TextView
import com.solsatia.core.callback.InitCallback
import com.solsatia.k206.PayApi
import com.braranor.baselibrary.R
import com.braranor.baselibrary.binding.onClick
import com.braranor.baselibrary.utils.ClickThrottle
import com.braranor.baselibrary.utils.SharedPrefs

class WorkKeyLoadDialog(context: Context, themeResId: Int) :
    Dialog(context, themeResId) {
    private var listener: OnWorkKeyLoadedListener? = null
    private var blueAddress: String = ""

    /**
     * The init block has already run when this body sets blueAddress; the field is read only
     * later, when a load succeeds.
     */
    constructor(context: Context, blueAddress: String) : this(context, R.style.LightDialog) {
        this.blueAddress = blueAddress
    }

    init {
        setContentView(R.layout.dialog_load_workkey)
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        var view = findViewById<TextView>(R.id.tvLoadKeyCancle)
        view.onClick {
            dismiss()
        }

        view = findViewById<TextView>(R.id.tvLoadwokey)
        view.onClick {
            // Taps that ClickThrottle.isFastClick flags are dropped before any label change or
            // load request.
            if (ClickThrottle.isFastClick()) return@onClick
            findViewById<TextView>(R.id.tvLoadwokey).text =
                this.context.getString(R.string.str_loading_workkey)
            loadWorkKey()
        }
    }

    private fun loadWorkKey() {
        val pobj: MutableMap<String, Any> = HashMap()
        pobj["deviceType"] = "K206"
        PayApi.loadDeviceWorkKey(context, pobj, object : InitCallback {
            override fun onSuccess(re: String?) {
                Log.d("loadWorkKey", "onSuccess:$re")
                showProcess(context.getString(R.string.str_load_workkey_succ))
                findViewById<TextView>(R.id.tvLoadwokey).text =
                    context.getString(R.string.str_load_workkey)

                SharedPrefs.putString("K206_LOADED_WORKKEY", blueAddress)
                listener?.onWorkKeyLoaded()
            }

            override fun onError(errMessage: String?) {
                // Clearing the key on error means an address stored by an earlier success does not
                // survive a failed load.
                SharedPrefs.putString("K206_LOADED_WORKKEY", "")
                showProcess(context.getString(R.string.str_load_workkey_fail))
                findViewById<TextView>(R.id.tvLoadwokey).text =
                    context.getString(R.string.str_load_workkey)
            }

            override fun onProcess(errMessage: String?) {
                findViewById<TextView>(R.id.tvLoadwokey).text =
                    context.getString(R.string.str_loading_workkey)
                // Progress messages are shown as given; a null message makes the !! throw.
                showProcess(errMessage!!)
            }
        })
    }

    fun showProcess(msg: String) {
        val view = findViewById<TextView>(R.id.tvProcess)
        view.text = msg
    }

    fun setOnWorkKeyListener(onWorkkey: OnWorkKeyLoadedListener): WorkKeyLoadDialog {
        listener = onWorkkey
        return this
    }

    interface OnWorkKeyLoadedListener {
        fun onWorkKeyLoaded()
    }
}
