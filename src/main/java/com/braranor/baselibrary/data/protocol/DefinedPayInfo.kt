/*
 * Serializable custom payment method; the secondary constructors fill the name, or the ID and
 * name, while the icon starts as the ic_qita mipmap resource.
 */
package com.braranor.baselibrary.data.protocol

import com.braranor.baselibrary.R
import java.io.Serializable

/**
 * Des:自定义支付方式
 */
class DefinedPayInfo() : Serializable {

    constructor(pwName: String) : this() {
        this.pwName = pwName
    }
    constructor(pwId: String, pwName: String) : this() {
        this.pwName = pwName
        this.pwId = pwId
    }
    var pwId: String = ""//创建支付方式返回的pwId
    //支付方式名称
    var pwName: String = ""
    //支付方式图标
    var payWayIcon:Int = R.mipmap.ic_qita


}
