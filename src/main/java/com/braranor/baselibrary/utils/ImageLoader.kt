/*
 * Loads URLs or drawable resources through Glide into image views or bitmap targets, adding a
 * shared placeholder and a per-method transform such as center crop, right-side rounding or circle
 * crop. Each call starts its own request tied to the given context, and the object keeps no state
 * between calls.
 */
package com.braranor.baselibrary.utils

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import com.braranor.baselibrary.R

object ImageLoader {
    fun loadImage(context: Context, s: String?, imageView: ImageView) {
        // A null URL makes this a no-op, so the view keeps its old image and gets no placeholder.
        if (s != null) Glide.with(context).load(s)
            .placeholder(R.mipmap.members_mo)
            .centerCrop()
            .into(imageView)
    }

    fun loadRoundedImage(context: Context, s: String?, imageView: ImageView) {
        if (s != null) {
            // Only the right-hand corners are rounded.
            val radius = context.resources.getDimensionPixelOffset(R.dimen.dp_4).toFloat()
            // The argument order is top-left, top-right, bottom-right, bottom-left, so the radius
            // lands on the right corners. The dp_4 dimension is read as whole pixels.
            val roundedCornersTop = GranularRoundedCorners(0f, radius, radius, 0f)
            // The memory cache is skipped, so each call decodes the image again.
            val glideRequest =
                Glide.with(context).load(s)
                    .skipMemoryCache(true)
                    .placeholder(R.mipmap.members_mo)
            glideRequest.transform(roundedCornersTop)
                .into(imageView)
        }
    }

    fun loadBitmap(context: Context, url: String, target: CustomTarget<Bitmap>) {
        Glide.with(context)
            .asBitmap()
            .load(url)
            .into(target)
    }

    fun loadCircleImage(context: Context, url: String, imageView: ImageView) {
        val glideRequests = Glide.with(context).load(url)
        glideRequests.transform(CircleCrop())
            .placeholder(R.mipmap.members_mo)
            .dontAnimate()
            .into(imageView)
    }

    fun loadResourceImage(context: Context, resId: Int, imageView: ImageView) {
        Glide.with(context).load(resId).dontAnimate().into(imageView)
    }

}
