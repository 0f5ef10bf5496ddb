/*
 * Schedules an OrderConfirmedEvent on the default EventBus after a delay in minutes read from
 * shared preferences; a blank or missing value schedules nothing.
 */
package com.braranor.umebiz.service.push

import android.content.Context
import android.os.Handler

import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.umebiz.data.events.OrderConfirmedEvent

import org.greenrobot.eventbus.EventBus

/**
 * 延迟消息
 */
internal val delayMessageAction: Context.() -> Unit = {
    SharedPrefs.getString("ONFIRMED_ORDER_PROMPT_TIME").apply {
        if (!isNullOrBlank()) {
            val delayTime = this?.toInt()!!
            // Minutes become milliseconds, so 5 gives 300000 ms; a non-numeric value makes toInt
            // throw.
            Handler().postDelayed({ EventBus.getDefault().post(OrderConfirmedEvent()) }, delayTime * 60 * 1000L)

        }
    }
}
