/*
 * Lists staff members by name and role and highlights one row. The highlight is a position held by
 * the adapter and compared with each row's layout position.
 */
package com.braranor.usercenter.ui.adapter

import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.data.protocol.StaffInfo
import com.braranor.usercenter.R

class PersonListAdapter : BaseQuickAdapter<StaffInfo, BaseViewHolder>(R.layout.item_person) {

    /**
     * Starts at 0, so the first person is highlighted until setSelectedPosition is called.
     */
    private var selectedPosition = 0

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        // Rebinds every row so that the old highlight is cleared along with drawing the new one.
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: StaffInfo) {
        bindPersonItem(helper, item)
    }

    protected fun bindPersonItem(helper: BaseViewHolder, item: StaffInfo) {

        (helper.itemView.findViewById(R.id.tvStaffName) as TextView).text = item.userName
        (helper.itemView.findViewById(R.id.tvRoleName) as TextView).text = item.roleName

        (helper.itemView.findViewById(R.id.llPersonView) as LinearLayout).isSelected = helper.layoutPosition == selectedPosition


    }
}
