/*
 * Delivers pre-built command bytes to a printer over a plain TCP connection. sendData opens a
 * fresh socket for each call, writes the byte arrays in list order, flushes, and in finally shuts
 * down output and closes any socket it opened. Connect and write failures are rethrown as one
 * Exception whose message starts with "printData Failed."
 */
package com.braranor.invoicecenter.print.service

import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketAddress

object RawSocketPrinter {

    // Raw TCP printing on port 9100 with a 5 s connect timeout; null if unreachable
    private fun openSocket(ip: String): Socket? {
        val socket = Socket()
        try {
            socket.connect(InetSocketAddress(ip, 9100) as SocketAddress?, 5000)
        } catch (ex: Exception) {
            ex.printStackTrace()

            return null
        }

        return socket
    }

    @Throws(Exception::class)
    fun sendData(cmdList: List<ByteArray>, ip: String) {
        var socket: Socket? = null
        try {
            socket = openSocket(ip)
            if (socket == null) {
                // The catch below wraps this too, so the message reads "printData Failed. socket
                // Failed".
                throw Exception("socket Failed")
            }
            for (bytes in cmdList) {
                socket.getOutputStream().write(bytes)
            }
            socket.getOutputStream().flush()
        } catch (ex: Exception) {
            ex.printStackTrace()
            throw Exception("printData Failed. " + ex.message)
        } finally {
            if (socket != null) {
                try {
                    socket.shutdownOutput()
                } finally {
                    // Sits in an inner finally, so close still runs if shutdownOutput throws.
                    socket.close()
                }
            }
        }
    }

}
