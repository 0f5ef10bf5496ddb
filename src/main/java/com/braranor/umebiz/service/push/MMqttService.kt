/*
 * Keeps a started service running with no work of its own: from API 26 it posts a low-importance
 * notification and enters the foreground, below that it stays a plain started service.
 */
package com.braranor.umebiz.service.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import com.braranor.umebiz.R

/**
 * The catering screen's second push channel. The app names no broker for it, so it only holds its
 * place as a foreground service (started with startForegroundService by CateringMainActivity,
 * stopped with that screen); pushes reach the app through WebSocketService.
 */
class MMqttService : Service() {

    override fun onCreate() {
        super.onCreate()
        // Started with startForegroundService on API 26+, so it must go to the foreground at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, getString(R.string.umePos_push_service),
                                                                  android.app.NotificationManager.IMPORTANCE_LOW))
            // startForeground needs a notification on an existing channel, so the channel is
            // created first; creating it again on a later start leaves the existing channel in
            // place.
            startForeground(803, Notification.Builder(applicationContext, CHANNEL_ID).build())
        }
    }

    /**
     * If the process is killed the system does not recreate the service; only a new start call
     * brings it back.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_NOT_STICKY

    /**
     * Binding is refused, so clients can only start and stop it.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        private const val CHANNEL_ID = "umePos_mqtt"
    }
}
