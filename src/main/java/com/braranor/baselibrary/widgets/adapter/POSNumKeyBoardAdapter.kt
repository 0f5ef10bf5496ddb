package com.braranor.baselibrary.widgets.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.R
import com.braranor.baselibrary.widgets.DrawableTextView

class POSNumKeyBoardAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_pos_num_key) {
    override fun convert(helper: BaseViewHolder, item: Any) {
        convertItem(helper, item as String)
    }

    protected fun convertItem(helper: BaseViewHolder, item: String) {
        // An "X" at position 3 is shown as a delete icon instead of text
        if (helper.layoutPosition == 3) {
            // The test is case-sensitive, so a lower-case "x" at position 3 is shown as text like
            // any other label.
            if (item == "X") {
                helper.itemView.findViewById<DrawableTextView>(R.id.tvKey).setText("")
                // dp_20 of left padding offsets the icon inside the key, less than the dp_32 that
                // NumKeyBoardAdapter uses for its delete key.
                helper.itemView.findViewById<DrawableTextView>(R.id.tvKey).setPadding(mContext.resources.getDimensionPixelSize(R.dimen.dp_20), 0, 0, 0)
                helper.itemView.findViewById<DrawableTextView>(R.id.tvKey).setmDrawable(R.mipmap.icon_key_del)
            }else
                helper.itemView.findViewById<DrawableTextView>(R.id.tvKey).setText(item)
        } else {
            // All other positions show their label unchanged, so a "X" at, say, position 5 appears
            // as the letter.
            helper.itemView.findViewById<DrawableTextView>(R.id.tvKey).setText(item)
        }
    }
}
