/*
 * Binds order comment rows in a BaseQuickAdapter list and highlights one row as selected. The
 * library calls convert for each row, which hands off to bindItem. selectPosition stores the index
 * and redraws every row, while setSelectedPosition only stores it, so the caller must refresh the
 * list.
 */
package com.braranor.ordercenter.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.utils.ImageLoader
import com.braranor.ordercenter.R
import com.braranor.ordercenter.data.protocol.OrderCommentInfo
import kotlinx.android.synthetic.main.item_order_comment.view.*
import kotlin.math.roundToInt

class OrderCommentAdapter : BaseQuickAdapter<OrderCommentInfo, BaseViewHolder>(R.layout.item_order_comment) {
    /**
     * Starts at 0, so the first row shows as selected before any call.
     */
    private var selectedPosition: Int = 0

    override fun convert(helper: BaseViewHolder?, item: OrderCommentInfo?) {
        bindItem(helper!!, item!!)
    }

    fun getSelectedItem(): OrderCommentInfo? {
        return getItem(selectedPosition)
    }

    fun selectPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    protected fun bindItem(helper: BaseViewHolder, item: OrderCommentInfo) {
        helper.itemView.apply {
            // Rows are recycled, so every row resets this flag and only the one matching the
            // stored index stays selected.
            llEval.isSelected = helper.layoutPosition == selectedPosition
            tvUserName.text = item.userName
            if (!item.userImages.isNullOrEmpty()){
                ImageLoader.loadImage(mContext, item.userImages, helper.itemView.ivUserHeader)
            } else{
                helper.itemView.ivUserHeader.setImageResource(R.mipmap.icon_pro_blank)
            }

            tvCommentTime.text = item.createTime
            // Rounds half up, so 3.5 shows four stars and 3.4 shows three.
            csvItemStar.setStars(item.star.roundToInt())
            // Both branches set the state and text so a recycled view does not keep an earlier
            // count; zero or negative values show no number.
            if (item.unlike > 0) {
                dtvUnLike.isActivated = true
                dtvUnLike.text = item.unlike.toString()
            } else {
                dtvUnLike.isActivated = false
                dtvUnLike.text = ""
            }
            tvContent.text = item.content
        }
    }
}
