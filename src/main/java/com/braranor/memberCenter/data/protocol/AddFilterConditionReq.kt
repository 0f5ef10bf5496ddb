/*
 * String fields default to empty rather than null; only searchCondition may be null, and is until
 * assigned.
 */
package com.braranor.memberCenter.data.protocol

/**
 * 推送筛选条件：保存时的请求体，也是条件列表的每一项（searchId、createTime 由后台给出）。
 */
class AddFilterConditionReq {
    var searchId = ""
    var searchName = ""
    var braId = ""
    var merId = ""
    var createBy = ""
    var createTime = ""
    var platform = ""
    var searchCondition: FilterConditionInfo? = null
}
