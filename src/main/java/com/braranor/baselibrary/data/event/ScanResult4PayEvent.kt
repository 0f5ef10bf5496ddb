/*
 * Holds one scan result string, which is empty until it is assigned.
 */
package com.braranor.baselibrary.data.event

/**
 * @description 主动耗扫支付检测扫描结果
 */
class ScanResult4PayEvent {
    var result = ""
}
