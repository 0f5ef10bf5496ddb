/*
 * Request holding a receive type; platform defaults to "Android" when omitted.
 */
package com.braranor.umebiz.data.protocol

data class ResponMsgReq(val receiveType: String, val platform: String = "Android")
