/*
 * Decodes an image file at full size, then stretches it to exactly the given width and height
 * without keeping its aspect ratio.
 */
package com.braranor.baselibrary.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory

object BitmapUtils {
    /** The picture file at [path] scaled to [width] x [height], or null when it can't be read. */
    @JvmStatic
    fun loadScaledBitmap(path: String?, width: Int, height: Int): Bitmap? {
        // A null path or a file that can't be decoded returns null before any scaling.
        val bitmap = path?.let { BitmapFactory.decodeFile(it) } ?: return null
        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }
}
