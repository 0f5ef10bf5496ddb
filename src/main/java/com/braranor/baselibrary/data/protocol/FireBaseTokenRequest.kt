/*
 * Request body holding one token, which stays null until assigned.
 */
package com.braranor.baselibrary.data.protocol

/**
 * 上送Token到后台
 */
class FireBaseTokenRequest {
    var token: String? = null
}
