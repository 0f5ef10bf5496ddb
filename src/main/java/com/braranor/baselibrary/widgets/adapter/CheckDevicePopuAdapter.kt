/*
 * Shows one row per PrintInfoVo with its bill name and a result icon. A single loading flag covers
 * every row at once. While it is set, each row plays the animated refresh drawable. Otherwise each
 * row shows the check or the red close image, chosen by the item's isConnectOk. setLoading
 * switches the state and redraws all rows.
 */
package com.braranor.baselibrary.widgets.adapter

import android.graphics.drawable.AnimationDrawable
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.R
import com.braranor.baselibrary.data.protocol.PrintInfoVo

class CheckDevicePopuAdapter: BaseQuickAdapter<Any, BaseViewHolder> (R.layout.item_check_device) {

    /**
     * Starts false, so rows show their connection result until setLoading(true) is called.
     */
    private var loading: Boolean = false

    override fun convert(helper: BaseViewHolder, item: Any) {
        // Every item in the data list must be a PrintInfoVo; any other type throws
        // ClassCastException here.
        convertItem(helper, item as PrintInfoVo)
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
        notifyDataSetChanged()
    }

    protected fun convertItem(helper: BaseViewHolder, item: PrintInfoVo) {
        helper.itemView.findViewById<TextView>(R.id.tvTestTitle).setText(item.printBillsName)

        if (loading) {
            helper.itemView.findViewById<ImageView>(R.id.ivResult).setImageResource(R.drawable.ic_refresh_loading)
            (helper.itemView.findViewById<ImageView>(R.id.ivResult).drawable as AnimationDrawable).start()
        } else {
            if (item.isConnectOk) {
                helper.itemView.findViewById<ImageView>(R.id.ivResult).setImageResource(R.drawable.check_drawable)
            } else {
                helper.itemView.findViewById<ImageView>(R.id.ivResult).setImageResource(R.mipmap.img_close_red)
            }
        }

    }
}
