/*
 * Glide target that, once the logo bitmap arrives, stores CommonUtils.scaleBitmap(resource, 200,
 * 160) as the printer logo and gives QrCodeDialog that same bitmap.
 */
package com.braranor.umebiz.ui.activity

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.invoicecenter.print.service.PrinterInstance
import com.braranor.ordercenter.widgets.QrCodeDialog

class BraLogoTarget: CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        PrinterInstance.logoBitmap = CommonUtils.scaleBitmap(resource,200,160)
        QrCodeDialog.logoBitmap = PrinterInstance.logoBitmap
    }

    /**
     * A cleared load leaves both stored references in place.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
