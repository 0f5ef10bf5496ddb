/*
 * Inflates the stepper layout, wires both buttons to onClick, and keeps the count in number. show
 * writes the count together with the text and the minus button's enabled state. A tap goes
 * onClick, then show, then notifyChanged, which calls both listener types; setters called from
 * code only call show. The two listener interfaces are independent and may both be set.
 */
package com.braranor.baselibrary.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braranor.baselibrary.R;

/**
 * Quantity stepper of the retail cart: minus, count, plus. The count stays between 0 and the
 * maximum; a tap past the maximum is reported as over the limit and changes nothing.
 */
public class NumberButton extends LinearLayout implements View.OnClickListener {

    public interface OnNumberChangeListener {
        void onNumberChanged(int currentNum);

        /**
         * Default no-op, so a listener need only handle changes.
         */
        default void onNumberOverLimit(int currentNum) {
        }
    }

    public interface OnNumberChangedListener {
        void onNumberChanged(int number);

        /**
         * This class never calls onNumberReset.
         */
        default void onNumberReset(int number) {
        }
    }

    private final TextView countText;
    private final Button subButton;
    private int number;
    /**
     * Unbounded until setMaxNumber is called; lowering it does not clamp a count already shown.
     */
    private int maxNumber = Integer.MAX_VALUE;
    private OnNumberChangeListener changeListener;
    private OnNumberChangedListener changedListener;

    public NumberButton(Context context) {
        this(context, null);
    }

    public NumberButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_number_button, this);
        countText = findViewById(R.id.text_count);
        subButton = findViewById(R.id.button_sub);
        subButton.setOnClickListener(this);
        findViewById(R.id.button_add).setOnClickListener(this);
        show(0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_sub) {
            if (number > 0) {
                show(number - 1);
                notifyChanged();
            }
        } else if (v.getId() == R.id.button_add) {
            // With max 3 and count 3, a plus tap calls onNumberOverLimit(3) and leaves the count
            // at 3; only the first listener type hears about it.
            if (number < maxNumber) {
                show(number + 1);
                notifyChanged();
            } else if (changeListener != null) {
                changeListener.onNumberOverLimit(number);
            }
        }
    }

    private void show(int value) {
        // Clamps at 0 from below but not at maxNumber from above, so setNumber(9) with max 3 shows
        // 9; plus then reports over the limit while minus still counts down.
        number = Math.max(0, value);
        countText.setText(String.valueOf(number));
        // Minus is disabled at 0, matching the number > 0 check in onClick.
        subButton.setEnabled(number > 0);
    }

    private void notifyChanged() {
        if (changeListener != null) {
            changeListener.onNumberChanged(number);
        }
        if (changedListener != null) {
            changedListener.onNumberChanged(number);
        }
    }

    /** Shows the count without calling any listener. */
    public void setNumber(int number) {
        show(number);
    }

    public void setCurrentNumber(int number) {
        show(number);
    }

    public int getNumber() {
        return number;
    }

    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
    }

    public void setOnNumberChangeListener(OnNumberChangeListener listener) {
        changeListener = listener;
    }

    public void setOnNumberChangedListener(OnNumberChangedListener listener) {
        changedListener = listener;
    }
}
