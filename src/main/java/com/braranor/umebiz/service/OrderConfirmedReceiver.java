/*
 * Handles the "umeshop.onfirmed.order.num" alarm broadcast. On each firing it computes the next
 * trigger as now plus the stored minutes (3 by default) and checks the beep preference, which
 * defaults to true. When the preference is on, it re-arms the same alarm and posts an
 * OrderConfirmedEvent on the default EventBus. Together with AlarmManagerService this forms a
 * self-rearming loop, and turning the preference off ends the loop after the current firing.
 */
package com.braranor.umebiz.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.braranor.baselibrary.utils.LogUtils2;
import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.umebiz.data.events.OrderConfirmedEvent;

import org.greenrobot.eventbus.EventBus;

public class OrderConfirmedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without an action is ignored; the null check is needed because switching on
        // a null String would throw.
        if (intent.getAction() == null) return;
        switch (intent.getAction()) {
            case "umeshop.onfirmed.order.num":
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent orderReqIntent = new Intent("umeshop.onfirmed.order.num");
                // The same action and request code as in AlarmManagerService give back that
                // PendingIntent, so the new alarm replaces the earlier one instead of stacking.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, orderReqIntent, PendingIntent.FLAG_UPDATE_CURRENT);//传入0就可以，
                long elapsedRealtime;
                String promptTime = SharedPrefs.INSTANCE.getString("ONFIRMED_ORDER_PROMPT_TIME");
                int alarmStartMinute = !TextUtils.isEmpty(promptTime) ? Integer.parseInt(promptTime) : 3;

                // The delay is computed in int arithmetic; for example, a stored "5" gives 5 * 60
                // * 1000 = 300000 ms after the current elapsed time.
                elapsedRealtime = SystemClock.elapsedRealtime() + (alarmStartMinute * 60 * 1000);

                // The stored count, which defaults to 1, is only read and logged here.
                LogUtils2.log(">>>>>>>>次数:"+ SharedPrefs.INSTANCE.getInt("ONFIRMED_ORDER_PROMPT_COUNT",1));

                // When this preference is false, nothing is rescheduled and no event is posted, so
                // the loop stops.
                if (SharedPrefs.INSTANCE.getBoolean("DEFAUL_CNFIRMEDORDER_BEEP",true)) {
                    //设置开启的时间
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, elapsedRealtime, pendingIntent);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                                elapsedRealtime, pendingIntent);
                    }
                    // On devices below KitKat no alarm is re-armed above, but the event is still
                    // posted.
                    EventBus.getDefault().post(new OrderConfirmedEvent());
                }
                break;
        }

    }
}
