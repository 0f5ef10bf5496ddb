/*
 * Declares two callbacks that take the same DiscussRecordInfo type, one for a first display and
 * one for an update.
 */
package com.braranor.ordercenter.view

import com.braranor.ordercenter.data.protocol.DiscussRecordInfo
import com.braranor.baselibrary.mvp.view.BaseView

interface DiscussRecordView : BaseView {

    fun showDiscussRecord(discussRecord: DiscussRecordInfo)

    fun showDiscussRecordUpdate(discussRecord: DiscussRecordInfo)
}
