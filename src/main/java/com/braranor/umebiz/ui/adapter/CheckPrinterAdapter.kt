/*
 * Shows printer connection test results, one CheckSelfItemView per row, titled with the device
 * name. The left image code and right text come from connectText in three cases: null or empty
 * text gives image 0 and an empty right text, text containing the success marker gives image 1,
 * and any other text gives image 2. In the last two cases connectText itself is shown on the
 * right.
 */
package com.braranor.umebiz.ui.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.widgets.BaseRecyclerHolder
import com.braranor.baselibrary.widgets.CheckSelfItemView
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter
import com.braranor.umebiz.R
import com.braranor.umebiz.data.protocol.PrinterDeviceBean

class CheckPrinterAdapter :
    WrapperQuickAdapter<PrinterDeviceBean, BaseViewHolder>(R.layout.item_check_printer) {

    public override fun convert(holder: BaseViewHolder, o: PrinterDeviceBean) {
        bindPrinterItem(holder as BaseRecyclerHolder, o)
    }

    protected fun bindPrinterItem(helper: BaseRecyclerHolder, item: PrinterDeviceBean) {
        val view = helper.itemView.findViewById<CheckSelfItemView>(R.id.csivIPTest)
        // deviceName must be non-null, because the !! throws a NullPointerException otherwise.
        view.setLeftTitle(item.deviceName!!)
        // Clearing the right text here keeps a recycled row from showing a previous printer's
        // result.
        if (item.connectText.isNullOrEmpty()) {
            helper.itemView.findViewById<CheckSelfItemView>(R.id.csivIPTest).setLeftImage(0)
            helper.itemView.findViewById<CheckSelfItemView>(R.id.csivIPTest).setRightStr("")
        } else if (item.connectText!!.contains("成功")) {
            // A result text reporting success marks the test as passed
            helper.itemView.findViewById<CheckSelfItemView>(R.id.csivIPTest).setLeftImage(1)
            helper.itemView.findViewById<CheckSelfItemView>(R.id.csivIPTest)
                .setRightStr(item.connectText!!)
        } else {
            // Any non-empty text without the success marker falls into this branch.
            helper.itemView.findViewById<CheckSelfItemView>(R.id.csivIPTest).setLeftImage(2)
            helper.itemView.findViewById<CheckSelfItemView>(R.id.csivIPTest)
                .setRightStr(item.connectText!!)
        }
    }

}
