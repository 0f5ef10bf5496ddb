/*
 * Check-out reply: the CheckInBase fields plus a list of CheckInResponse records, which is null
 * until it is set.
 */
package com.braranor.umebiz.data.protocol

/**
 * Description 签退成功返回
 */
class CheckOutSuccessBean: CheckInBase() {
    var data : List<CheckInResponse>? = null
}
