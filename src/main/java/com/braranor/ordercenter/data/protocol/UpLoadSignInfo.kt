/*
 * Immutable holder for F39, F62 and txnNo, compared by value.
 */
package com.braranor.ordercenter.data.protocol

data class UpLoadSignInfo(val F39:String,val F62:String,val txnNo:String)
