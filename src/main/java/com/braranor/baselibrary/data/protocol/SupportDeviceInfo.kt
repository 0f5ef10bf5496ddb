/*
 * Holds a single device name, empty by default; not Serializable.
 */
package com.braranor.baselibrary.data.protocol

class SupportDeviceInfo {
     var deviceName: String = ""
}
