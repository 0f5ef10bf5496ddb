/*
 * Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview, not served by any registry): told
 * the date/time chosen in a TimePickerView when its submit button is pressed.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
