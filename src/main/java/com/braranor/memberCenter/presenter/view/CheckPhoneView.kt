/*
 * Receives a phone check's CheckPhoneInfo result through one callback on a BaseView.
 */
package com.braranor.memberCenter.presenter.view

import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.memberCenter.data.protocol.CheckPhoneInfo

interface CheckPhoneView :BaseView{
    fun showPhoneCheckResult(data : CheckPhoneInfo)
}
