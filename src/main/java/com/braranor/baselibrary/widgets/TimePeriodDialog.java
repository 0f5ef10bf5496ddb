/*
 * Builds four pickers through picker, each ranged from 0 to its maximum and preset to the given
 * value. Confirm reads all four and passes them, with the dialog itself, to the listener. Cancel
 * only dismisses.
 */
package com.braranor.baselibrary.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.braranor.baselibrary.R;

/**
 * Picks a start and an end time of day (hour and minute each). Confirm hands the four values to
 * the listener, which decides whether to accept them and close the dialog.
 */
public class TimePeriodDialog extends Dialog {

    public interface OnTimeSelectedListener {
        void onTimeSelected(Dialog dialog, int startHour, int startMinute, int endHour, int endMinute);
    }

    public TimePeriodDialog(Context context, int startHour, int startMinute, int endHour, int endMinute,
                            OnTimeSelectedListener listener) {
        super(context, R.style.BottomDialog);
        View root = View.inflate(context, R.layout.dialog_time_period, null);
        NumberPicker sh = picker(root, R.id.np_start_hour, 23, startHour);
        NumberPicker sm = picker(root, R.id.np_start_minute, 59, startMinute);
        NumberPicker eh = picker(root, R.id.np_end_hour, 23, endHour);
        NumberPicker em = picker(root, R.id.np_end_minute, 59, endMinute);
        root.findViewById(R.id.btCancel).setOnClickListener(v -> dismiss());
        root.findViewById(R.id.btConfirm).setOnClickListener(v -> {
            if (listener != null) {
                // The dialog stays open after Confirm; the listener must call dismiss on the
                // dialog it receives. Start and end are not compared, so an end earlier than the
                // start is passed through.
                listener.onTimeSelected(this, sh.getValue(), sm.getValue(), eh.getValue(), em.getValue());
            }
        });
        setContentView(root);
    }

    private static NumberPicker picker(View root, int id, int max, int value) {
        NumberPicker picker = root.findViewById(id);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        // Out-of-range values are clamped: hour 25 shows 23, and minute -5 shows 0.
        picker.setValue(Math.max(0, Math.min(max, value)));
        return picker;
    }
}
