package com.braranor.baselibrary.utils

import android.net.Uri
import android.widget.ImageView

object ImageUtils {
    /** Shows the picture at [uri] (a local file) in [imageView]. */
    @JvmStatic
    fun loadUri(imageView: ImageView, uri: Uri) {
        imageView.setImageURI(null)
        imageView.setImageURI(uri)
    }
}
