/*
 * Shows a centered, content-sized dialog that asks for an email address. Confirm passes the
 * trimmed text and the dialog itself to the listener, and cancel only dismisses.
 */
package com.braranor.baselibrary.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.braranor.baselibrary.R;

/**
 * <pre>
 *     Desc : 邮箱输入弹窗
 * </pre>
 */

public class EmailInputDialog extends Dialog {

    public interface OnEmailConfirmListener {
        void onConfirm(String email, EmailInputDialog dialog);
    }

    private OnEmailConfirmListener listener;
    private EditText emailEdit;

    public EmailInputDialog(Context context, OnEmailConfirmListener listener) {
        super(context, R.style.BottomDialog);
        this.listener = listener;
        // Views are inflated and bound once, here, so the dialog is ready as soon as it is
        // constructed.
        initView();
    }

    private void initView() {
        View mView = View.inflate(getContext(), R.layout.dialog_enter_email, null);
        setContentView(mView);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        onWindowAttributesChanged(params);
        emailEdit = mView.findViewById(R.id.edit_email);

        mView.findViewById(R.id.btn_email_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mView.findViewById(R.id.btn_email_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only surrounding spaces are trimmed; the text is not checked, so an empty string
                // can reach the listener.
                String email = emailEdit.getText().toString().trim();
                // The dialog stays open after confirm; the listener gets the dialog so it can
                // dismiss it, for example once the address passes its own checks.
                listener.onConfirm(email, EmailInputDialog.this);
            }
        });

    }

}
