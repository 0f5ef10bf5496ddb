/*
 * Exchange message record screen contract: a first page and further pages of records arrive as
 * ListData, and a count arrives separately.
 */
package com.braranor.memberCenter.presenter.view

import com.braranor.baselibrary.data.protocol.ListData
import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.memberCenter.data.protocol.ExchangeMsgRecordInfo

interface ExchangeMsgRecordView : BaseView{
    fun showExchangeRecords(exchangeMsgReferInfo :ListData<ExchangeMsgRecordInfo>)
    fun showExchangeCount(count:Int)

    fun showExchangeMoreRecords(exchangeMsgReferInfo: ListData<ExchangeMsgRecordInfo>)

}
