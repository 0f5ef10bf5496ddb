/*
 * Mutable push request where coupon and goods ids each travel as one string.
 */
package com.braranor.memberCenter.data.protocol

class PushMsgReq{
    var braId = ""
    var content = ""
    var couponIds = ""
    var createdBy = ""
    var goodsIds = ""
    var merId = ""
    var platform = ""
    var pushChannel = ""
    var pushTime = ""
    var searchId = ""
}
