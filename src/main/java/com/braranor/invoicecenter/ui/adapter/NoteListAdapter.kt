/*
 * Shows NoteInfo rows, each with a name and a check icon. Selection is stored in each item's
 * isSelected flag rather than in the adapter. The bulk setter and the selected-list getter both
 * read and write that same flag on the data list.
 */
package com.braranor.invoicecenter.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.data.protocol.NoteInfo
import com.braranor.invoicecenter.R

class NoteListAdapter : BaseQuickAdapter<NoteInfo, BaseViewHolder>(R.layout.item_note) {

    public override fun convert(helper: BaseViewHolder, item: NoteInfo) {
        convertItem(helper, item)
    }

    protected fun convertItem(helper: BaseViewHolder, item: NoteInfo) {
        helper.itemView.findViewById<TextView>(R.id.tvNoteName).text = item.noteName
        // The icon follows the flag only when the row is bound, so a flag change shows only after
        // the row is rebound.
        helper.itemView.findViewById<ImageView>(R.id.ivMark).setImageResource(if (item.isSelected) R.mipmap.check else R.mipmap.uncheck)
    }

    fun setAllSelected(selected: Boolean) {
        data.forEach {
            it.isSelected = selected
        }
        // This forces every visible row through convert again, so the icons match the new flags.
        notifyDataSetChanged()
    }

    /**
     * Returns a new list in data order; it is empty when nothing is selected.
     */
    fun getSelectedNotes() : List<NoteInfo> {
        val list = ArrayList<NoteInfo>()
        data.forEach {
            if (it.isSelected) {
                list.add(it)
            }
        }
        return list
    }
}
