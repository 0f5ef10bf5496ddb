/*
 * Collects the pay-way results a BaseView receives: bank branch lists, EditPayFunInfo,
 * PayWayForOpenData and an untyped Gson JsonObject whose fields the implementer must read itself,
 * plus a bare refresh signal.
 */
package com.braranor.usercenter.callback

import com.google.gson.JsonObject
import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.usercenter.data.protocol.BankBranchInfo
import com.braranor.usercenter.data.protocol.EditPayFunInfo
import com.braranor.usercenter.data.protocol.PayWayForOpenData

interface PayWayCallback : BaseView {
    fun onBankBranchesLoaded(branches: List<BankBranchInfo>)
    fun onEditPayFunLoaded(info: EditPayFunInfo)
    fun onPayJsonLoaded(json: JsonObject)
    fun onPayWayForOpenLoaded(data: PayWayForOpenData)
    fun onPayWayRefreshed()
}
