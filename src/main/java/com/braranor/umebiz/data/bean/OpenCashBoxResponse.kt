/*
 * Plain mutable holder; until it is filled, status reads false and msg null.
 */
package com.braranor.umebiz.data.bean

/**
 * Answer to an open-cash-box request: status true when the operator may open the drawer, else msg
 * tells why not.
 */
class OpenCashBoxResponse {
    var status: Boolean = false
    var msg: String? = null
}
