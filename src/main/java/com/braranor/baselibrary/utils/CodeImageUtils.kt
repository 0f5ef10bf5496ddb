/*
 * Encodes text as a CODE 128 or QR symbol with ZXing and paints the resulting module matrix into a
 * bitmap. Both public builders go through encode, which sets UTF-8 and a one-module margin.
 * toBitmap also accepts a matrix built elsewhere.
 */
package com.braranor.baselibrary.utils

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix

/** Barcode and QR code pictures for receipts and screens, black on white. */
object CodeImageUtils {

    /** A CODE 128 barcode of [content], or null for empty content. */
    @JvmStatic
    fun createBarcode(content: String?, width: Int, height: Int): Bitmap? =
        encode(content, BarcodeFormat.CODE_128, width, height)

    /** A QR code of [content] (UTF-8, one module margin), or null for empty content. */
    @JvmStatic
    fun createQrCode(content: String?, width: Int, height: Int): Bitmap? =
        encode(content, BarcodeFormat.QR_CODE, width, height)

    private fun encode(content: String?, format: BarcodeFormat, width: Int, height: Int): Bitmap? {
        if (content.isNullOrEmpty()) return null
        val hints = mapOf(EncodeHintType.CHARACTER_SET to "UTF-8", EncodeHintType.MARGIN to 1)
        // MultiFormatWriter can throw for content the format can't hold; that exception reaches
        // the caller.
        return toBitmap(MultiFormatWriter().encode(content, format, width, height, hints))
    }

    @JvmStatic
    fun toBitmap(matrix: BitMatrix): Bitmap {
        val w = matrix.width
        val h = matrix.height
        // Pixels are stored row by row: index i maps to x = i % w and y = i / w, so with w = 3,
        // index 4 is (1, 1).
        val pixels = IntArray(w * h) { i -> if (matrix.get(i % w, i / w)) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888)
    }
}
