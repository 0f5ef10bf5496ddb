/*
 * Integral recharge screen contract with three display callbacks: the IntegralAccountInfo account,
 * a ListData page of UmeRechargeRecordInfo, and a plain List of UmeIntegralStasticsInfo entries.
 */
package com.braranor.memberCenter.presenter.view

import com.braranor.baselibrary.data.protocol.ListData
import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.memberCenter.data.protocol.IntegralAccountInfo
import com.braranor.memberCenter.data.protocol.UmeIntegralStasticsInfo
import com.braranor.memberCenter.data.protocol.UmeRechargeRecordInfo

interface IntegralRechargeView : BaseView{
    fun showIntegralAccount(account : IntegralAccountInfo)
    fun showRechargeRecords(rechargeRecords :ListData<UmeRechargeRecordInfo>)

    fun showIntegralStatistics(rechargeRecords: List<UmeIntegralStasticsInfo>)

}
