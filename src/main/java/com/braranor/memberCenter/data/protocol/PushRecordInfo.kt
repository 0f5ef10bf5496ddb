/*
 * Mutable push record summary whose searchId is a string and pushCount starts at zero.
 */
package com.braranor.memberCenter.data.protocol

class PushRecordInfo {
    var pushCount = 0
    var braId = ""
    var merId = ""
    var pushChannel = ""
    var pushFlag = ""
    var pushTime = ""
    var createdBy = ""
    var searchId = ""
    var content = ""
}
