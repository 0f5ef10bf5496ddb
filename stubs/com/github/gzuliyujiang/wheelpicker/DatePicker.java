/*
 * Stand-in for AndroidPicker WheelPicker 4.x (com.github.gzuliyujiang.wheelpicker, not served by
 * any registry): DatePicker, a bottom dialog holding a DateWheelLayout with cancel / OK buttons;
 * OK hands the chosen year, month (1-12) and day to the OnDatePickedListener. Views are made in
 * code.
 */
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.gzuliyujiang.wheelpicker.contract.OnDatePickedListener;
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout;

/**
 * Builds a dialog in code with a title bar holding Cancel and OK text buttons around a stretching
 * spacer, above a DateWheelLayout. OK passes the layout's selected year, month and day to the
 * listener, if one is set, and then dismisses. setBodyWidth turns dp into pixels. show makes the
 * window transparent, full width and bottom-anchored before showing it.
 */
public class DatePicker extends Dialog {

    private DateWheelLayout wheelLayout;
    private OnDatePickedListener onDatePickedListener;

    public DatePicker(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout titleBar = new LinearLayout(activity);
        TextView cancel = button(activity, "Cancel", density);
        cancel.setOnClickListener(v -> dismiss());
        TextView ok = button(activity, "OK", density);
        ok.setOnClickListener(v -> {
            if (onDatePickedListener != null) {
                onDatePickedListener.onDatePicked(wheelLayout.getSelectedYear(),
                        wheelLayout.getSelectedMonth(), wheelLayout.getSelectedDay());
            }
            dismiss();
        });
        titleBar.addView(cancel);
        titleBar.addView(new View(activity), new LinearLayout.LayoutParams(0, 1, 1f));
        titleBar.addView(ok);
        root.addView(titleBar);
        wheelLayout = new DateWheelLayout(activity);
        LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bodyParams.gravity = Gravity.CENTER_HORIZONTAL;
        root.addView(wheelLayout, bodyParams);
        setContentView(root);
    }

    private static TextView button(Activity activity, String text, float density) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.rgb(0x05, 0x7d, 0xff));
        int pad = (int) (12 * density);
        view.setPadding(pad * 2, pad, pad * 2, pad);
        return view;
    }

    public DateWheelLayout getWheelLayout() {
        return wheelLayout;
    }

    public void setOnDatePickedListener(OnDatePickedListener onDatePickedListener) {
        this.onDatePickedListener = onDatePickedListener;
    }

    /** Width of the wheels' body in dp, centred in the dialog. */
    public void setBodyWidth(int bodyWidth) {
        ViewGroup.LayoutParams lp = wheelLayout.getLayoutParams();
        lp.width = (int) (bodyWidth * getContext().getResources().getDisplayMetrics().density);
        wheelLayout.setLayoutParams(lp);
    }

    @Override
    public void show() {
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        super.show();
    }
}
