/*
 * Paged consume-record query for one member; construction copies braId and merId from SharedPrefs,
 * overwriting the empty defaults.
 */
package com.braranor.memberCenter.data.protocol

import com.braranor.baselibrary.utils.SharedPrefs

class MemberConsumeRecordReq(
        var memberId: String,
        var pageNo: Int
) {
    var braId = ""
    var merId = ""

    init {
        braId = SharedPrefs.getString("SP_BARID")
        merId = SharedPrefs.getString("SP_MERID")
    }
}
