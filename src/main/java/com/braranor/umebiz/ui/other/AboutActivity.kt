/*
 * Shows an about screen with a version line, built from a string resource and package info, and a
 * QR code image that encodes a fixed web address with the launcher icon passed in. onCreate sets
 * the layout and top bar, wires the back icon to finish, and then calls initData, which fills the
 * views. Taps on the QR image feed a sliding array of timestamps. When the last six taps fall
 * inside three seconds, a dialog with no cancel button opens, and its confirm button uploads logs
 * through LogWriter.
 */
package com.braranor.umebiz.ui.other

import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.SystemClock
import android.widget.ImageView
import android.widget.TextView
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.ui.activity.BaseActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.LogWriter
import com.braranor.baselibrary.utils.QrCodeUtils
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.umebiz.R

class AboutActivity : BaseActivity() {
    private val tapWindowMillis = 3000L
    private val tapThreshold = 6
    /**
     * Holds the uptime of the last six taps, with the oldest at index 0. Entries start at zero,
     * which counts as an old tap once uptime exceeds the window.
     */
    private val tapTimestamps = LongArray(tapThreshold)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        initTopBar(findViewById(R.id.rlHeaderMenu))

        findViewById<ImageView>(R.id.ivBackImg).setOnClickAction {
            finish()
        }

        initData()
    }

    fun initData() {
        // versionName and versionCode are joined by an underscore. If getPackageInfo2() returns
        // null, that part is printed as the text null.
        findViewById<TextView>(R.id.tvVersion).text =
            "${getString(R.string.app_version_name)}${CommonUtils.getPackageInfo2()?.versionName}_${CommonUtils.getPackageInfo2()?.versionCode}"
        val qrCodeBitmap = QrCodeUtils.generateQrCode(
            "https://www.shop.example/",
            600,
            BitmapFactory.decodeResource(resources, R.mipmap.ic_ume_launcher)
        )
        findViewById<ImageView>(R.id.iv_line_qrcode).setImageBitmap(qrCodeBitmap)
        // Enough taps on the QR code within the time window open the log upload dialog
        findViewById<ImageView>(R.id.iv_line_qrcode).setOnClickAction {
            // Shifts every timestamp one slot toward index 0 and drops the oldest, so the newest
            // tap can go in the last slot.
            System.arraycopy(tapTimestamps, 1, tapTimestamps, 0, tapTimestamps.size - 1)
            tapTimestamps[tapTimestamps.size - 1] = SystemClock.uptimeMillis()

            // Index 0 now holds the sixth-most-recent tap. For example, taps at 10000, 10500,
            // 11000, 11500, 12000 and 12500 ms give 10000 >= 12500 - 3000 = 9500, so the dialog
            // opens. The array is not cleared, so further quick taps can open it again.
            if (tapTimestamps[0] >= SystemClock.uptimeMillis() - tapWindowMillis) {
                CommonDialog.Builder(this@AboutActivity,2).setHideCancel(true)
                    .setMessage(getString(R.string.send_log_fail_success))
                    .setConfirmListener(object : CommonDialog.ConfirmListener {
                        override fun onConfirm(inputStr: String) {
                            LogWriter.uploadLogs()
                        }
                    })
                    .create().show()
            }
        }

        val packageEndTime = SharedPrefs.getLong("fnb_package_end_time")
        if (packageEndTime > 0) {
            val packageEndTimeStr = CommonUtils.formatTimestamp(packageEndTime).toString()
        }
        else{
            getString(R.string.fnb_package_end_time_unknow)
        }
    }
}
