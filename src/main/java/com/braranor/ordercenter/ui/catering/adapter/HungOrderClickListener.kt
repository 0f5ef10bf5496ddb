/*
 * Item click listener for the nested foods list of a hung order row; it ignores which food was
 * tapped and clicks the holder's row instead.
 */
package com.braranor.ordercenter.ui.catering.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

internal class HungOrderClickListener(private val holder: BaseViewHolder) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        //将点击事件传递到父RecyclerView的Item里
        holder.itemView.performClick()
    }


}
