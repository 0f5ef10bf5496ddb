/*
 * Serializable pay-way option holding an icon Int, a name and two channel values.
 */
package com.braranor.baselibrary.data.protocol

import java.io.Serializable

data class CateringPayWayBean(
    var payWayIcon: Int = 0,
    var payWayName: String = "",
    var payWayChannelInt: Int = 0,
    var payWayChannel: String = ""
) : Serializable {
    /**
     * Declared in the body, so the data-class equals, hashCode, copy and toString ignore it.
     */
    var cashOpen: Int = 0
}
