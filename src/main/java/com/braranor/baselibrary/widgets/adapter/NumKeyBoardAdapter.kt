package com.braranor.baselibrary.widgets.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.R
import com.braranor.baselibrary.widgets.DrawableTextView

class NumKeyBoardAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_num_key) {
    override fun convert(helper: BaseViewHolder, item: Any) {
        convertItem(helper, item as String)
    }

    /**
     * layoutPosition counts any header view added to the adapter, so a header would shift which
     * key gets the icon.
     */
    protected fun convertItem(helper: BaseViewHolder, item: String) {
        // The key at position 11 is shown as a delete icon instead of text
        if (helper.layoutPosition == 11) {
            // The string given for this position is not shown; the text is cleared and dp_32 of
            // left padding offsets the icon.
            helper.itemView.findViewById<DrawableTextView>(R.id.tvKey).setText("")
            helper.itemView.findViewById<DrawableTextView>(R.id.tvKey).setPadding(mContext.resources.getDimensionPixelSize(R.dimen.dp_32), 0, 0, 0)
            helper.itemView.findViewById<DrawableTextView>(R.id.tvKey).setmDrawable(R.mipmap.icon_key_delete)
        } else {
            helper.itemView.findViewById<DrawableTextView>(R.id.tvKey).setText(item)
        }
    }
}
