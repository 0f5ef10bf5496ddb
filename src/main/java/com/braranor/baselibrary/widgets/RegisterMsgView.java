/*
 * Forces vertical orientation, inflates its layout, then applies the titleText and belowHintText
 * attributes. Afterwards only the input field is reachable through setters and getters, and its
 * editable state can be switched off and back on.
 */
package com.braranor.baselibrary.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braranor.baselibrary.R;

/**
 * Registration form field: a title with the input field below it.
 */
public class RegisterMsgView extends LinearLayout {

    private final EditText belowEdit;

    public RegisterMsgView(Context context) {
        this(context, null);
    }

    public RegisterMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertical, so the inflated title sits above the field.
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_register_msg, this);
        belowEdit = findViewById(R.id.etBelowValue);
        // Attributes missing from the XML come back null and leave the layout's own text and hint
        // in place.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RegisterMsgView);
        String title = ta.getString(R.styleable.RegisterMsgView_titleText);
        String hint = ta.getString(R.styleable.RegisterMsgView_belowHintText);
        ta.recycle();
        if (title != null) {
            ((TextView) findViewById(R.id.tvRegisterTitle)).setText(title);
        }
        if (hint != null) {
            belowEdit.setHint(hint);
        }
    }

    public void setBelowEtValue(String value) {
        belowEdit.setText(value);
    }

    /** The typed value, trimmed. */
    public String getBelowValue() {
        return belowEdit.getText().toString().trim();
    }

    /**
     * setFocusableInTouchMode(true) also makes the field focusable again, undoing disableEdit,
     * whose setFocusable(false) cleared touch-mode focus too.
     */
    public void enableEdit() { belowEdit.setEnabled(true); belowEdit.setFocusableInTouchMode(true); }

    public void disableEdit() {
        belowEdit.setEnabled(false);
        belowEdit.setFocusable(false);
    }
}
