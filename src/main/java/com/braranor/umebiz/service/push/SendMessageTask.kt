/*
 * Runnable that, when run, plays a voice broadcast through the WebSocketService.
 */
package com.braranor.umebiz.service.push

internal class SendMessageTask(private val topic: String, private val broadcastType: String, private val broadcastText: String,
                      private val status: String, private val service: WebSocketService,
                      private val extras: Map<*, *>, private val payload: String) : Runnable {

    override fun run() {
        // The constructor takes the type before the text, but the call passes the text first.
        service.playVoiceBroadcast(broadcastText, broadcastType)
    }
}
