package com.braranor.baselibrary.widgets.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.R
import com.braranor.baselibrary.data.beans.CityAreaBean

class TwAreasAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_tw_city) {

    /**
     * Shared by all rows and the getters; it starts at 0, so the first row is selected before any
     * call.
     */
    private var selectPosition: Int = 0

    override fun convert(helper: BaseViewHolder, item: Any) {
        convertItem(helper, item as CityAreaBean.ChildrenBean)
    }

    protected fun convertItem(helper: BaseViewHolder, item: CityAreaBean.ChildrenBean) {
        helper.itemView.findViewById<TextView>(R.id.tvName).setText(item.label)
        helper.itemView.findViewById<TextView>(R.id.tvName).isSelected = (selectPosition == helper.layoutPosition)
    }

    fun setSelectPosition(position: Int) {
        selectPosition = position
        notifyDataSetChanged()
    }

    /**
     * Only stores the index. Rows keep their old highlight until something else rebinds them, such
     * as new data being set.
     */
    fun setSelectPositionWithoutNotify(position: Int) {
        selectPosition = position
    }

    fun getSelectedLabel(): String {
        // Throws IndexOutOfBoundsException when the data is empty or selectPosition is past its
        // end.
        return (data.get(selectPosition) as CityAreaBean.ChildrenBean).label
    }

    fun getSelectedValue(): String {
        return (data.get(selectPosition) as CityAreaBean.ChildrenBean).value
    }
}
