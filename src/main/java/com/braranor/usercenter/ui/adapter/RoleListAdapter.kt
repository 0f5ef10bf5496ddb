/*
 * Binds each RoleInfo to item_role, showing only the role name in tvRoleName. There is no
 * selection or other per-row state.
 */
package com.braranor.usercenter.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.data.protocol.RoleInfo
import com.braranor.usercenter.R

class RoleListAdapter : BaseQuickAdapter<RoleInfo, BaseViewHolder>(R.layout.item_role) {

    override fun convert(helper: BaseViewHolder, item: RoleInfo) {
        bindRoleItem(helper, item)
    }

    protected fun bindRoleItem(helper: BaseViewHolder, item: RoleInfo) {
        (helper.itemView.findViewById(R.id.tvRoleName) as TextView).text = item.roleName
    }
}
