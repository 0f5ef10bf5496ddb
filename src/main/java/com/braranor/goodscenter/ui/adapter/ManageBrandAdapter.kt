/*
 * Lists brand names with edit and move icons, and sends edit taps to the base adapter's
 * child-click callback. When locked is true both icons are hidden, and they are shown again when
 * it is false.
 */
package com.braranor.goodscenter.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.goodscenter.R
import com.braranor.goodscenter.data.protocol.BrandInfo

class ManageBrandAdapter : BaseQuickAdapter<BrandInfo, BaseViewHolder>(
    R.layout.item_manage_info
) {
    private var locked = false

    override fun convert(helper: BaseViewHolder, item: BrandInfo?) {
        // 基类方法
        convertItem(helper, item)
    }

    protected fun convertItem(helper: BaseViewHolder, info: BrandInfo?) {
        // A null item sets the name text to null.
        helper.itemView.findViewById<TextView>(R.id.tvInfo).text = info?.brandName
        helper.addOnClickListener(R.id.ivEdit)
        helper.itemView.findViewById<ImageView>(R.id.ivMove).visibility = if (locked) View.GONE else View.VISIBLE
        helper.itemView.findViewById<ImageView>(R.id.ivEdit).visibility = if (locked) View.GONE else View.VISIBLE
    }

}
