/*
 * Five nullable mutable string fields, all null until set. Nothing here checks, converts or hashes
 * any of them.
 */
package com.braranor.umebiz.data.protocol

/**
 * Body of the add-user call: the new user's role, staff number, name, status ("1" active, "0"
 * frozen) and MD5 password.
 */
class AddRoleRequest {
    var roleId: String? = null
    var employeeNo: String? = null
    var userName: String? = null
    var userStatus: String? = null
    var userPwd: String? = null
}
