/*
 * Mutable message record whose seven string fields all start empty and can be assigned after
 * construction.
 */
package com.braranor.usercenter.data.protocol

class OthersMsgInfo {
    var braId: String = ""
    var content: String = ""
    var createTime: String = ""
    var link: String = ""
    var msgId: String = ""
    var msgType: String = ""
    var title: String = ""
}
