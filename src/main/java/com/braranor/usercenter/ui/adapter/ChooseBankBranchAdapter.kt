/*
 * Shows BankBranchInfo entries in the item_bank layout that ChooseBankAdapter also uses, writing
 * the branch item's bankName field into tvBankName and nothing else.
 */
package com.braranor.usercenter.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.usercenter.R
import com.braranor.usercenter.data.protocol.BankBranchInfo
import kotlinx.android.synthetic.main.item_bank.view.*

class ChooseBankBranchAdapter : BaseQuickAdapter<BankBranchInfo, BaseViewHolder>(R.layout.item_bank) {
    override fun convert(helper: BaseViewHolder, item: BankBranchInfo) {
        helper.apply {
            itemView.apply {
                tvBankName.text = item.bankName
            }
        }
    }
}
