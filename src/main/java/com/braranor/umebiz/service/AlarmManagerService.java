/*
 * On each start, reads a stored minute count, builds a broadcast PendingIntent for the action
 * "umeshop.onfirmed.order.num" and arms a single alarm for it. OrderConfirmedReceiver handles that
 * action and re-arms the alarm, so this service only starts the chain. Binding is not supported,
 * because onBind returns null.
 */
package com.braranor.umebiz.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import com.braranor.baselibrary.utils.SharedPrefs;

public class AlarmManagerService extends Service {

    private AlarmManager alarmManager;

    private String orderNumAction = "umeshop.onfirmed.order.num";


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        String promptTime = SharedPrefs.INSTANCE.getString("ONFIRMED_ORDER_PROMPT_TIME");

        // An empty or missing preference falls back to 3 minutes. A non-numeric stored string
        // makes parseInt throw NumberFormatException.
        int alarmStartMinute = !TextUtils.isEmpty(promptTime) ? Integer.parseInt(promptTime) : 3;

        // On API 23 and above the first alarm fires about 6 seconds after the service starts, not
        // after the configured minutes.
        long elapsedRealtime = SystemClock.elapsedRealtime()+6000;

        Intent orderReqIntent = new Intent(orderNumAction);
        // Request code 0 with the same action gives the same PendingIntent that
        // OrderConfirmedReceiver builds, so scheduling it again replaces the pending alarm rather
        // than adding a second one.
        PendingIntent reqSerIntent = PendingIntent.getBroadcast(this, 0, orderReqIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        //针对不同版本使用不同的api，大于6.0的针对性的api才实现空闲时间的省电模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, elapsedRealtime, reqSerIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, SystemClock.elapsedRealtime(), reqSerIntent);
        } else {
            // alarmStartMinute is used only on this path, as the repeat interval; for example, 3
            // minutes gives 3 * 60000 = 180000 ms.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), alarmStartMinute * 60000, reqSerIntent);
        }

        return super.onStartCommand(intent, flags, startId);

    }
}
