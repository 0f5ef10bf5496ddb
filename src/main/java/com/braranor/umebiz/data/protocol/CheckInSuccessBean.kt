/*
 * Check-in reply: the CheckInBase fields plus one CheckInResponse record in data, which is null
 * until it is set.
 */
package com.braranor.umebiz.data.protocol

/**
 * Description 签到返回
 */
class CheckInSuccessBean: CheckInBase() {
    var data :CheckInResponse? = null
}
