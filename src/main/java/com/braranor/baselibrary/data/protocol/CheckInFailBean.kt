/*
 * Check-in failure response that adds a nullable string data field to CheckInBase.
 */
package com.braranor.baselibrary.data.protocol

import com.braranor.umebiz.data.protocol.CheckInBase

class CheckInFailBean : CheckInBase() {
    var data: String? = null
}
