package com.braranor.baselibrary.data.event

/**
 * @Description: 根据打印类型以及小票号进行打印
 */
data class PrintMsgEvent(val msg:String,val printType:String,val orderNo:String,var invoiceNo:String)
