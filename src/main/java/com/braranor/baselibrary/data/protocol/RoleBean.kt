/*
 * Serializable role record whose equality depends only on roleId, ignoring the other fields.
 */
package com.braranor.baselibrary.data.protocol

import java.io.Serializable

class RoleBean : Serializable {
    var activated:String?=null
    var merId:String?=null
    var roleId:String?=null
    var roleName:String?=null
    override fun equals(other: Any?): Boolean {
        if (other!=null && other is RoleBean){
            // A null roleId on the other object never matches, so two roles lacking ids are
            // unequal.
            if (other.roleId !=null && other.roleId.equals(roleId)){
                return true
            }
        }
        return false
    }
}
