/*
 * Lets the user change a stock count by adding, subtracting or replacing it with a typed amount,
 * showing the count before and after. Three radio buttons set the mode and symbol. Every mode
 * change or edit of the amount calls updateResult, which recomputes result from initialStock and
 * the text. Confirm rejects results above 99999999 with a toast. Otherwise it passes result to the
 * StockConfirmListener, asks the soft keyboard to hide and dismisses the dialog 500 ms later.
 * updateResult itself attaches the text watcher, and the watcher is removed when the dialog is
 * dismissed.
 */
package com.braranor.baselibrary.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.braranor.baselibrary.R;
import com.braranor.baselibrary.utils.CommonUtils;

/**
 * 弹出窗口，修改库存数量
 */
public class StockModifyDialog extends Dialog {
    private final Context context;
    private RadioButton addRadio;
    private RadioButton deleteRadio;
    private RadioButton replaceRadio;
    private TextView symbolText;
    private EditText amountInput;
    private TextView stockBeforeView;
    private TextView stockAfterText;
    private TextView cancelButton;
    private TextView confirmButton;
    private StockConfirmListener listener;
    /**
     * The count shown as the before value. It is never changed, so every recomputation starts from
     * it.
     */
    private int initialStock;
    /**
     * The count after the change, recomputed by updateResult and sent on confirm.
     */
    private int result = 0;
    /**
     * 1 adds, 2 subtracts and 3 replaces. It starts at 1, so add mode applies until another radio
     * is checked.
     */
    private int mode = 1;
    private TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString();
            // Text longer than eight characters is cut to its first eight; for example, 123456789
            // becomes 12345678. setText fires this watcher again, and that second pass, now within
            // the limit, recomputes the result.
            if (!str.isEmpty() && str.length() > 8) {
                String str2 = str.substring(0, 8);
                amountInput.setText(str2);
            } else {
                updateResult();
            }
        }
    };

    public StockModifyDialog(Context context, int currentStock) {
        super(context, R.style.BottomDialog);
        this.context = context;
        this.initialStock = currentStock;
        setupViews();
    }

    public void setListener(StockConfirmListener listener) {
        this.listener = listener;
    }

    private void setupViews() {
        View contentView = View.inflate(context, R.layout.dialog_add_foods_stock, null);
        setContentView(contentView);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;

            onWindowAttributesChanged(lp);
        }


        setCanceledOnTouchOutside(true);
        stockBeforeView = contentView.findViewById(R.id.tv_stock_amount_before_modify);
        addRadio = contentView.findViewById(R.id.cb_add_amount);
        deleteRadio = contentView.findViewById(R.id.cb_del_amount);
        replaceRadio = contentView.findViewById(R.id.cb_replace_amount);

        symbolText = contentView.findViewById(R.id.tv_modify_symbol);
        amountInput = contentView.findViewById(R.id.edit_modify_amount);
        stockAfterText = contentView.findViewById(R.id.tv_stock_amount_after_modify);
        cancelButton = contentView.findViewById(R.id.btn_cancel_modify);
        confirmButton = contentView.findViewById(R.id.btn_confirm_modify);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is capped at eight characters, but adding to the current count can
                // still exceed 99999999, for example 5 plus 99999999.
                if (result > 99999999) {
                    Toast.makeText(context, context.getString(R.string.stock_limit), Toast.LENGTH_SHORT).show();
                } else {
                    if (listener != null) {
                        listener.onConfirm(result);
                    }
                    hideKeyboard(amountInput);
                    // The listener has already been called and the keyboard asked to hide before
                    // this dismiss runs, 500 ms later, on the current thread's Handler.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StockModifyDialog.this.dismiss();
                        }
                    },500l);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StockModifyDialog.this.dismiss();
            }
        });
        addRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mode = 1;
                    symbolText.setText("+");
                    updateResult();
                }
            }
        });
        deleteRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mode = 2;
                    symbolText.setText("-");
                    updateResult();
                }
            }
        });
        replaceRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mode = 3;
                    symbolText.setText("");
                    updateResult();
                }
            }
        });
        // This first updateResult call is what attaches amountWatcher to the input; no other code
        // adds it.
        this.stockBeforeView.setText(String.valueOf(initialStock));
        updateResult();
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Removing the watcher on dismiss stops later text changes from recomputing
                // result.
                if(amountInput!=null){
                    amountInput.removeTextChangedListener(amountWatcher);
                }
            }
        });
    }

    public void hideKeyboard(View view) {
        if (view != null && view.getContext() != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the view's window token, which is only non-null while the view is attached to a
            // window.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void updateResult() {
        // The watcher is detached for the duration and added back at the end, which also keeps it
        // attached exactly once however often this runs.
        amountInput.removeTextChangedListener(amountWatcher);
        // With initialStock 10 and amount 3, add gives 13, subtract gives 7 and replace gives 3.
        // Subtracting 15 gives -5, which is clamped to 0.
        switch (mode) {
            case 1:
                result = initialStock + CommonUtils.INSTANCE.parseIntBeforeDot(amountInput.getText().toString());
                break;
            case 2:
                result = initialStock - CommonUtils.INSTANCE.parseIntBeforeDot(amountInput.getText().toString());
                if (result < 0) {
                    result = 0;
                }
                break;
            case 3:
                result = CommonUtils.INSTANCE.parseIntBeforeDot(amountInput.getText().toString());
                break;
        }
        stockAfterText.setText(String.valueOf(result));
        // Keeps the cursor at the end of the text after each recomputation.
        amountInput.setSelection(amountInput.getText().length());
        amountInput.addTextChangedListener(amountWatcher);
    }


    public interface StockConfirmListener {
        void onConfirm(int newStockAmount);
    }

}
