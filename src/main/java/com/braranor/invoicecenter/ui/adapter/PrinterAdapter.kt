/*
 * Fills one printer row per PrinterInfo with its name, its connection type and the names of its
 * linked notes. convert delegates to convertItem, which builds the note text through
 * joinNoteNames.
 */
package com.braranor.invoicecenter.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.data.protocol.NoteInfo
import com.braranor.baselibrary.data.protocol.PrinterInfo
import com.braranor.invoicecenter.R

class PrinterAdapter : BaseQuickAdapter<PrinterInfo, BaseViewHolder>(R.layout.item_printer) {

    public override fun convert(helper: BaseViewHolder, item: PrinterInfo) {
        convertItem(helper, item)
    }

    protected fun convertItem(helper: BaseViewHolder, item: PrinterInfo) {
        helper.itemView.findViewById<TextView>(R.id.tvPrinterName).text = item.printName
        helper.itemView.findViewById<TextView>(R.id.tvInterfaceType).text = mContext.getString(R.string.interface_type) + item.connectType
        helper.itemView.findViewById<TextView>(R.id.tvTickets).text = mContext.getString(R.string.ticket_type) + joinNoteNames(item.noteInfoVoList)
    }

    /**
     * Prefixes every name with a comma and then drops the first character. For example, names A
     * and B build ",A,B", which becomes "A,B". A null or empty list returns "".
     */
    private fun joinNoteNames(list: List<NoteInfo>?) : String {
        val sb = StringBuilder()
        list?.forEach {
            sb.append("," + it.noteName)
        }
        return if (sb.isNotEmpty()) sb.substring(1) else ""
    }
}
