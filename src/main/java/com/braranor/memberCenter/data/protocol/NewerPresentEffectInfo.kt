/*
 * One store's summary of members who claimed the new-member gift, per statistics date.
 */
package com.braranor.memberCenter.data.protocol

class NewerPresentEffectInfo {
    var braId: String = ""  //	所属门店ID
    var recordDate: String = ""  //	统计日期
    var regMemberNum: Int = 0 //	注册用户（成功领取新人礼物的会员）数量
    var summaryId: String = ""  //	统计汇总ID
}
