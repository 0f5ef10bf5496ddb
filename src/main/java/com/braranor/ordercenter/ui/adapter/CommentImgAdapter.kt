/*
 * Shows each image string in a row of the item_apply_img2 layout through ImageLoader, with convert
 * forwarding to bindItem.
 */
package com.braranor.ordercenter.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.utils.ImageLoader
import com.braranor.ordercenter.R
import kotlinx.android.synthetic.main.item_apply_img2.view.*

class CommentImgAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_apply_img2) {


    override fun convert(helper: BaseViewHolder, item: String) {
        bindItem(helper, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: String) {
        ImageLoader.loadImage(mContext, item, helper.itemView.ivApplyImg)
    }

}
