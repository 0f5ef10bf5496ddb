/*
 * Immutable request pairing an integer status with a call identifier.
 */
package com.braranor.usercenter.data.protocol

data class UpdateServiceReq(
   val status:Int,
   val callId:String
)
