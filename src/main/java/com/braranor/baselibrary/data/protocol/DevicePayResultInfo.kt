package com.braranor.baselibrary.data.protocol

import android.graphics.Bitmap
import java.io.Serializable

/**
 * Amount, time and status all arrive as plain strings, so money must be parsed before any
 * arithmetic.
 */
class DevicePayResultInfo(

    var conType: Int = 0, //发起支付的终端类型

    var needSign :Boolean = false,          //是否需要签名
    @Transient var signBitMap : Bitmap? =  null,           //签名的图片
    var cardNoForDisplay : String = "",
    var txnNo : String = "",
    var money : String = "",
    var braId : String = "",
    var terNo : String = "",
    var time : String = "",
    var txnChannel : String = "",
    var payStatus : String = "",

    var returnToken : String = ""         //	String	U+SDK回调凭证
) : Serializable {
    // fastjson builds the card host's answer with the no-argument constructor (fields it lacks keep their defaults)
    constructor() : this(0)
}
