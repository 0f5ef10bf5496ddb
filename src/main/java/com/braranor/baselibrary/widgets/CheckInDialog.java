/*
 * Check-in and check-out dialog with store ID and password fields and the current system time. The
 * time is read once from CommonUtils when the views are set up and placed into the system_time
 * format string, so it does not change while the dialog stays open. Each of the two buttons sends
 * the current text of both fields to CheckInListener, with true for check-in and false for
 * check-out. The call is skipped when no listener was given, and neither button closes the dialog.
 */
package com.braranor.baselibrary.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.braranor.baselibrary.R;
import com.braranor.baselibrary.utils.CommonUtils;

public class CheckInDialog extends Dialog{

    private EditText storeIdInput;
    private EditText passwordInput;
    private TextView timeText;
    private CheckInListener listener;

    /**
     * The listener may be null. The views are built immediately, so the dialog is ready to show
     * once constructed.
     */
    public CheckInDialog(Context context, CheckInListener listener) {
        super(context, R.style.BottomDialog);
        this.listener=listener;
        this.setupViews();
    }

    private void setupViews() {
        View view= View.inflate(getContext(), R.layout.dialog_check_in,null);
        setContentView(view);
        // Full width, content height and centered, applied after setContentView so they take
        // effect on the inflated content.
        WindowManager.LayoutParams params=getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height=WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity=Gravity.CENTER;
        this.onWindowAttributesChanged(params);
        view.findViewById(R.id.iv_close)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckInDialog.this.dismiss();
                    }
                });
        storeIdInput=view.findViewById(R.id.et_store_id);
        passwordInput=view.findViewById(R.id.et_password);
        timeText = view.findViewById(R.id.tc_system_time);
        timeText.setText(String.format(getContext().getString(R.string.system_time), CommonUtils.INSTANCE.getCurrentDateTime()));
        view.findViewById(R.id.tv_check_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onCheckInOut(storeIdInput.getText().toString(),
                            passwordInput.getText().toString(),true);
                }
            }
        });
        view.findViewById(R.id.tv_check_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onCheckInOut(storeIdInput.getText().toString(),
                            passwordInput.getText().toString(),false);
                }
            }
        });
    }

    public interface CheckInListener{
        void onCheckInOut(String storeID, String password, boolean isCheckIn);
    }

}
