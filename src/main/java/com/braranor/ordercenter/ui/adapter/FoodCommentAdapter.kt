/*
 * Binds each FoodCommentInfo into an item_food_comment row. convert always sets the product name,
 * then reads likeStatus to choose the icon and which text field to show: the "0" branch uses
 * unlikeContent and every other non-null value uses likeContent. Each branch sets visibility
 * explicitly, so a recycled row never keeps the icon or text of an earlier item.
 */
package com.braranor.ordercenter.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.ordercenter.R
import com.braranor.ordercenter.data.protocol.FoodCommentInfo
import kotlinx.android.synthetic.main.item_food_comment.view.*

class FoodCommentAdapter : BaseQuickAdapter<FoodCommentInfo, BaseViewHolder>(R.layout.item_food_comment) {
    override fun convert(helper: BaseViewHolder, item: FoodCommentInfo) {
        helper.itemView.tvFoodName.text = item.productName
        // A null likeStatus hides both views, leaving only the product name.
        if(item.likeStatus == null){//无赞或者踩
            helper.itemView.tvCommentText.visibility = View.GONE
            helper.itemView.tvLikeOrNo.visibility = View.GONE
        }else {
            helper.itemView.tvLikeOrNo.visibility = View.VISIBLE
            // Only the exact string "0" reaches here. Any other non-null value, even an empty one,
            // goes to the else branch.
            if (item.likeStatus == "0") {   //踩
                helper.itemView.tvLikeOrNo.setImageResource(R.mipmap.cai)
                // Null or empty content hides the text view instead of showing an empty line.
                if (item.unlikeContent.isNullOrEmpty()) {
                    helper.itemView.tvCommentText.visibility = View.GONE
                } else {
                    helper.itemView.tvCommentText.visibility = View.VISIBLE
                    helper.itemView.tvCommentText.text = item.unlikeContent
                }
            } else {  //赞
                helper.itemView.tvLikeOrNo.setImageResource(R.mipmap.zan)
                if (item.likeContent.isNullOrEmpty()) {
                    helper.itemView.tvCommentText.visibility = View.GONE
                } else {
                    helper.itemView.tvCommentText.visibility = View.VISIBLE
                    helper.itemView.tvCommentText.text = item.likeContent
                }
            }
        }

    }

}
