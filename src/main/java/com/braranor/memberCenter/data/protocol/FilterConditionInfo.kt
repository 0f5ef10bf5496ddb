/*
 * Member filter criteria; each field is a nullable String that stays null until that criterion is
 * set.
 */
package com.braranor.memberCenter.data.protocol

class FilterConditionInfo {
    var memberGradeId:String? = null
    var memberGradeName:String? = null

    var joinType:String? = null
    var braId:String? = null

    var sex:String? = null
    var ageType:String? = null
    var startAge:String? = null
    var endAge:String? = null

    var joinTime:String? = null

}
