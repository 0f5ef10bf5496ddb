/*
 * Serializable option record whose equality depends only on optionId.
 */
package com.braranor.umebiz.data.protocol

import java.io.Serializable

class NewOptionVo:Serializable{
    var braId:String? = null
    var optionType:String? = null
    var optionId:String? = null
    var optionValue:String? = null

    /**
     * Returns true only when both optionIds are non-null and equal; two null ids compare unequal,
     * and the other fields are ignored.
     */
    override fun equals(other: Any?):Boolean{
        if(other == null || other !is NewOptionVo){
            return false
        }
        other.optionId?.also { otherId ->
            optionId?.also {
                if(otherId == it){
                    return true
                }
            }
        }
        return false
    }
}
