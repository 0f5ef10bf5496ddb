/*
 * Binds class records into rows that show the name, with rename and delete buttons grouped in one
 * container. The no-argument constructor keeps the buttons. Passing true to the second constructor
 * removes the whole group. Taps on either button reach the adapter's child-click listener.
 */
package com.braranor.goodscenter.ui.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.goodscenter.R
import com.braranor.goodscenter.data.protocol.ClassItemBean

class ManageClassAdapter() :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_manage_info_new) {
    private var hideActions = false

    /**
     * The flag is set only here, at construction, so it stays the same for the adapter's life.
     */
    constructor(hideActions: Boolean) : this() {
        this.hideActions = hideActions
    }

    override fun convert(holder: BaseViewHolder, o: Any) {
        convertClass(holder, o as ClassItemBean?)
    }

    protected fun convertClass(helper: BaseViewHolder, bean: ClassItemBean?) {
        val tvInfo = helper.itemView.findViewById<TextView>(R.id.tvInfo);
        tvInfo.text = bean?.name
        // Both buttons are registered even when their container is hidden. A GONE view receives no
        // taps, so they never fire in that mode.
        helper.addOnClickListener(R.id.tvRename)
        helper.addOnClickListener(R.id.tvDelete)
        val llRenameAnddel = helper.itemView.findViewById<LinearLayout>(R.id.llRenameAnddel)
        // GONE rather than INVISIBLE collapses the container so it takes no space in the row.
        llRenameAnddel.visibility = if (hideActions) View.GONE else View.VISIBLE
    }
}
