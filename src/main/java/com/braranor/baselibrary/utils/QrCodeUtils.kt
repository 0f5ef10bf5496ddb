package com.braranor.baselibrary.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect

object QrCodeUtils {
    /** A [size] x [size] QR code of [content] with [logo] drawn over its middle fifth. */
    @JvmStatic
    fun generateQrCode(content: String, size: Int, logo: Bitmap?): Bitmap? {
        val qr = CodeImageUtils.createQrCode(content, size, size) ?: return null
        if (logo == null) return qr
        val out = qr.copy(Bitmap.Config.ARGB_8888, true)
        val side = size / 5
        val left = (out.width - side) / 2
        val top = (out.height - side) / 2
        Canvas(out).drawBitmap(logo, null, Rect(left, top, left + side, top + side), null)
        return out
    }
}
