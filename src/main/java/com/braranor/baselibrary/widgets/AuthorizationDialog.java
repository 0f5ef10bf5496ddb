/*
 * Shows a centered, full-width dialog where the user types a store ID and a password and then taps
 * either check-in or check-out. Each tap reads both fields at that moment and passes them to the
 * AuthorizationListener given to the constructor, with true for check-in and false for check-out.
 * Nothing is sent when that listener is null. Neither tap closes the dialog, so the caller decides
 * when to dismiss it; only the close icon does. The hint and masking methods act on the fields
 * found in setupViews, so they can be called any time after construction.
 */
package com.braranor.baselibrary.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.braranor.baselibrary.R;

/**
 * 授权弹窗
 */
public class AuthorizationDialog extends Dialog{
    private EditText storeIdInput;
    private EditText passwordInput;
    /**
     * May be null; each button tap checks it before calling.
     */
    private AuthorizationListener listener;

    public AuthorizationDialog(Context context,
                               AuthorizationListener listener) {
        super(context, R.style.BottomDialog);
        this.listener=listener;
        this.setupViews();
    }

    private void setupViews() {
        View view= View.inflate(getContext(), R.layout.dialog_authorization,null);
        setContentView(view);
        // Width, height and gravity are applied through onWindowAttributesChanged after
        // setContentView, so the dialog spans the screen width and its height follows the content.
        WindowManager.LayoutParams params=getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height=WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity=Gravity.CENTER;
        this.onWindowAttributesChanged(params);
        view.findViewById(R.id.iv_close)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AuthorizationDialog.this.dismiss();
                    }
                });
        storeIdInput=view.findViewById(R.id.et_store_id);
        passwordInput=view.findViewById(R.id.et_password);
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

    /**
     * The argument goes to setHint(int), so it must be a string resource ID, not a store ID value.
     */
    public void setStoreIdHint(int store_id) {
        this.storeIdInput.setHint(store_id);
    }

    public void maskPassword(){
        passwordInput.setTypeface(Typeface.DEFAULT);
        passwordInput.setTransformationMethod(new PasswordTransformationMethod());
        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
    /**
     * Like setStoreIdHint, this takes a string resource ID.
     */
    public void setPasswordHint(int password_txt) {
        this.passwordInput.setHint(password_txt);
    }


    public interface AuthorizationListener{
        /**
         * @param isCheckIn true表示需要签到
         *                  false表示需要签退
         */
        void onCheckInOut(String storeid,String password,boolean isCheckIn);
    }
}
