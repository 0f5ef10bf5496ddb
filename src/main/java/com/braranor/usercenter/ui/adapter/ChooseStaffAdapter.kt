/*
 * Shows one StaffInfo per item_staff2 row, writing userName and userMobile unchanged into their
 * own text views.
 */
package com.braranor.usercenter.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.data.protocol.StaffInfo
import com.braranor.usercenter.R
import kotlinx.android.synthetic.main.item_staff2.view.*

class ChooseStaffAdapter : BaseQuickAdapter<StaffInfo, BaseViewHolder>(R.layout.item_staff2) {
    override fun convert(helper: BaseViewHolder, item: StaffInfo) {
        helper.apply {
            itemView.apply {
                tvStaffName.text = item.userName
                tvStaffTel.text = item.userMobile
            }
        }
    }
}
