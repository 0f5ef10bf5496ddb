/*
 * totalSize defaults to 0 and data to null until filled.
 */
package com.braranor.memberCenter.data.protocol

/**
 * 会员积分变动记录分页结果。
 */
class MemberIntegralRecordListInfo {
    var totalSize = 0
    var data: MutableList<IntegralChangeInfo>? = null
}
