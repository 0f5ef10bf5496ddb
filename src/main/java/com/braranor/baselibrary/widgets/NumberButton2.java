/*
 * The text field is the only store of the count: getNumber parses it on every read, and show
 * writes it with settingText raised so the watcher stays silent. A tap reads the count, steps it,
 * shows it and reports once, while typing reports through the watcher. No bound is kept in either
 * direction, so minus from 0 shows -1.
 */
package com.braranor.baselibrary.widgets;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.braranor.baselibrary.R;

/**
 * Quantity stepper of the catering dialogs: minus, an editable count, plus. Taps and typed
 * numbers report onNumberChanged (a typed number also onNumberEntered); the callers decide what
 * a count below 1 means. Counts set from code report nothing.
 */
public class NumberButton2 extends LinearLayout implements View.OnClickListener {

    public interface OnNumberChangeListener {
        void onNumberChanged(int number);

        default void onNumberEntered(int number) {
        }
    }

    private final EditText countEdit;
    private OnNumberChangeListener listener;
    /**
     * True only while show writes the field, so text set from code is not reported as typed.
     */
    private boolean settingText;

    public NumberButton2(Context context) {
        this(context, null);
    }

    public NumberButton2(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_number_button, this);
        countEdit = findViewById(R.id.text_count);
        findViewById(R.id.button_sub).setOnClickListener(this);
        findViewById(R.id.button_add).setOnClickListener(this);
        countEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field reports nothing; the next digit typed is the next report.
                if (settingText || s.length() == 0) {
                    return;
                }
                int number = getNumber();
                if (listener != null) {
                    // Every typed edit calls onNumberEntered before onNumberChanged, so typing 1
                    // then 2 reports 1 and then 12.
                    listener.onNumberEntered(number);
                    listener.onNumberChanged(number);
                }
            }
        });
        show(1);
    }

    @Override
    public void onClick(View v) {
        // Empty or non-numeric text counts as 0, so plus then shows 1.
        int number = getNumber();
        if (v.getId() == R.id.button_sub) {
            number--;
        } else if (v.getId() == R.id.button_add) {
            number++;
        } else {
            return;
        }
        show(number);
        if (listener != null) {
            listener.onNumberChanged(number);
        }
    }

    private void show(int number) {
        settingText = true;
        countEdit.setText(String.valueOf(number));
        // Puts the cursor after the last digit so further typing appends.
        countEdit.setSelection(countEdit.getText().length());
        settingText = false;
    }

    /** The count shown; 0 when the field is empty or not a number. */
    public int getNumber() {
        try {
            // Text too large for an int also throws NumberFormatException and reads as 0.
            return Integer.parseInt(countEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setNumber(int number) {
        show(number);
    }

    public void setCurrentNumber(int number) {
        show(number);
    }

    public void setQuantity(int number) {
        show(number);
    }

    public void setOnNumberChangeListener(OnNumberChangeListener listener) {
        this.listener = listener;
    }
}
