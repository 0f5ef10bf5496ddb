/*
 * Shows each RolePermissionInfo in the same item_pay_way3 row layout that PayWayAdapter uses. The
 * permission name goes into tvPayWay, and ivMark shows the check or uncheck drawable from the
 * item's isSelected flag, so selection lives in the data rather than the adapter.
 */
package com.braranor.usercenter.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.data.protocol.RolePermissionInfo
import com.braranor.usercenter.R

class PermissionAdapter : BaseQuickAdapter<RolePermissionInfo, BaseViewHolder>(R.layout.item_pay_way3) {

    override fun convert(helper: BaseViewHolder, item: RolePermissionInfo) {
        bindPermissionItem(helper, item)
    }

    protected fun bindPermissionItem(helper: BaseViewHolder, item: RolePermissionInfo) {
        (helper.itemView.findViewById(R.id.tvPayWay) as TextView).text = item.permissionName
        (helper.itemView.findViewById(R.id.ivMark) as ImageView).setImageResource(if (item.isSelected) R.mipmap.check else R.mipmap.uncheck)

    }
}
