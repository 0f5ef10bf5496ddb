/*
 * Recharge record screen contract with one callback receiving a RechargeRecordData to display.
 */
package com.braranor.memberCenter.presenter.view

import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.memberCenter.data.protocol.RechargeRecordData

interface RechargeRecordView  :BaseView{
    fun showRechargeRecordData(rechargeRecordData : RechargeRecordData)
}
