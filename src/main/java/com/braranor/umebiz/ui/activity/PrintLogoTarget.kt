/*
 * Glide target for the picking-ticket seal: the arriving bitmap is run through
 * CommonUtils.scaleBitmap with 200 and 160 and becomes PrinterInstance.sealBitmap.
 */
package com.braranor.umebiz.ui.activity

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.invoicecenter.print.service.PrinterInstance

class PrintLogoTarget: CustomTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        PrinterInstance.sealBitmap = CommonUtils.scaleBitmap(resource,200,160)
    }

    /**
     * Clearing the load leaves sealBitmap as it is.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
