/*
 * Serializable request carrying one option value, identified by braId, optionType and optionId.
 */
package com.braranor.umebiz.data.protocol

import java.io.Serializable

class OptionRequest:Serializable{
    var braId:String? = null
    var optionType:String? = null   // OP_SALE_MODE 营业模式
    var optionId:String? = null
    var optionValue:String? = null
}
