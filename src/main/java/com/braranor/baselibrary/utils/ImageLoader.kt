package com.braranor.baselibrary.utils

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.braranor.baselibrary.R

object ImageLoader {
    /**
     * A null s loads nothing, so imageView keeps whatever it showed before.
     */
    fun loadImage(context: Context, s: String?, imageView: ImageView) {
        if (s != null) Glide.with(context).load(s)
            .a(R.mipmap.members_mo)
            .f()
            .into(imageView)
    }

    fun loadRoundedImage(context: Context, s: String?, imageView: ImageView) {
        if (s != null) {
            val roundedCornersTop =
                RoundedCornersTransformation(context, context.resources.getDimensionPixelOffset(R.dimen.dp_4))
            roundedCornersTop.setCorners(false, true, false, true)
            val glideRequest =
                Glide.with(context).load(s)
                    .b(true)
                    .a(R.mipmap.members_mo)
            glideRequest.a(roundedCornersTop)
                .into(imageView)
        }
    }

    /**
     * The result goes to target rather than a view. Unlike loadImage, url is non-null here.
     */
    fun loadBitmap(context: Context, url: String, target: com.bumptech.glide.request.a.c_2<Bitmap>) {
        Glide.with(context)
            .f()
            .load(url)
            .into(target)
    }

    fun loadCircleImage(context: Context, url: String, imageView: ImageView) {
        // There is no null guard, unlike loadImage and loadRoundedImage.
        val glideRequests = Glide.with(context).load(url)
        glideRequests.a(CircleCropTransformation())
            .a(R.mipmap.members_mo)
            .f()
            .into(imageView)
    }

    fun loadResourceImage(context: Context, resId: Int, imageView: ImageView) {
        Glide.with(context).load(resId).h().into(imageView)
    }

}
