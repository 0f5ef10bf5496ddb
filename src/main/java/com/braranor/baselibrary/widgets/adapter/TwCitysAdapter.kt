package com.braranor.baselibrary.widgets.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.R
import com.braranor.baselibrary.data.beans.CityAreaBean

class TwCitysAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_tw_city) {

    private var selectPosition: Int = 0

    override fun convert(helper: BaseViewHolder, item: Any) {
        convertItem(helper, item as CityAreaBean)
    }

    protected fun convertItem(helper: BaseViewHolder, item: CityAreaBean) {
        helper.itemView.findViewById<TextView>(R.id.tvName).setText(item.label)
        // The selected state is compared with layoutPosition, so setSelectPosition must be given
        // the same position the row was bound at.
        helper.itemView.findViewById<TextView>(R.id.tvName).isSelected = (selectPosition == helper.layoutPosition)
    }

    fun setSelectPosition(position: Int) {
        selectPosition = position
        notifyDataSetChanged()
    }

    fun getSelectedLabel(): String {
        return (data.get(selectPosition) as CityAreaBean).label
    }

    fun getSelectedAreaCode(): String {
        // Joins parent code and value with a comma. For example, parent code "100" and value "101"
        // give "100,101". An empty list or an out-of-range index throws here.
        return "${(data.get(selectPosition) as CityAreaBean).areaParentCode},${(data.get(selectPosition) as CityAreaBean).value}"
    }
}
