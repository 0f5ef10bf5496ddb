/*
 * A plus/minus counter whose number is shown in a TextView and changed only by the two buttons,
 * with no text watcher. Plus raises the count up to the smaller of buyMax and inventory and
 * reports onNumberIncreased and then onNumberChanged, or reports which limit stopped it; minus
 * lowers it to no less than 1 and reports onNumberChanged. The count is read back from the view's
 * text each time, and no setter writes it, so it starts from whatever the layout shows.
 */
package com.braranor.baselibrary.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braranor.baselibrary.R;

/**
 * A button to provide an number view and number editing
 */
public class NumberYellowButtonForCatering extends LinearLayout implements View.OnClickListener {

    /**
     * The TextView's text is the only store of the count.
     */
    private TextView countView;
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

    public NumberYellowButtonForCatering(Context context) {
        this(context, null);
    }

    public NumberYellowButtonForCatering(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.layout_yellow_number_button_catering, this);
        addButton = findViewById(R.id.button_add);
        addButton.setOnClickListener(this);
        subButton = findViewById(R.id.button_sub);
        subButton.setOnClickListener(this);
        countView = findViewById(R.id.text_count);
        // onClick has no branch for this view's id, so tapping the count does nothing.
        countView.setOnClickListener(this);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.NumberButton);
        boolean editable = typedArray.getBoolean(R.styleable.NumberButton_editable, true);
        int buttonWidth = typedArray.getDimensionPixelSize(R.styleable.NumberButton_buttonWidth, -1);
        int textWidth = typedArray.getDimensionPixelSize(R.styleable.NumberButton_textWidth, -1);
        int textSize = typedArray.getDimensionPixelSize(R.styleable.NumberButton_textSize, -1);
        // 默认文字颜色：黑色
        int textColor = typedArray.getColor(R.styleable.NumberButton_textColor, Color.BLACK);
        typedArray.recycle();
        // set editable
        setEditable(editable);
        // set text color
        countView.setTextColor(textColor);
        subButton.setTextColor(textColor);
        addButton.setTextColor(textColor);
        // set text size
        if (textSize > 0) {
            countView.setTextSize(textSize);
        }
        // set button width
        if (buttonWidth > 0) {
            LayoutParams params = new LayoutParams(buttonWidth, LayoutParams.MATCH_PARENT);
            subButton.setLayoutParams(params);
            addButton.setLayoutParams(params);
        }
        // set text width
        if (textWidth > 0) {
            LayoutParams params = new LayoutParams(textWidth, LayoutParams.MATCH_PARENT);
            countView.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View v) {
        // getNumber returns 1 when the text cannot be parsed.
        int id = v.getId(), currentNumber = getNumber();
        if (id == R.id.button_sub) {
            // The floor is 1 here, unlike 0 in NumberButtonForCatering; at 1 a minus tap changes
            // nothing and fires no callback.
            if (currentNumber > 1) {
                countView.setText(String.valueOf(--currentNumber));
                notifyNumberChanged(currentNumber);
            }
        } else if (id == R.id.button_add) {
            // With inventory 2 and buyMax left at its default, a plus tap at 2 reports
            // onInventoryExceeded(2); equal caps report onBuyMaxExceeded.
            if (currentNumber < Math.min(buyMax, inventory)) {
                countView.setText(String.valueOf(++currentNumber));
                // onNumberIncreased fires before onNumberChanged, both after the new text is set.
                notifyNumberIncreased();
                notifyNumberChanged(currentNumber);
            } else {
                if (inventory < buyMax) {
                    notifyInventoryExceeded();
                } else {
                    notifyBuyMaxExceeded();
                }
            }
        }
    }

    private void setEditable(boolean editable) {
        if (editable) {
            countView.setFocusable(true);
            // Focus and key input follow the editable attribute read in initViews.
            countView.setKeyListener(new DigitsKeyListener());
        } else {
            countView.setFocusable(false);
            countView.setKeyListener(null);
        }
    }

    public int getInventory() {
        return inventory;
    }

    public int getBuyMax() {
        return buyMax;
    }

    public NumberYellowButtonForCatering setOnNumberChangeListener(NumberChangeListener listener) {
        numberChangeListener = listener;
        return this;
    }

    public int getNumber() {
        // 1 is the fallback for empty or unparsable text.
        int result = 1;
        try {
            result = Integer.parseInt(countView.getText().toString());
        } catch (NumberFormatException ignored) {
        }
        return result;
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
        int number = getNumber();
        if (numberChangeListener != null) {
            numberChangeListener.onNumberIncreased(number);
        }
    }
}
