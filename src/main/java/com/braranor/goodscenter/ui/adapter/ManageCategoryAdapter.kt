/*
 * Binds each row of a list of category records. The category name goes into tvInfo, and the move
 * and edit icons are shown or removed together based on the single hideActions flag. Taps on the
 * edit icon go to the adapter's child-click listener rather than being handled here.
 */
package com.braranor.goodscenter.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.data.protocol.CategoryInfo
import com.braranor.goodscenter.R

class ManageCategoryAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_manage_info) {
    /**
     * When true, both action icons are set to GONE so they take no space in the row. It starts
     * false, which leaves both icons visible.
     */
    private var hideActions = false
    override fun convert(holder: BaseViewHolder, o: Any) {
        convertCategory(holder, o as CategoryInfo?);
    }

    protected fun convertCategory(helper: BaseViewHolder, info: CategoryInfo?) {
        // Registering ivEdit sends its taps, with the row position, to the adapter's item-child
        // click listener.
        helper.addOnClickListener(R.id.ivEdit)
        val tvInfo = helper.itemView.findViewById<TextView>(R.id.tvInfo)
        tvInfo.text = info?.categoryName
        val ivMove = helper.itemView.findViewById<ImageView>(R.id.ivMove)
        ivMove.visibility = if (hideActions) View.GONE else View.VISIBLE
        val ivEdit = helper.itemView.findViewById<ImageView>(R.id.ivEdit)
        ivEdit.visibility = if (hideActions) View.GONE else View.VISIBLE
    }
}
