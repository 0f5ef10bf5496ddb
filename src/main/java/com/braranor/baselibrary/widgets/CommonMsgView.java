/*
 * Builds a form row by inflating a fixed layout, taking its six child views, and applying the XML
 * attributes once in the constructor. After that the public setters and getters reach the children
 * directly, so the row keeps no copy of its values except the last currency amount. Only one of
 * the four right-hand views is visible, chosen by the type read at construction. Text and edit
 * setters change their own view whether or not it is the one shown.
 */
package com.braranor.baselibrary.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braranor.baselibrary.R;
import com.braranor.baselibrary.utils.CommonUtils;

/**
 * Form row: a title on the left and, on the right, a text, an input field, a switch or an icon
 * (attribute rightViewType: text, edit, switchBtn, icon; text by default).
 */
public class CommonMsgView extends LinearLayout {

    /**
     * These match the integer values the rightViewType attribute yields; the constructor shows
     * only the right view whose constant equals the value read, so a value outside 0 to 3 hides
     * all four.
     */
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_EDIT = 1;
    private static final int TYPE_SWITCH = 2;
    private static final int TYPE_ICON = 3;

    private final TextView leftTitle;
    private final ImageView star;
    private final TextView rightText;
    private final EditText rightEdit;
    private final SwitchButton rightSwitch;
    private final ImageView rightIcon;
    /**
     * Holds the last amount passed to setCurrencyValue, 0.0 until then; the text setters never
     * change it, so it can differ from the text shown.
     */
    private double currencyValue;

    public CommonMsgView(Context context) {
        this(context, null);
    }

    public CommonMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_common_msg, this);
        leftTitle = findViewById(R.id.tvLeftTitle);
        star = findViewById(R.id.ivStar);
        rightText = findViewById(R.id.tvRightValue);
        rightEdit = findViewById(R.id.etRightValue);
        rightSwitch = findViewById(R.id.sbRightSwitch);
        rightIcon = findViewById(R.id.ivRightIcon);

        // With attrs null, as from the one-argument constructor, every read falls back to its
        // default; the array is recycled as soon as all values are copied out.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonMsgView);
        String title = ta.getString(R.styleable.CommonMsgView_leftTitleText);
        String value = ta.getString(R.styleable.CommonMsgView_rightValueText);
        String hint = ta.getString(R.styleable.CommonMsgView_rightHintText);
        int type = ta.getInt(R.styleable.CommonMsgView_rightViewType, TYPE_TEXT);
        boolean showStar = ta.getBoolean(R.styleable.CommonMsgView_showStar, false);
        boolean showDivider = ta.getBoolean(R.styleable.CommonMsgView_showDivider, true);
        Drawable icon = ta.getDrawable(R.styleable.CommonMsgView_rightIcon);
        ta.recycle();

        if (title != null) {
            leftTitle.setText(title);
        }
        // The value goes to both the text and the edit field, so it shows whichever right view the
        // type selects.
        if (value != null) {
            rightText.setText(value);
            rightEdit.setText(value);
        }
        if (hint != null) {
            rightText.setHint(hint);
            rightEdit.setHint(hint);
        }
        if (icon != null) {
            rightIcon.setImageDrawable(icon);
        }
        rightText.setVisibility(type == TYPE_TEXT ? VISIBLE : GONE);
        rightEdit.setVisibility(type == TYPE_EDIT ? VISIBLE : GONE);
        rightSwitch.setVisibility(type == TYPE_SWITCH ? VISIBLE : GONE);
        rightIcon.setVisibility(type == TYPE_ICON ? VISIBLE : GONE);
        // The star is hidden unless showStar is true, while the divider is shown unless
        // showDivider is false.
        star.setVisibility(showStar ? VISIBLE : GONE);
        findViewById(R.id.vLine).setVisibility(showDivider ? VISIBLE : GONE);
    }

    public void setName(int resId) {
        leftTitle.setText(resId);
    }

    protected void setLeftTitle(String title) {
        leftTitle.setText(title);
    }

    public void hideStar() {
        star.setVisibility(GONE);
    }

    public void setRightTvValue(String value) {
        rightText.setText(value);
    }

    public String getRightTvValue() {
        return rightText.getText().toString();
    }

    /**
     * Does the same as setRightTvValue.
     */
    public void setRightValue(String value) {
        rightText.setText(value);
    }

    /** The right-hand text, or null when it is empty. */
    public String getRightTextValue() {
        String value = rightText.getText().toString();
        return value.isEmpty() ? null : value;
    }

    public void setRightEtValue(String value) {
        rightEdit.setText(value);
    }

    public String getRightEtValue() {
        return rightEdit.getText().toString();
    }

    /** The typed value, trimmed. */
    public String getRightEdTextValue() {
        return rightEdit.getText().toString().trim();
    }

    /**
     * Replaces every filter on the field with a single length limit; with 10, longer text typed or
     * pasted is cut to 10 characters.
     */
    public void setMaxChar(int maxChar) {
        rightEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxChar)});
    }

    /**
     * Turns off both editing and focus; no method of this class turns them back on.
     */
    public void disableEdit() {
        rightEdit.setEnabled(false);
        rightEdit.setFocusable(false);
    }

    /** Shows the amount as currency in the right-hand text. */
    public void setCurrencyValue(double value) {
        // The raw double is kept so getCurrencyValue returns the exact amount rather than parsing
        // the formatted text.
        currencyValue = value;
        rightText.setText(CommonUtils.INSTANCE.formatCurrency(value));
    }

    public double getCurrencyValue() {
        return currencyValue;
    }

    public void setRightSwitchBtnStatus(boolean open) {
        rightSwitch.setCurrentState(open);
    }

    public boolean getRightSwitchBtnStatus() {
        return rightSwitch.isOpen();
    }

    public void setRightSwitchBtnEnable(boolean enable) {
        rightSwitch.setEnabled(enable);
    }

    public void setSwitchListener(SwitchButton.OnCheckedChangeListener listener) {
        rightSwitch.setOnCheckedChangeListener(listener);
    }

    public View getRightIconView() {
        return rightIcon;
    }
}
