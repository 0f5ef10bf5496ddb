/*
 * Stand-in for AndroidPicker WheelPicker 4.x (com.github.gzuliyujiang.wheelpicker, not served by
 * any registry): DateWheelLayout, year / month / day wheels (the wheel views come from the
 * WheelView stand-in) limited to a range, with labels and a mode that hides columns.
 */
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.contrarywind.view.WheelView;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;

import java.util.Calendar;

/**
 * Three WheelView columns for year, month and day, each filled by a NumericWheelAdapter whose
 * bounds depend on the columns to its left. Months are cut at the first and last year of the
 * range, and days at its first and last month or else by the month's length. select clamps the
 * date into the range by milliseconds, then sets the year, rebuilds the months, sets the month,
 * rebuilds the days and sets the day in that order, because each index counts from the minimum the
 * earlier column allows. For example, with a range starting 2015-03-10, year 2015 gives months 3
 * to 12, and index 0 means March.
 */
public class DateWheelLayout extends LinearLayout {

    /** setDateMode values. */
    public static final int YEAR_MONTH_DAY = 0;
    public static final int YEAR_MONTH = 1;
    public static final int MONTH_DAY = 2;

    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private DateEntity startValue = DateEntity.yearOnFuture(-10);
    private DateEntity endValue = DateEntity.yearOnFuture(10);

    public DateWheelLayout(Context context) {
        this(context, null);
    }

    public DateWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        yearWheel = new WheelView(context);
        monthWheel = new WheelView(context);
        dayWheel = new WheelView(context);
        for (WheelView wheel : new WheelView[]{yearWheel, monthWheel, dayWheel}) {
            addView(wheel, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        yearWheel.setOnItemSelectedListener(index -> updateMonthsAndDays());
        monthWheel.setOnItemSelectedListener(index -> updateDays());
        setRange(startValue, endValue);
        setDefaultValue(DateEntity.today());
    }

    public void setDateMode(int dateMode) {
        yearWheel.setVisibility(dateMode == MONTH_DAY ? View.GONE : View.VISIBLE);
        dayWheel.setVisibility(dateMode == YEAR_MONTH ? View.GONE : View.VISIBLE);
    }

    public void setDateLabel(CharSequence year, CharSequence month, CharSequence day) {
        yearWheel.setLabel(year == null ? null : year.toString());
        monthWheel.setLabel(month == null ? null : month.toString());
        dayWheel.setLabel(day == null ? null : day.toString());
    }

    public void setRange(DateEntity startValue, DateEntity endValue) {
        this.startValue = startValue != null ? startValue : DateEntity.yearOnFuture(-10);
        this.endValue = endValue != null ? endValue : DateEntity.yearOnFuture(10);
        DateEntity current = yearWheel.getAdapter() == null ? DateEntity.today() : getSelected();
        yearWheel.setAdapter(new NumericWheelAdapter(this.startValue.getYear(), this.endValue.getYear()));
        select(current);
    }

    public void setDefaultValue(DateEntity value) {
        if (value != null) {
            select(value);
        }
    }

    private void select(DateEntity value) {
        long millis = Math.max(millis(startValue), Math.min(millis(endValue), millis(value)));
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        yearWheel.setCurrentItem(c.get(Calendar.YEAR) - startValue.getYear());
        updateMonthsAndDays();
        monthWheel.setCurrentItem(c.get(Calendar.MONTH) + 1 - minMonth());
        updateDays();
        dayWheel.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - minDay());
    }

    private static long millis(DateEntity date) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(date.getYear(), date.getMonth() - 1, date.getDay());
        return c.getTimeInMillis();
    }

    private int selectedYear() {
        return startValue.getYear() + yearWheel.getCurrentItem();
    }

    private int minMonth() {
        return selectedYear() == startValue.getYear() ? startValue.getMonth() : 1;
    }

    private int maxMonth() {
        return selectedYear() == endValue.getYear() ? endValue.getMonth() : 12;
    }

    private int selectedMonth() {
        return minMonth() + monthWheel.getCurrentItem();
    }

    private int minDay() {
        return selectedYear() == startValue.getYear() && selectedMonth() == startValue.getMonth() ? startValue.getDay() : 1;
    }

    private int maxDay() {
        if (selectedYear() == endValue.getYear() && selectedMonth() == endValue.getMonth()) {
            return endValue.getDay();
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(selectedYear(), selectedMonth() - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private void updateMonthsAndDays() {
        int month = monthWheel.getAdapter() == null ? 1 : selectedMonth();
        monthWheel.setAdapter(new NumericWheelAdapter(minMonth(), maxMonth()));
        monthWheel.setCurrentItem(month - minMonth());
        updateDays();
    }

    private void updateDays() {
        int day = dayWheel.getAdapter() == null ? 1 : minDayOfAdapter() + dayWheel.getCurrentItem();
        dayWheel.setAdapter(new NumericWheelAdapter(minDay(), maxDay()));
        dayWheel.setCurrentItem(day - minDay());
    }

    private int minDayOfAdapter() {
        Object first = dayWheel.getAdapter().getItem(0);
        return first instanceof Integer ? (Integer) first : 1;
    }

    public DateEntity getSelected() {
        return DateEntity.target(selectedYear(), selectedMonth(), minDay() + dayWheel.getCurrentItem());
    }

    public int getSelectedYear() {
        return selectedYear();
    }

    public int getSelectedMonth() {
        return selectedMonth();
    }

    public int getSelectedDay() {
        return minDay() + dayWheel.getCurrentItem();
    }
}
