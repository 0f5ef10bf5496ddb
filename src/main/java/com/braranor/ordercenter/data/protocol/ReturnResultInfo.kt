/*
 * Holds a return result: three Double amounts, the refund way and the order id they belong to.
 */
package com.braranor.ordercenter.data.protocol

data class ReturnResultInfo(val refuncAmount : Double,
                            val refundAmount : Double ,
                            val serveAmount   : Double,
                            val refundWay : String,
                            val orderId : String
                            )
