/*
 * Presents an app-update prompt from AppUpdateMsgInfo and can switch the same dialog into a
 * download-progress view. The constructor shows appContent and hides cancel when upgradeType is 1.
 * Cancel dismisses and then calls onCancel. Confirm only calls onConfirm and leaves the dialog
 * open, so the caller can call setDownloading(true) and feed updateProgress. setDownloading(false)
 * restores the prompt state. setUpdateListener returns nothing, so it cannot be chained.
 */
package com.braranor.umebiz.ui.widgets

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.umebiz.R
import com.braranor.umebiz.data.protocol.AppUpdateMsgInfo

class UpdateAppDialog(context: Context, updateApp: AppUpdateMsgInfo) : Dialog(context, R.style.LightDialog) {

    private var updateListener: UpdateAppListener? = null

    init {
        setContentView(R.layout.dialog_upgrade)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        findViewById<Button>(R.id.btCancel).setOnClickAction {
            dismiss()
            updateListener?.onCancel()
        }
        findViewById<Button>(R.id.btConfirm).setOnClickAction {
            // The dialog is not dismissed here, so it stays available for the download view.
            updateListener?.onConfirm()
        }
        findViewById<TextView>(R.id.tvMsg).text = updateApp.appContent
        // Upgrade type 1 offers no cancel button
        if (updateApp.upgradeType == 1) {
            findViewById<Button>(R.id.btCancel).visibility = View.GONE
        }
    }

    fun setUpdateListener(rightBtClickListener: UpdateAppListener) {
        this.updateListener = rightBtClickListener
    }

    /**
     * true hides the message and buttons and resets the bar to 0 before showing it, so a restarted
     * download does not show an old bar position. The percent text is not cleared. false shows the
     * message and buttons again and hides the progress views.
     */
    fun setDownloading(downloading: Boolean) {
        if (downloading) {
            findViewById<TextView>(R.id.tvMarkMsg).text = context.getString(R.string.is_downloading_pls_wait)
            findViewById<NestedScrollView>(R.id.nsvMsg).visibility = View.GONE
            findViewById<ProgressBar>(R.id.pbUpdate).progress = 0
            findViewById<ProgressBar>(R.id.pbUpdate).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_update_process).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llBtns).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvMarkMsg).text = context.getString(R.string.new_version_is_ready_pls_update)
            findViewById<NestedScrollView>(R.id.nsvMsg).visibility = View.VISIBLE
            findViewById<ProgressBar>(R.id.pbUpdate).visibility = View.GONE
            findViewById<TextView>(R.id.tv_update_process).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llBtns).visibility = View.VISIBLE
        }
    }

    /**
     * Sets the bar to the given value and formats the same number into the percent text. For
     * example, 42 sets the bar to 42 and passes 42 to update_app_download_percent. Visibility is
     * not changed, so the progress only shows after setDownloading(true).
     */
    fun updateProgress(progress: Int) {
        findViewById<ProgressBar>(R.id.pbUpdate).progress = progress
        findViewById<TextView>(R.id.tv_update_process).text = String.format(
            context.getString(R.string.update_app_download_percent),
            progress
        )
    }

    /**
     * onCancel comes only from the cancel button, so it never fires when upgradeType is 1.
     */
    interface UpdateAppListener {
        fun onConfirm()
        fun onCancel()
    }
}
