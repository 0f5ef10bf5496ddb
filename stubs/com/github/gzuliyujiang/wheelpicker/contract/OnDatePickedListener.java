/*
 * Stand-in for AndroidPicker WheelPicker 4.x (com.github.gzuliyujiang.wheelpicker, not served by
 * any registry): told the year, month (1-12) and day chosen in a DatePicker.
 */
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnDatePickedListener {
    void onDatePicked(int year, int month, int day);
}
