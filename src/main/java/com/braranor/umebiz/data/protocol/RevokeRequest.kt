/*
 * Request with one optional, mutable remark that stays null unless supplied.
 */
package com.braranor.umebiz.data.protocol

data class RevokeRequest(
    var remark:String?=null
)
