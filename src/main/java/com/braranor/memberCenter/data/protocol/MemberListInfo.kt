/*
 * Pairs a list of MemberInfo with a separate totalSize count.
 */
package com.braranor.memberCenter.data.protocol

import com.braranor.baselibrary.data.protocol.MemberInfo

data class MemberListInfo(
        val totalSize: Int,
        val memberList: List<MemberInfo>
) {
}
