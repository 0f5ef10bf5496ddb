/*
 * Lists staff grouped under role headers. Each row shows its role name and user name, and the role
 * text is hidden when it matches the row above. The result depends on the order of the data.
 */
package com.braranor.usercenter.ui.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.data.protocol.StaffInfo
import com.braranor.usercenter.R

class StaffListAdapter : BaseQuickAdapter<StaffInfo, BaseViewHolder>(R.layout.item_staff) {

    override fun convert(helper: BaseViewHolder, item: StaffInfo) {
        bindStaffItem(helper, item)
    }

    protected fun bindStaffItem(helper: BaseViewHolder, item: StaffInfo) {
        (helper.itemView.findViewById(R.id.tvGrade) as TextView).text = item.roleName
        (helper.itemView.findViewById(R.id.tvStaffName) as TextView).text = item.userName

        // The role header is shown only on the first row and where the role changes
        if (helper.layoutPosition != 0 && (helper.layoutPosition <= 0 || item.roleId == (getData()[helper.layoutPosition - 1] as StaffInfo).roleId)) {
            (helper.itemView.findViewById(R.id.tvGrade) as TextView).visibility = View.GONE
        } else {
            (helper.itemView.findViewById(R.id.tvGrade) as TextView).visibility = View.VISIBLE

        }
    }
}
