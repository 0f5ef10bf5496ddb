/*
 * Reports a failed check-out by showing the user numbering and offering two buttons. They call
 * CheckOutFailListener.onResult with true for the check-in button and false for the check-out
 * button. The numbering strings come from the constructor and are written into the view once,
 * during setupViews. Taps on those buttons leave the dialog open; only the close icon dismisses
 * it, without calling the listener.
 */
package com.braranor.baselibrary.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.braranor.baselibrary.R;

/**
 * 签退失败提示弹窗
 */
public class CheckOutFailDialog extends Dialog{
    private TextView numberingText;
    /**
     * May be null, in which case both buttons do nothing.
     */
    private CheckOutFailListener listener;

    private String numberPrefix;
    private String numberSuffix;

    public CheckOutFailDialog(final Context context,
                              String numberPrefix,String numberSuffix,CheckOutFailListener listener) {
        super(context, R.style.BottomDialog);
        this.listener=listener;
        this.numberPrefix=numberPrefix;
        this.numberSuffix=numberSuffix;
        this.setupViews();
    }

    private void setupViews() {
        View view= View.inflate(getContext(), R.layout.dialog_check_out_fail,null);
        setContentView(view);
        // Full width, content height and centered.
        WindowManager.LayoutParams params=getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height=WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity=Gravity.CENTER;
        this.onWindowAttributesChanged(params);
        view.findViewById(R.id.iv_close)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckOutFailDialog.this.dismiss();
                    }
                });
        numberingText=view.findViewById(R.id.tv_user_numbering);
        // Shown as prefix-suffix; for example, A and 12 give A-12, and a null part appears as
        // null.
        numberingText.setText(numberPrefix+"-"+numberSuffix);

        view.findViewById(R.id.tv_check_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onResult(true);
                }
            }
        });

        view.findViewById(R.id.tv_check_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onResult(false);
                }
            }
        });
    }

    public interface CheckOutFailListener{
        void onResult(boolean checkIn);
    }


}
