/*
 * Runnable that, when run, asks the WebSocketService to play a voice broadcast of the given text
 * and type.
 */
package com.braranor.umebiz.service.push

internal class SendMessageRefTask(private val broadcastText: String, private val broadcastType: String, private val textRef: Any?,
                      private val statusRef: Any?, private val service: WebSocketService,
                      private val extras: Map<*, *>, private val payload: String) : Runnable {

    override fun run() {
        // Only the text and type are passed to the service.
        service.playVoiceBroadcast(broadcastText, broadcastType)
    }
}
