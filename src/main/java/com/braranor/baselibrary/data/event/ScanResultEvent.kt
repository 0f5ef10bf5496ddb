/*
 * Holds one scan result string, starting empty until a scan sets it.
 */
package com.braranor.baselibrary.data.event

/**
 * @description 扫描结果事件
 */
class ScanResultEvent {
    var result = ""
}
