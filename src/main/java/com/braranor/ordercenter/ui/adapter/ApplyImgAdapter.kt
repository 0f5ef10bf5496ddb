/*
 * Shows each image string of the list in a row's image view through ImageLoader, with convert
 * forwarding to bindItem.
 */
package com.braranor.ordercenter.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.utils.ImageLoader
import com.braranor.ordercenter.R
import kotlinx.android.synthetic.main.item_apply_img.view.*

class ApplyImgAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_apply_img) {

    override fun convert(helper: BaseViewHolder, item: String) {
        bindItem(helper, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: String) {
        // The item string is passed to ImageLoader unchanged, together with the adapter's context.
        ImageLoader.loadImage(mContext, item, helper.itemView.ivApplyImg)
    }

}
