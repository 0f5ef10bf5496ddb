/*
 * Request carrying one custom payment method's ID, name and cash switch.
 */
package com.braranor.baselibrary.data.protocol

class CustomPayWayRequest {
    var cashOpen: Int = 0 // 0关闭   1开启
    var customPayId: String? = null
    var payName: String? = null
}
