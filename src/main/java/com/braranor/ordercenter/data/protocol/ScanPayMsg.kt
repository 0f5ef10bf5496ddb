/*
 * Details of one scan payment, including the amount as a whole number, channel, status, time,
 * store and transaction id.
 */
package com.braranor.ordercenter.data.protocol

/**
 * The snake_case property names match keys of the same spelling if read by property name.
 */
data class ScanPayMsg(val amount : Int,
                      val channel : String ,
                      val channel_name : String ,
                      val currency : String ,
                      val order_no : String,
                      val order_status : String,
                      val order_time : String,
                      val store_id: String,
                      val transaction_id : String)
