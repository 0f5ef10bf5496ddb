/*
 * Serializable grade entry compared by gradeId alone, so list lookups such as contains or indexOf
 * find a grade by its id.
 */
package com.braranor.baselibrary.data.protocol

import java.io.Serializable

/**
 * description : 会员等级信息
 */
class MemberGradeInfo : Serializable{

    var gradeId: String=""
    var gradeName: String=""
    var isDefaultGrade: String=""//默认会员等级
    var needIntegral: Int =0
    var giftIntegral :Int=0
    var registerField: String=""
    /**
     * Ignored by equals: a selected and an unselected copy sharing a gradeId still compare equal.
     */
    var isSelected=false
    var benefitList: List<MemberBenefitInfo>? =null

    /**
     * 重写 equals() 方法，按 gradeId 比较
     */
    override fun equals(other: Any?): Boolean {
        var ret = false
        if (other != null && other is MemberGradeInfo) {
            if (other.gradeId != null && other.gradeId.equals(this.gradeId)) {
                ret = true
            }
        }
        return ret
    }
}
