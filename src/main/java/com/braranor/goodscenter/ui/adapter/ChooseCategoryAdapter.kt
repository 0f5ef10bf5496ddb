/*
 * Lists ChooseCategoryBean rows with a check or uncheck mark, where a selectedPosition of -1 means
 * nothing is chosen. setCategories clears the choice whenever new data arrives, and
 * getSelectedCategoryId turns the current position into a category id.
 */
package com.braranor.goodscenter.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.goodscenter.R
import com.braranor.goodscenter.data.protocol.ChooseCategoryBean

class ChooseCategoryAdapter : BaseQuickAdapter<ChooseCategoryBean, BaseViewHolder>(
    R.layout.item_choose_category
) {
    /**
     * -1 never matches a layout position, so every row shows the unchecked mark until one is
     * picked.
     */
    private var selectedPosition = -1

    override fun convert(helper: BaseViewHolder, item: ChooseCategoryBean) {
        // 基类方法
        convertItem(helper, item)
    }

    protected fun convertItem(helper: BaseViewHolder, item: ChooseCategoryBean) {
        helper.setText(R.id.tvCategoryName, item.categoryName)

        helper.itemView.findViewById<ImageView>(R.id.ivMark).setImageResource(
            if (selectedPosition == helper.layoutPosition) {
                R.mipmap.check
            } else {
                R.mipmap.uncheck
            }
        )
    }

    //设置选中项
    fun setSelectedPosition(selected: Int) {
        selectedPosition = selected
        notifyDataSetChanged()
    }

    fun setCategories(list: MutableList<ChooseCategoryBean>?){
        selectedPosition = -1
        // Resetting before setNewData keeps an index from the old list from marking a row of the
        // new one.
        setNewData(list)
    }

    fun getSelectedCategoryId(): Int {
        val item = getItem(selectedPosition)
        // With no selection (-1), getItem gives null, so the result is 0.
        return  item?.categoryId?:0
    }

}
