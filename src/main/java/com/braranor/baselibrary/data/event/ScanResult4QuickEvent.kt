/*
 * Holds one scan result string, starting empty, and instances compare by identity.
 */
package com.braranor.baselibrary.data.event

/**
 * @description 快速令牌事件
 */
class ScanResult4QuickEvent {
    var result = ""
}
