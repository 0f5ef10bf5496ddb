/*
 * Holds a channel code and a channel name, both nullable and null by default.
 */
package com.braranor.baselibrary.data.protocol

class ChannelItem {
    var channelCode: String? = null
    var channelName: String? = null
}
