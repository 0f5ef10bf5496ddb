/*
 * Mutable holder of seven nullable string fields, each starting as null until assigned.
 */
package com.braranor.umebiz.data.protocol

class CheckInRequest {
    var braId: String? = null
    var braNo: String? = null
    var checkType: String? = null
    var employeeNo: String? = null
    var merId: String? = null
    var merName: String? = null
    var password: String? = null
}
