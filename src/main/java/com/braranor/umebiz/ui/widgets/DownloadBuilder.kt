/*
 * build streams a url's response into a local file on a background thread. It posts each chunk's
 * progress and the outcome to the main looper, so callbacks arrive in the order they were posted.
 * The companion object handles installing: it checks the install-packages setting and launches the
 * installer on a saved file.
 */
package com.braranor.umebiz.ui.widgets

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.content.FileProvider
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream

/**
 * Downloads a file (the new app version) into the app's external files folder, reporting progress
 * on the main thread, and hands the downloaded apk to the system installer.
 */
class DownloadBuilder private constructor(private val context: Context) {

    private var url: String? = null
    private var fileName: String? = null
    private var callback: DownloadCallback? = null

    fun setUrl(url: String?): DownloadBuilder {
        this.url = url
        return this
    }

    fun setFileName(fileName: String?): DownloadBuilder {
        this.fileName = fileName
        return this
    }

    fun setCallback(callback: DownloadCallback?): DownloadBuilder {
        this.callback = callback
        return this
    }

    /**
     * Starts the download on a worker thread. Every callback runs on the main thread; onFinish
     * always comes last, after onSuccess or onError.
     */
    fun build(): DownloadBuilder {
        // Without a url nothing starts and no callback runs, not even onStart or onFinish.
        val target = url ?: return this
        val main = Handler(Looper.getMainLooper())
        // A path ending in /apk/new.apk gives new.apk. download.apk is used only when both the set
        // name and a last path segment are missing.
        val name = fileName ?: Uri.parse(target).lastPathSegment ?: "download.apk"
        // Falls back to internal storage when external storage is unavailable; an existing file
        // with the same name is overwritten.
        val dir = context.getExternalFilesDir(null) ?: context.filesDir
        val file = File(dir, name)
        // Queued before the worker starts, so onStart reaches the main thread ahead of any
        // progress post.
        main.post { callback?.onStart() }
        // The url and target file are fixed above, so setters called after build do not affect
        // this download.
        Thread {
            try {
                OkHttpClient().newCall(Request.Builder().url(target).build()).execute().use { response ->
                    if (!response.isSuccessful) throw java.io.IOException("HTTP " + response.code())
                    val body = response.body()!!
                    // contentLength is -1 when the server sends no length, and then no onProgress
                    // is posted at all.
                    val total = body.contentLength()
                    var current = 0L
                    body.byteStream().use { input ->
                        FileOutputStream(file).use { output ->
                            val buffer = ByteArray(8192)
                            while (true) {
                                val read = input.read(buffer)
                                if (read == -1) break
                                output.write(buffer, 0, read)
                                current += read
                                // The lambda would otherwise read the shared var when the post
                                // runs; copying pins each chunk's count. For example, 8192-byte
                                // reads of a 20000-byte body post 8192, 16384 and 20000.
                                val done = current
                                if (total > 0) main.post { callback?.onProgress(total, done) }
                            }
                        }
                    }
                }
                main.post { callback?.onSuccess(file.absolutePath) }
            } catch (e: Exception) {
                main.post { callback?.onError(e) }
            } finally {
                main.post { callback?.onFinish() }
            }
        }.start()
        return this
    }

    interface DownloadCallback {
        fun onStart()
        fun onProgress(total: Long, current: Long)
        fun onSuccess(path: String)
        fun onError(e: Exception?)
        fun onFinish()
    }

    interface PermissionCallback {
        fun onGranted()
        fun onDenied()
    }

    interface ErrorCallback {
        fun onConfirm()
        fun onError(e: Exception?)
    }

    companion object {
        /**
         * FileProvider.getUriForFile throws IllegalArgumentException unless a provider with this
         * authority covers the file's folder; showError reports that through onError.
         */
        private const val AUTHORITY = "com.braranor.umebiz.fileProvider2"

        @JvmStatic
        fun create(context: Context): DownloadBuilder = DownloadBuilder(context)

        /**
         * Asks whether this app may install packages (Android 8 and later); before that it always may.
         */
        @JvmStatic
        fun requestPermission(activity: Activity, callback: PermissionCallback) {
            // Only reads the current setting and opens no screen; the callback runs synchronously
            // on the caller's thread.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || activity.packageManager.canRequestPackageInstalls()) {
                callback.onGranted()
            } else {
                callback.onDenied()
            }
        }

        /**
         * Opens the system installer for the downloaded apk at [path]. onConfirm once the installer is
         * started, onError when it cannot be.
         */
        @JvmStatic
        fun showError(activity: Activity, path: String, callback: ErrorCallback) {
            try {
                val file = File(path)
                val intent = Intent(Intent.ACTION_VIEW)
                // From Android 7 on, a file uri handed to another app throws, so a content uri
                // with a read grant is used instead.
                val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    FileProvider.getUriForFile(activity, AUTHORITY, file)
                } else {
                    Uri.fromFile(file)
                }
                intent.setDataAndType(uri, "application/vnd.android.package-archive")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Throws ActivityNotFoundException when no app handles the apk type, so onConfirm
                // runs only when this call returns normally.
                activity.startActivity(intent)
                callback.onConfirm()
            } catch (e: Exception) {
                callback.onError(e)
            }
        }
    }
}
