/*
 * Binds comment records to rows showing the order number, evaluation date, content, user and a
 * star rating, and highlights one row. selectedPosition is shared state: setSelectedPosition
 * stores it and refreshes the whole list, and bindItem compares it with each holder's layout
 * position to set the row's selected state. clearSelection resets it to 0 without a refresh, so
 * row 0 becomes the highlighted row at the next bind.
 */
package com.braranor.ordercenter.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.data.beans.CommentItemBean
import com.braranor.ordercenter.R
import kotlinx.android.synthetic.main.item_eval.view.*
import kotlin.math.roundToInt

class EvaluationAdapter : BaseQuickAdapter<CommentItemBean, BaseViewHolder>(R.layout.item_eval) {

    /**
     * This starts at 0, so the first row is highlighted before any selection is made.
     */
    private var selectedPosition = 0
    override fun convert(helper: BaseViewHolder, item: CommentItemBean) {
        bindItem(helper, item)
    }

    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
        // Every row is refreshed because the previously selected row must also be redrawn to lose
        // its highlight.
        notifyDataSetChanged()
    }
    fun clearSelection() {
        // There is no notify call here, so the highlight moves to row 0 only when rows next
        // rebind.
        this.selectedPosition = 0
    }

    protected fun bindItem(helper: BaseViewHolder, item: CommentItemBean) {
        helper.itemView.tvEvalOrderNo.text = mContext.getString(R.string.order_no_t) + " : " + item.orderNo
        if (!item.createTime.isNullOrEmpty() && item.createTime.length > 0) {
            // Only the text before the first space is shown, so "x y" displays as "x".
            val arrayList = item.createTime.split(" ")
            if (!arrayList.isNullOrEmpty() && arrayList.size > 0) {
                helper.itemView.tvEvalTime.text = mContext.getString(R.string.evaluation_time) + " : " + arrayList[0]
            } else {
                helper.itemView.tvEvalTime.text =
                    mContext.getString(R.string.evaluation_time) + " : " + item.createTime
            }
        } else {
            // A null or empty createTime leaves just the label and separator.
            helper.itemView.tvEvalTime.text = mContext.getString(R.string.evaluation_time) + " : "
        }

        helper.itemView.tvEvalContent.text =
            mContext.getString(R.string.evaluation_content) + " : " + item.content.textOrEmpty()
        // Falls back to mobileNumber when userName is null or empty. If both are empty, only the
        // label and separator show.
        if (!item.userName.isNullOrEmpty() && item.userName.length > 0)
            helper.itemView.tvEvalUser.text =
            mContext.getString(R.string.evaluation_user) + " : " + item.userName.textOrEmpty()
        else helper.itemView.tvEvalUser.text =
            mContext.getString(R.string.evaluation_user) + " : " + item.mobileNumber.textOrEmpty()

        // selectedPosition is matched against the holder's layout position, so callers must pass
        // the position in the same terms.
        helper.itemView.llEval.isSelected = helper.layoutPosition == selectedPosition


        // The star value is rounded to the nearest whole number, so 3.5 shows 4 stars and 3.4
        // shows 3.
        helper.itemView.csvItemStar.setStars(item.star.roundToInt())
    }

    // Returns the text itself, or "" when it is null or empty
    private fun String?.textOrEmpty(): String {
        if (!this.isNullOrEmpty() && this.length > 0) {
            return this
        }
        return ""
    }

}
