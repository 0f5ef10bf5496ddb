/*
 * Every field is a nullable String, null until set. Being Serializable lets the bean be passed
 * whole. getUserStatusStringId reads only its argument, never userStatus; null, "2" and any other
 * non-"0" value give the active string.
 */
package com.braranor.umebiz.data.protocol

import com.braranor.umebiz.R
import java.io.Serializable

/**
 * A staff user of the shop as the user list and the user edit screens send and receive it.
 * userStatus is "1" for active and "0" for frozen.
 */
class UserBean : Serializable {
    var userId: String? = null
    var userCode: String? = null
    var employeeNo: String? = null
    var userName: String? = null
    var userPwd: String? = null
    var userStatus: String? = null
    var roleId: String? = null
    var roleName: String? = null

    /**
     * The string shown for a status: frozen for "0", active for anything else.
     */
    fun getUserStatusStringId(status: String?): Int =
        if (status == "0") R.string.freeze else R.string.user_status_active
}
