package com.braranor.usercenter.data.protocol

//开通支付的支付方式列表
data class PayWayForOpenData(
    val list:MutableList<PayWayForOpenInfo>
)
