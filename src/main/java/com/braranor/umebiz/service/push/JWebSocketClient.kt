/*
 * WebSocket client built on the Java-WebSocket library with the RFC 6455 draft, whose callbacks
 * only log. The class is open, so subclasses can override these callbacks to react to open,
 * message, close and error events.
 */
package com.braranor.umebiz.service.push

import android.util.Log

import java.net.URI

import org.java_websocket.drafts.Draft_6455
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake

open class JWebSocketClient(serverUri: URI) : WebSocketClient(serverUri, Draft_6455()) {
    override fun onOpen(handshakedata: ServerHandshake) {
        Log.e("JWebSocketClient", "JWebSocketClient 开启成功=====>")
    }

    override fun onMessage(message: String) {
        Log.e("JWebSocketClient", "onMessage()")
    }

    override fun onClose(code: Int, reason: String, remote: Boolean) {
        // Remote tells whether the server side closed the connection.
        Log.e("JWebSocketClient", "onClose() code:"+code+" reason:"+reason+" remote:"+remote)
    }

    override fun onError(ex: Exception) {
        ex.printStackTrace()
        Log.e("JWebSocketClient", "onError()")
    }
}
