/*
 * Carries the braId, merId and orderId of an order to return, plus an admin user password and a
 * user password.
 */
package com.braranor.ordercenter.data.protocol

data class ReturnQrcodeOrderReq(val braId : String,
                                val merId : String,
                                val orderId : String,
                                val adminUserPassword : String,
                                val userPassword : String)
