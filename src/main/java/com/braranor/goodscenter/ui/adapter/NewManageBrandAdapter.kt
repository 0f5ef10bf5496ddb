/*
 * Binds brand records into rows that show brandName, with a rename-and-delete button group. The
 * group is hidden when the adapter is built with hideActions set to true. Taps on either button
 * are passed to the adapter's child-click listener.
 */
package com.braranor.goodscenter.ui.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.goodscenter.R
import com.braranor.goodscenter.data.protocol.BrandInfo

class NewManageBrandAdapter() :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_manage_info_new) {
    private var hideActions = false

    /**
     * The flag is fixed at construction; no other member here changes it.
     */
    constructor(hideActions: Boolean) : this() {
        this.hideActions = hideActions
    }


    override fun convert(holder: BaseViewHolder, o: Any) {
        convertBrand(holder, o as BrandInfo?)
    }

    protected fun convertBrand(helper: BaseViewHolder, info: BrandInfo?) {
        val tvInfo = helper.itemView.findViewById<TextView>(R.id.tvInfo);
        tvInfo.text = info?.brandName
        // Both child ids are registered on every bind so recycled rows keep their click routing.
        helper.addOnClickListener(R.id.tvRename)
        helper.addOnClickListener(R.id.tvDelete)
        val llRenameAnddel = helper.itemView.findViewById<LinearLayout>(R.id.llRenameAnddel)
        // GONE collapses the group so it takes no space when actions are hidden.
        llRenameAnddel.visibility = if (hideActions) View.GONE else View.VISIBLE
    }
}
