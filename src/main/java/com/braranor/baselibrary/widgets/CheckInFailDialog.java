/*
 * Reports a failed check-in by showing the user numbering and the time of the last check-in, with
 * only a close icon to act on. The constructor stores the three strings, and setupViews writes
 * them into the views once, right after.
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
 * 签到失败提示弹窗，显示上次签到时间
 */
public class CheckInFailDialog extends Dialog {

    private TextView infoText;
    private TextView numberingText;

    private String lastCheckInTime;
    private String numberPrefix;
    private String numberSuffix;

    public CheckInFailDialog(final Context context,
                             String lastCheckInTime,String numberPrefix,String numberSuffix) {
        super(context, R.style.BottomDialog);
        this.lastCheckInTime=lastCheckInTime;
        this.numberPrefix=numberPrefix;
        this.numberSuffix=numberSuffix;
        this.setupViews();
    }

    private void setupViews() {
        View view= View.inflate(getContext(), R.layout.dialog_check_in_fail,null);
        setContentView(view);
        WindowManager.LayoutParams params=getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height=WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity=Gravity.CENTER;
        this.onWindowAttributesChanged(params);
        view.findViewById(R.id.iv_close)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckInFailDialog.this.dismiss();
                    }
                });
        numberingText=view.findViewById(R.id.tv_user_numbering);
        // Joins the two parts with a hyphen, so prefix A and suffix 12 show as A-12; a null part
        // prints as the word null.
        numberingText.setText(numberPrefix+"-"+numberSuffix);

        infoText=view.findViewById(R.id.tv_check_info);
        // The label and the time are placed on separate lines.
        infoText.setText(getContext().getString(R.string.last_check_in_time)+"\n"+lastCheckInTime);


    }

}
