/*
 * Option with text, value and a selection flag. The empty constructor leaves it unselected with
 * empty strings.
 */
package com.braranor.usercenter.data.protocol

//开通支付的支付方式
class PayWayForOpenInfo {
    var isSelected:Boolean = false
    var text:String = ""
    var value:String = ""

    constructor(){

    }

    constructor(text:String,value:String,isSelected:Boolean){
        this.isSelected = isSelected
        this.text = text
        this.value = value
    }
}
