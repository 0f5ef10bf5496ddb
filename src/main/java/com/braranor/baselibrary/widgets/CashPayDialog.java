/*
 * Collects a cash payment for a fixed payable amount. The input starts with that amount, and each
 * edit recomputes the change shown. Confirm shows an error toast when the text is empty or not a
 * number, and a different toast when the amount is below the payable. Otherwise it dismisses the
 * dialog and then passes the entered amount and the last computed change to the CashPayListener,
 * if one was given.
 */
package com.braranor.baselibrary.widgets;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.braranor.baselibrary.R;

/**
 * 现金收款弹窗
 */
public class CashPayDialog extends Dialog {

    private EditText moneyInput;
    private TextView changeText;
    private double payable = 0;
    /**
     * Set only by updateChange and never negative. It is the value onPay receives, so it reflects
     * the text as of the last edit.
     */
    private double change = 0;
    private CashPayListener listener;

    public CashPayDialog(Context context,double payable, CashPayListener listener) {
        super(context, R.style.BottomDialog);
        this.listener = listener;
        this.payable = payable;
        this.setupViews();
    }

    private void setupViews() {
        View view= View.inflate(getContext(), R.layout.dialog_cash_pay,null);
        setContentView(view);
        WindowManager.LayoutParams params=getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height=WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity=Gravity.CENTER;
        this.onWindowAttributesChanged(params);

        moneyInput = findViewById(R.id.etInputMoney);
        changeText = findViewById(R.id.tvChange);
        // The prefill happens before the watcher is attached, so change stays 0, which matches an
        // amount equal to payable.
        moneyInput.setText(formatMoney(payable));
        moneyInput.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Any text that does not parse, such as an empty field or a lone dot, counts as 0
                // and so shows zero change.
                try {
                    double money = Double.parseDouble(s.toString());
                    updateChange(money);
                }catch (Exception e){
                    updateChange(0.0);
                }

            }
        });
        view.findViewById(R.id.iv_close)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CashPayDialog.this.dismiss();
                    }
                });
        view.findViewById(R.id.btCheckOut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input_money = moneyInput.getText().toString();
                //判断是否合法
                if(!TextUtils.isEmpty(input_money)){
                    double money;
                    try {
                        money = Double.parseDouble(input_money);
                    }catch (NumberFormatException e){
                        Toast.makeText(getContext(),getContext().getString(R.string.pay_money_error),Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // An amount exactly equal to payable passes, with zero change.
                    if(money - payable>=0){
                        dismiss();
                        if(listener!=null){
                            listener.onPay(money,change);
                        }
                    }else{
                        Toast.makeText(getContext(),getContext().getString(R.string.pay_money_error1),Toast.LENGTH_SHORT).show();
                    }

                }else{
                    Toast.makeText(getContext(),getContext().getString(R.string.pay_money_error),Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void updateChange(Double money){
        // Zero or negative differences are clamped to 0. For example, payable 35 with 50 typed
        // gives 15.0, while 20 typed gives 0.0.
        change = money - payable;
        if(change>0){
            changeText.setText(getContext().getString(R.string.money_unit)+" "+String.valueOf(change));
        }else{
            change = 0.0;
            changeText.setText(getContext().getString(R.string.money_unit)+" "+String.valueOf(this.change));
        }
    }

    /**
     * Only when a dot appears after the first character, drops trailing zeros and then a trailing
     * dot from the double's text. For example, 100.0 becomes 100 and 12.5 stays 12.5.
     */
    public String formatMoney(double money){
        String result = String.valueOf(money);
        if(result.indexOf(".")>0){
            result = result.replaceAll("0+?$", "");//去掉多余的0
            result = result.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return result;
    }

    public interface CashPayListener{
        void onPay(double get,double change);
    }
}
