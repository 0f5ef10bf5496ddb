/*
 * A compound LinearLayout made of a minus button, an editable count field and a plus button, where
 * the number lives only as the field's text and is parsed back by getNumber on each use. Plus
 * raises the count by one up to the smaller of buyMax and inventory, or reports which limit was
 * hit; minus lowers it toward zero. Every text change, typed or made by a button, passes through
 * the TextWatcher into checkNumber, which clamps to the limit, toggles the minus button and
 * reports onNumberChanged. setNumber detaches the watcher while writing, so values set in code
 * fire no callbacks.
 */
package com.braranor.baselibrary.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.braranor.baselibrary.R;

/**
 * A button to provide an number view and number editing
 */
public class NumberButtonForCatering extends LinearLayout implements TextWatcher, View.OnClickListener {

    private EditText countEditText;
    private Button addButton;
    private Button subButton;
    // 手动输入/点击加号键数量改变的监听
    private NumberChangeListener numberChangeListener;
    // 库存监听
    private InventoryListener inventoryListener;
    // 库存数量,默认无限
    private int inventory = Integer.MAX_VALUE;
    // 一次最多购买数量,默认无限
    private int buyMax = Integer.MAX_VALUE;

    public NumberButtonForCatering(Context context) {
        this(context, null);
    }

    public NumberButtonForCatering(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attributeSet) {
        // The layout is inflated into this view, so the ids looked up below come from that layout.
        LayoutInflater.from(context).inflate(R.layout.layout_number_button_catering, this);
        addButton = findViewById(R.id.button_add);
        addButton.setOnClickListener(this);
        subButton = findViewById(R.id.button_sub);
        subButton.setOnClickListener(this);
        countEditText = findViewById(R.id.text_count);
        // With the watcher attached, each setText from the plus or minus button also runs
        // checkNumber.
        countEditText.addTextChangedListener(this);
        countEditText.setOnClickListener(this);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.NumberButton);
        boolean editable = typedArray.getBoolean(R.styleable.NumberButton_editable, true);
        // A default of -1 keeps the layout's own size; the checks for values above 0 below skip
        // it.
        int buttonWidth = typedArray.getDimensionPixelSize(R.styleable.NumberButton_buttonWidth, -1);
        int textWidth = typedArray.getDimensionPixelSize(R.styleable.NumberButton_textWidth, -1);
        int textSize = typedArray.getDimensionPixelSize(R.styleable.NumberButton_textSize, -1);
        // 默认文字颜色：黑色
        int textColor = typedArray.getColor(R.styleable.NumberButton_textColor, Color.BLACK);
        typedArray.recycle();
        // set editable
        setEditable(editable);
        // set text color
        countEditText.setTextColor(textColor);
        subButton.setTextColor(textColor);
        addButton.setTextColor(textColor);
        // set text size
        if (textSize > 0) {
            countEditText.setTextSize(textSize);
        }
        // set button width
        if (buttonWidth > 0) {
            // One LayoutParams instance is shared by both buttons, with height matching this view.
            LayoutParams params = new LayoutParams(buttonWidth, LayoutParams.MATCH_PARENT);
            subButton.setLayoutParams(params);
            addButton.setLayoutParams(params);
        }
        // set text width
        if (textWidth > 0) {
            LayoutParams params = new LayoutParams(textWidth, LayoutParams.MATCH_PARENT);
            countEditText.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View v) {
        // getNumber falls back to 1 on unparsable text, so with an empty field minus gives 0 and
        // plus gives 2.
        int id = v.getId(), currentNumber = getNumber();
        if (id == R.id.button_sub) {
            // The count stops at 0; the resulting text change reaches checkNumber, which disables
            // the minus button at 0.
            if (currentNumber > 0) {
                countEditText.setText(String.valueOf(--currentNumber));
            }
        } else if (id == R.id.button_add) {
            // The limit is the smaller of the two caps: with buyMax 5 and inventory 3, plus at 3
            // reports onInventoryExceeded(3).
            if (currentNumber < Math.min(buyMax, inventory)) {
                countEditText.setText(String.valueOf(++currentNumber));
                // The setText above already ran checkNumber through the watcher, so
                // onNumberChanged arrives before onNumberIncreased.
                notifyNumberIncreased();
            } else {
                // Equal caps report onBuyMaxExceeded.
                if (inventory < buyMax) {
                    notifyInventoryExceeded();
                } else {
                    notifyBuyMaxExceeded();
                }
            }
        } else if (id == R.id.text_count) {
            countEditText.setSelection(countEditText.getText().toString().length());
        }
    }

    private void setEditable(boolean editable) {
        if (editable) {
            countEditText.setFocusable(true);
            // The no-argument DigitsKeyListener accepts only the digits 0 to 9, with no sign or
            // decimal point.
            countEditText.setKeyListener(new DigitsKeyListener());
        } else {
            countEditText.setFocusable(false);
            countEditText.setKeyListener(null);
        }
    }

    /**
     * The watcher is removed first, so neither checkNumber nor any listener runs. Values below 1
     * show 0 and disable minus; others are clamped silently, so setNumber(8) with buyMax 5 shows 5
     * and reports nothing.
     */
    public NumberButtonForCatering setNumber(int number) {
        countEditText.removeTextChangedListener(this);
        if (number < 1) {
            countEditText.setText("0");
            subButton.setEnabled(false);
        } else {
            subButton.setEnabled(true);
            int minValue = Math.min(Math.min(buyMax, inventory), number);
            countEditText.setText(String.valueOf(minValue));
        }
        // Reattached so later typing and button clicks are checked again.
        countEditText.addTextChangedListener(this);
        return this;
    }

    public int getInventory() {
        return inventory;
    }


    public int getBuyMax() {
        return buyMax;
    }

    public NumberButtonForCatering setBuyMax(int buyMax) {
        // The current count is not re-clamped; a lower cap takes effect on the next click or edit.
        this.buyMax = buyMax;
        return this;
    }

    public NumberButtonForCatering setOnNumberChangeListener(NumberChangeListener listener) {
        numberChangeListener = listener;
        return this;
    }

    private void checkNumber() {
        // An empty field parses as 1 here, so clearing the text reports onNumberChanged(1) with
        // the minus button enabled.
        int number = getNumber();
        if (number <= 0) {
            subButton.setEnabled(false);
            number = 0;
        } else {
            subButton.setEnabled(true);
            int minValue = Math.min(buyMax, inventory);
            if (number > minValue) {
                // This setText re-enters onTextChanged, where the clamped value passes and reports
                // onNumberChanged(minValue); the exceeded callback follows after it.
                countEditText.setText(String.valueOf(minValue));
                if (inventory < buyMax) {
                    notifyInventoryExceeded();
                } else {
                    notifyBuyMaxExceeded();
                }
                // The nested run already reported the clamped number, so the final notify is
                // skipped.
                return;
            }
        }
        notifyNumberChanged(number);
    }

    public int getNumber() {
        // 1 is returned whenever parsing fails, including empty text and numbers beyond int range.
        int result = 1;
        try {
            result = Integer.parseInt(countEditText.getText().toString());
        } catch (NumberFormatException ignored) {
        }
        return result;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        checkNumber();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * 库存超限监听
     */
    public interface InventoryListener {
        void onInventoryExceeded(int inventory);

        void onBuyMaxExceeded(int maxValue);
    }

    private void notifyInventoryExceeded() {
        if (inventoryListener != null) {
            inventoryListener.onInventoryExceeded(inventory);
        }
    }

    private void notifyBuyMaxExceeded() {
        if (inventoryListener != null) {
            inventoryListener.onBuyMaxExceeded(buyMax);
        }
    }

    /**
     * 数量变化监听
     */
    public interface NumberChangeListener {
        void onNumberChanged(int number);

        void onNumberIncreased(int number);
    }

    private void notifyNumberChanged(int number) {
        if (numberChangeListener != null) {
            numberChangeListener.onNumberChanged(number);
        }
    }

    private void notifyNumberIncreased() {
        // Reads the number after the click has written the new text.
        int number = getNumber();
        if (numberChangeListener != null) {
            numberChangeListener.onNumberIncreased(number);
        }
    }
}
