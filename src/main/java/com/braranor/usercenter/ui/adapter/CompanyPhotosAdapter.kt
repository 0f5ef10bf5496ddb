/*
 * Displays company photos in item_photos tiles, loading each image from either a remote URL or a
 * local Uri, and reports taps on a tile's delete icon as child clicks.
 */
package com.braranor.usercenter.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.utils.ImageLoader
import com.braranor.usercenter.R
import com.braranor.usercenter.data.beans.UpLoadImgBean
import kotlinx.android.synthetic.main.item_photos.view.*

class CompanyPhotosAdapter : BaseQuickAdapter<UpLoadImgBean, BaseViewHolder>(R.layout.item_photos) {
    private var deleteMode = false

    override fun convert(helper: BaseViewHolder, item: UpLoadImgBean) {
        // A non-empty imageUrl wins and goes through ImageLoader; imageUri is set on the view
        // directly only when imageUrl is empty.
        if (item.imageUrl.isNotEmpty()) {
            ImageLoader.loadImage(mContext, item.imageUrl, helper.itemView.ivImg)
        } else {
            helper.itemView.ivImg.setImageURI(item.imageUri);
        }
        if (deleteMode) {
            helper.itemView.ivDelete.visibility = View.GONE
        }
        // Registers ivDelete so that its taps reach the adapter's item child click listener along
        // with the item position.
        helper.addOnClickListener(helper.itemView.ivDelete.id)
    }

    fun enableDeleteMode() {
        deleteMode = true
    }
}
