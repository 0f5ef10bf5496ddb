/*
 * Permission-check request with operator credentials and braId; the permission field has a preset
 * default.
 */
package com.braranor.baselibrary.data.protocol

class CheckPermissionRequest {
    var permission:String = "FNB_ADD_STORE_INTEGER"
    var operatorCode: String? = null
    var operatorPwd: String? = null
    var braId: String? = null
}
