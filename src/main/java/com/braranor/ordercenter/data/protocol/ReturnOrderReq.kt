package com.braranor.ordercenter.data.protocol

/**
 * Return (or cancel) of an order, authorised by the staff password and the manager's password.
 * returnStyle: "cash" (cash back) or "wayBack" (back the way it was paid); null where no money goes back.
 */
data class ReturnOrderReq(
    var orderNo: String?,
    var returnStyle: String?,
    var superManagePsw: String,
    var stuffPsw: String
)
