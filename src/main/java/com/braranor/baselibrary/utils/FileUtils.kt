package com.braranor.baselibrary.utils

import android.os.Environment
import com.braranor.baselibrary.common.BaseApplication
import java.io.File
import java.io.FileWriter

/**
 * Local log files: paths under the app's external files folder (internal files folder when there
 * is none).
 */
object FileUtils {

    /** [dir] and [fileName] under the app's files root; the folder is created if missing. */
    @JvmStatic
    fun getFilePath(dir: String, fileName: String): String {
        val ctx = BaseApplication.context
        val root = ctx.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) ?: ctx.filesDir
        val folder = File(root, dir.trim('/'))
        if (!folder.exists()) folder.mkdirs()
        return File(folder, fileName).absolutePath
    }

    /** Writes [text] plus a line break, appending when [append]. */
    @JvmStatic
    fun writeText(path: String, text: String, append: Boolean): Boolean = try {
        FileWriter(path, append).use { it.write(text + "\n") }
        true
    } catch (e: Exception) {
        false
    }
}
