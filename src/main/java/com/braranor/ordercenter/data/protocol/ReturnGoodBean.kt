/*
 * Mutable holder: the string fields start null and reasonType starts at 0 until set.
 */
package com.braranor.ordercenter.data.protocol

/**
 * A saved reason for returning dishes (reasonType 1: written by the shop), listed, saved and deleted by id.
 */
class ReturnGoodBean {
    var id: String? = null
    var braId: String? = null
    var reasonConent: String? = null
    var reasonType: Int = 0
}
