/*
 * Receives a loaded list of BankInfo entries, extending the BaseView contract.
 */
package com.braranor.usercenter.callback

import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.usercenter.data.protocol.BankInfo

interface BankListCallback : BaseView {
    fun onBankListLoaded(banks: List<BankInfo>)
}
