package com.braranor.baselibrary.utils

import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object ZipUtils {

    /** Zips the files of [folder] (and its sub-folders, by relative path) into [zipPath]. */
    @JvmStatic
    @Throws(Exception::class)
    fun zipFolder(folder: String, zipPath: String) {
        val root = File(folder)
        ZipOutputStream(FileOutputStream(zipPath)).use { zos ->
            root.walkTopDown().filter { it.isFile }.forEach { f ->
                zos.putNextEntry(ZipEntry(f.relativeTo(root).path))
                f.inputStream().use { it.copyTo(zos) }
                zos.closeEntry()
            }
        }
    }
}
