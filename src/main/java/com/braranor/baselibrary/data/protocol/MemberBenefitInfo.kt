/*
 * Serializable benefit entry, where benefitId and memberGradeId start empty until they are
 * assigned.
 */
package com.braranor.baselibrary.data.protocol

import java.io.Serializable

/**
 * description : 会员权益类型信息
 */
class MemberBenefitInfo(benefitType:String,benefitValue:Int) : Serializable{

    var benefitId :String=""
    var benefitType: String=""// 权益类型
    var benefitValue :Int=0//权益值
    var memberGradeId: String=""

    /**
     * Plain constructor parameters aren't properties, so init copies them into the mutable fields.
     */
    init {
        this.benefitType=benefitType
        this.benefitValue=benefitValue

    }

}
