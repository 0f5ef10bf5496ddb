/*
 * Lists BankInfo items in item_bank rows that show only bankName; ChooseBankBranchAdapter uses the
 * same layout, so its tvBankName id serves both adapters.
 */
package com.braranor.usercenter.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.usercenter.R
import com.braranor.usercenter.data.protocol.BankInfo
import kotlinx.android.synthetic.main.item_bank.view.*

class ChooseBankAdapter : BaseQuickAdapter<BankInfo, BaseViewHolder>(R.layout.item_bank) {
    override fun convert(helper: BaseViewHolder, item: BankInfo) {
        helper.apply {
            itemView.apply {
                tvBankName.text = item.bankName
            }
        }
    }
}
