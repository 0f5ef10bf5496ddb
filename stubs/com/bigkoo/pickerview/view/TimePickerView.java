/*
 * Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview, not served by any registry):
 * TimePickerView, a bottom dialog with one WheelView per chosen column (year, month, day, hour,
 * minute, second), a cancel and a submit button. Submit hands the chosen date, kept inside the
 * allowed range, to the OnTimeSelectListener. Views are made in code.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

public class TimePickerView {

    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final TimePickerBuilder options;
    private final int startYear;
    private final int endYear;
    private final WheelView[] wheels = new WheelView[6];
    private Dialog dialog;
    private LinearLayout contentView;

    public TimePickerView(TimePickerBuilder builder) {
        this.options = builder;
        this.startYear = builder.startDate != null ? builder.startDate.get(Calendar.YEAR) : DEFAULT_START_YEAR;
        this.endYear = builder.endDate != null ? builder.endDate.get(Calendar.YEAR) : DEFAULT_END_YEAR;
        initViews();
    }

    private void initViews() {
        android.content.Context context = options.context;
        float density = context.getResources().getDisplayMetrics().density;
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setBackgroundColor(Color.WHITE);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setBackgroundColor(Color.rgb(0xf5, 0xf5, 0xf5));
        TextView cancel = button(options.textContentCancel, options.textColorCancel, density);
        cancel.setOnClickListener(v -> dismiss());
        View space = new View(context);
        TextView submit = button(options.textContentConfirm, options.textColorConfirm, density);
        submit.setOnClickListener(v -> {
            if (options.timeSelectListener != null) {
                options.timeSelectListener.onTimeSelect(getTime().getTime(), v);
            }
            dismiss();
        });
        titleBar.addView(cancel);
        titleBar.addView(space, new LinearLayout.LayoutParams(0, 1, 1f));
        titleBar.addView(submit);
        contentView.addView(titleBar);

        LinearLayout wheelRow = new LinearLayout(context);
        wheelRow.setOrientation(LinearLayout.HORIZONTAL);
        Calendar initial = options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance();
        clamp(initial);
        for (int i = 0; i < 6; i++) {
            WheelView wheel = new WheelView(context);
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.textSizeContent,
                    context.getResources().getDisplayMetrics()));
            // options.isCenterLabel is never applied to the wheels here; the library hands it to
            // each wheel.
            wheel.setLabel(options.labels[i]);
            wheels[i] = wheel;
            if (options.type[i]) {
                wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
        }
        // Only the year wheel follows the range. Month and day always show their full span, and a
        // date outside the range is clamped only on submit, whereas the library also narrows the
        // month and day wheels in the first and last year.
        wheels[0].setAdapter(new NumericWheelAdapter(startYear, endYear));
        wheels[1].setAdapter(new NumericWheelAdapter(1, 12));
        wheels[3].setAdapter(new NumericWheelAdapter(0, 23));
        wheels[4].setAdapter(new NumericWheelAdapter(0, 59));
        wheels[5].setAdapter(new NumericWheelAdapter(0, 59));
        wheels[0].setCurrentItem(initial.get(Calendar.YEAR) - startYear);
        wheels[1].setCurrentItem(initial.get(Calendar.MONTH));
        updateDays();
        wheels[2].setCurrentItem(initial.get(Calendar.DAY_OF_MONTH) - 1);
        wheels[3].setCurrentItem(initial.get(Calendar.HOUR_OF_DAY));
        wheels[4].setCurrentItem(initial.get(Calendar.MINUTE));
        wheels[5].setCurrentItem(initial.get(Calendar.SECOND));
        wheels[0].setOnItemSelectedListener(index -> updateDays());
        wheels[1].setOnItemSelectedListener(index -> updateDays());
        contentView.addView(wheelRow);
    }

    /** The day wheel holds as many days as the chosen month has. */
    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(startYear + wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), 1);
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = wheels[2].getCurrentItem();
        wheels[2].setAdapter(new NumericWheelAdapter(1, days));
        wheels[2].setCurrentItem(Math.min(day, days - 1));
    }

    private Calendar getTime() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(startYear + wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), wheels[2].getCurrentItem() + 1,
                wheels[3].getCurrentItem(), wheels[4].getCurrentItem(), wheels[5].getCurrentItem());
        // columns that are not shown keep the start of their unit
        for (int i = 3; i < 6; i++) {
            if (!options.type[i]) {
                c.set(FIELDS[i], 0);
            }
        }
        clamp(c);
        return c;
    }

    private void clamp(Calendar c) {
        if (options.startDate != null && c.before(options.startDate)) {
            c.setTimeInMillis(options.startDate.getTimeInMillis());
        }
        if (options.endDate != null && c.after(options.endDate)) {
            c.setTimeInMillis(options.endDate.getTimeInMillis());
        }
    }

    private TextView button(String text, int color, float density) {
        TextView view = new TextView(options.context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int pad = (int) (12 * density);
        view.setPadding(pad * 2, pad, pad * 2, pad);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        if (dialog == null) {
            // The picker is always shown as a Dialog at the bottom; by default the library adds
            // its view over the activity's window with a slide animation and uses a Dialog only
            // when set up as one.
            dialog = new Dialog(options.context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(contentView);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.BOTTOM);
            }
        }
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
