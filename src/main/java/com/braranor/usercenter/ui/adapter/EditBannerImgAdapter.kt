/*
 * Previews banner images given as local file paths, one item_photos tile per path, and reports
 * taps on each tile's delete icon as child clicks.
 */
package com.braranor.usercenter.ui.adapter

import android.net.Uri
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.usercenter.R
import kotlinx.android.synthetic.main.item_photos.view.*
import java.io.File

class EditBannerImgAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_photos) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.itemView.ivImg.setImageURI(Uri.fromFile(File(item)));
        helper.addOnClickListener(helper.itemView.ivDelete.id)
    }
}
