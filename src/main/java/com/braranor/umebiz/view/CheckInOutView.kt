/*
 * Extends AppUpdateView rather than BaseView, so implementers must also provide showAppUpdate
 * alongside the check-in, check-out and two-string error callbacks.
 */
package com.braranor.umebiz.view

import com.braranor.umebiz.data.protocol.CheckInSuccessBean
import com.braranor.umebiz.data.protocol.CheckOutSuccessBean

interface CheckInOutView : AppUpdateView {
    fun showCheckIn(info: CheckInSuccessBean)
    fun showCheckOut(info: CheckOutSuccessBean)
    fun showCheckError(parent: String, child: String)
}
