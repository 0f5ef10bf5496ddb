/*
 * Writes pictures as PNG files and reads them back from local paths, and downloads pictures over
 * the network. Every failure comes back as false or null instead of an exception.
 */
package com.braranor.baselibrary.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.braranor.baselibrary.common.BaseApplication
import java.io.File
import java.io.FileOutputStream
import java.net.URL

/** Keeps pictures such as the shop logo as local files. */
object BitmapSaver {

    /** The app's files folder. */
    @JvmStatic
    fun getSaveDir(): String = BaseApplication.context.filesDir.absolutePath

    /** Writes [bitmap] as PNG to [path], creating its folder. */
    @JvmStatic
    fun save(bitmap: Bitmap, path: String): Boolean = try {
        // The mkdirs result is ignored; if the folder can't be made, opening the stream throws and
        // save returns false.
        File(path).parentFile?.mkdirs()
        FileOutputStream(path).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    } catch (e: Exception) {
        false
    }

    /** The picture saved at the local [path], or null. */
    @JvmStatic
    fun loadBitmapFromUrl(path: String): Bitmap? = if (File(path).exists()) BitmapFactory.decodeFile(path) else null

    /** Downloads the picture at [url]; null when it can't be fetched. */
    @JvmStatic
    fun loadBitmap(url: String?): Bitmap? = try {
        // This is a blocking network read, so Android rejects it on the main thread; a null or
        // empty url skips the download, and data that can't be decoded yields null.
        if (url.isNullOrEmpty()) null else URL(url).openStream().use { BitmapFactory.decodeStream(it) }
    } catch (e: Exception) {
        null
    }
}
