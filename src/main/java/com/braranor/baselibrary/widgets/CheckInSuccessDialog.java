/*
 * Confirms a successful check-in by showing the user numbering and the check-in time. It offers
 * two buttons whose taps call CheckInSuccessListener.onResult with true or false. The
 * constructor's strings are written into the views once, during setupViews. The dialog does not
 * close after either tap, so the listener or caller must dismiss it; the close icon dismisses
 * without calling the listener.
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
 * 签到成功提示弹窗
 */
public class CheckInSuccessDialog extends Dialog{
    private TextView timeText;
    private TextView numberingText;
    private CheckInSuccessListener listener;

    private String signInTime;
    private String numberPrefix;
    private String numberSuffix;

    public CheckInSuccessDialog(final Context context,
                                String signInTime,String numberPrefix,String numberSuffix,CheckInSuccessListener listener) {
        super(context, R.style.BottomDialog);
        this.listener=listener;
        this.signInTime=signInTime;
        this.numberPrefix=numberPrefix;
        this.numberSuffix=numberSuffix;
        this.setupViews();
    }

    private void setupViews() {
        View view= View.inflate(getContext(), R.layout.dialog_check_in_success,null);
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
                        CheckInSuccessDialog.this.dismiss();
                    }
                });
        numberingText=view.findViewById(R.id.tv_user_numbering);
        // Prefix and suffix are joined with a hyphen; for example, A and 12 give A-12.
        numberingText.setText(numberPrefix+"-"+numberSuffix);
        timeText=view.findViewById(R.id.tv_system_time);
        // signInTime is shown exactly as given; it is not reformatted here.
        timeText.setText(String.format(getContext().getString(R.string.sigin_time),signInTime));

        view.findViewById(R.id.tv_check_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    // The check-in button sends true and the check-out button sends false; nothing
                    // happens when the listener is null.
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

    public interface CheckInSuccessListener{
        void onResult(boolean checkIn);
    }


}
