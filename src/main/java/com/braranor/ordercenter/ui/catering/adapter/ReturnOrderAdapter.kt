/*
 * Binds the goods chosen for return, each with a number stepper that writes the requested return
 * quantity back into the good. The stepper's upper limit is the ordered quantity, and its listener
 * keeps the stored value at one or more.
 */
package com.braranor.ordercenter.ui.catering.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.data.protocol.CateringGoodInfo
import com.braranor.baselibrary.utils.ToastUtils
import com.braranor.baselibrary.widgets.NumberButtonForCatering
import com.braranor.ordercenter.R

class ReturnOrderAdapter : BaseQuickAdapter<CateringGoodInfo, BaseViewHolder>(R.layout.item_catering_return_food) {

    override fun convert(helper: BaseViewHolder?, item: CateringGoodInfo?) {
        bindGoodInfo(helper!!, item!!)
    }

    protected fun bindGoodInfo(helper: BaseViewHolder, item: CateringGoodInfo) {
        helper.getView<TextView>(R.id.tvProName).text = item.productName
        // The requested quantity starts at the full ordered quantity when the good is chosen
        // (ExchangeReturnPopup), so a rebind shows the value the user chose.
        helper.getView<NumberButtonForCatering>(R.id.nbcReturnNum).setNumber(item.wantReturnQuantity)
        helper.getView<NumberButtonForCatering>(R.id.nbcReturnNum).setBuyMax(item.productQuantity)
        // A new listener is attached on every bind, so it captures the item now shown in this
        // recycled holder. Changes are therefore written to that item's wantReturnQuantity.
        helper.getView<NumberButtonForCatering>(R.id.nbcReturnNum).setOnNumberChangeListener(object : NumberButtonForCatering.NumberChangeListener {
            override fun onNumberChanged(number: Int) {
                // Zero or less is refused with a toast, and both the stepper and the stored
                // quantity are reset to 1, so a return always asks for at least one unit.
                if (number <= 0) {
                    ToastUtils.showShortToast(mContext.getString(R.string.pls_input_bigger_0))
                    helper.getView<NumberButtonForCatering>(R.id.nbcReturnNum).setNumber(1)
                    item.wantReturnQuantity = 1
                }else{
                    item.wantReturnQuantity = number
                }
            }
            override fun onNumberIncreased(number: Int) {
            }

        })
    }
}
