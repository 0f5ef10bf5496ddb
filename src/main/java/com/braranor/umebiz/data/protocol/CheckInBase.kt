/*
 * Open so subclasses inherit both fields; until set, code is 0 and message null.
 */
package com.braranor.umebiz.data.protocol

/**
 * Envelope shared by the attendance responses (check-in, check-out, failure): the answer's code and
 * message. Each subclass adds its own data.
 */
open class CheckInBase {
    var code: Int = 0
    var message: String? = null
}
