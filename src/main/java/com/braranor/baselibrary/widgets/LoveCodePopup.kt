/*
 * Popup that lists LoveCodeBean entries in a vertical RecyclerView. The caller fills it with
 * setLoveCodes, and tapping a row passes that bean to the OnLoveCodeSelectListener and then closes
 * the popup.
 */
package com.braranor.baselibrary.widgets

import android.app.Activity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braranor.baselibrary.R
import com.braranor.baselibrary.data.invoice.LoveCodeBean
import com.braranor.baselibrary.widgets.adapter.LoveCodeAdapter

class LoveCodePopup(context: Activity) : BasePopupWindow(context) {

    private var listener: OnLoveCodeSelectListener? = null
    private var loveAdapter: LoveCodeAdapter

    init {
        val recyclerView = contentView.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)

        loveAdapter = LoveCodeAdapter()
        // The position is looked up in the adapter at tap time and cast to LoveCodeBean, so the
        // bean comes from the list most recently given to setLoveCodes.
        loveAdapter.setOnItemClickListener { _, _, position ->
            selectLoveCode(loveAdapter.getItem(position) as LoveCodeBean)
        }

        contentView.findViewById<RecyclerView>(R.id.recycler_view).adapter = loveAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.popu_love_code
    }

    override fun refresh() {
    }

    fun setLoveCodes(loveCodeBeans: MutableList<LoveCodeBean>) {
        loveAdapter.setNewData(loveCodeBeans)
    }

    fun setOnclickItemListener(onClickItemListener: OnLoveCodeSelectListener) {
        listener = onClickItemListener
    }

    /**
     * The listener is notified before dismiss; with no listener set, a tap just closes the popup.
     */
    private fun selectLoveCode(bean: LoveCodeBean) {
        listener?.onSelect(bean)
        dismiss()
    }

    interface OnLoveCodeSelectListener {
        fun onSelect(bean: LoveCodeBean)
    }
}
