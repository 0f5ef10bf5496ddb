/*
 * Displays a QR code for a URL and lets the user save the image to the gallery or send the URL
 * through the LINE app. The public constructor stores the URL, starts encoding in a TaskScheduler
 * task, and hides the send button when the device serial begins with "N5". The click handlers set
 * up in init read url and qrBitmap only when tapped, so they see values assigned later. qrBitmap
 * stays null until the task's onSuccess stores a bitmap.
 */
package com.braranor.ordercenter.widgets

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import com.solsatia.core.task.Task
import com.solsatia.core.task.TaskScheduler
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.DeviceUuidFactory
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.ordercenter.R

class QrCodeDialog private constructor(context: Context, theme: Int) :
    Dialog(context, theme) {

    var qrBitmap: Bitmap? = null
    /**
     * Empty until the public constructor sets it. The send button ignores taps while it is empty.
     */
    var url = ""
        private set
    private var deviceSn = ""

    init {
        setContentView(R.layout.dialog_fklj_ewm)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        findViewById<ImageView>(R.id.ivClose).setOnClickAction { dismiss() }
        findViewById<TextView>(R.id.tvSendUrl).setOnClickAction {
            if (url.isNotEmpty()) {
                shareToLine(url)
            }
        }
        findViewById<TextView>(R.id.tvSave).setOnClickAction {
            // Saving before encoding has succeeded falls to the failure toast below. The file name
            // joins the stored SP_BARID value with the current milliseconds, so each save gets a
            // new name.
            if (qrBitmap != null) {
                var isSuc = CommonUtils.saveBitmapToGallery(
                    context,
                    qrBitmap!!,
                    "${SharedPrefs.getString("SP_BARID")}_${System.currentTimeMillis()}.JPEG"
                )
                if (isSuc) {
                    Toast.makeText(
                        context,
                        context.getString(R.string.fklj_btn_save_s),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                        context,
                        context.getString(R.string.fklj_btn_save_f),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                Toast.makeText(
                    context,
                    context.getString(R.string.fklj_make_code_fail),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * The init block has already run when this body starts, so the views exist and can be changed
     * here.
     */
    constructor(context: Context, url: String) : this(context, R.style.LightDialog) {
        this.url = url
        generateQrCode(url)
        deviceSn = DeviceUuidFactory(context).sn
        if (deviceSn.startsWith("N5")) {
            findViewById<TextView>(R.id.tvSendUrl).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvSendUrl).visibility = View.VISIBLE
        }
    }

    fun shareToLine(content: String) {
        try {
            val uri = Uri.parse("line://msg/text/" + Uri.encode(content))
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    uri
                )
            )
        } catch (e: Exception) {
            Toast.makeText(context, context.getString(R.string.share_line_error), Toast.LENGTH_SHORT)
                .show()
        }
    }

    private fun generateQrCode(content: String) {
        TaskScheduler.execute(object : Task<Bitmap>() {
            override fun doInBackground(): Bitmap {
                // Encodes at 200dp converted to pixels, black on white, using whatever logoBitmap
                // holds when the task runs.
                return QRCodeEncoder.syncEncodeQRCode(
                    content,
                    BGAQRCodeUtil.dp2px(context, 200f),
                    Color.BLACK,
                    Color.WHITE,
                    logoBitmap
                )
            }

            override fun onSuccess(bitmap: Bitmap?) {
                // A null result leaves qrBitmap unset and only shows the failure toast.
                if (bitmap != null) {
                    qrBitmap = bitmap
                    findViewById<ImageView>(R.id.ivEWMImage).setImageBitmap(qrBitmap)
                } else {
                    Toast.makeText(
                        context,
                        context.getString(R.string.fklj_make_code_fail),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })
    }

    override fun show() {
        super.show()

        //set width of the dialog
        val window = window
        // After showing, the window is centred and sized to wrap its content with no decor
        // padding, so the dialog is only as large as its layout.
        val params = window.attributes
        params?.gravity = Gravity.CENTER
        params?.width = WindowManager.LayoutParams.WRAP_CONTENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.decorView.setPadding(0, 0, 0, 0)
        window.attributes = params
    }

    companion object {
        /**
         * Shared by every QrCodeDialog. Set it before creating a dialog so that dialog's encoding
         * includes it as the logo.
         */
        var logoBitmap: Bitmap? = null
    }
}
