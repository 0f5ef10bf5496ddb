/*
 * Gives one BaseView implementer five separate result hooks: catering user info, plain user info,
 * a check-in bean, a check-out bean, and a pair of strings, each delivered through its own method.
 */
package com.braranor.usercenter.callback

import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.umebiz.data.protocol.CheckInSuccessBean
import com.braranor.umebiz.data.protocol.CheckOutSuccessBean
import com.braranor.usercenter.data.protocol.UserInfo
import com.braranor.usercenter.data.protocol.UserInfoForCatering

interface CheckInOutCallback : BaseView {
    fun onCateringUserInfoLoaded(info: UserInfoForCatering)
    fun onCheckInSucceeded(bean: CheckInSuccessBean)
    fun onCheckOutSucceeded(bean: CheckOutSuccessBean)
    fun onResultPair(first: String, second: String)
    fun onUserInfoLoaded(info: UserInfo)
}
