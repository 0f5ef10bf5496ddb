/*
 * Shows a full-width, centered error dialog with a title, a message and one confirm button.
 * setTitle and setContent write into views that the constructor binds, so they work any time after
 * construction. The confirm button only calls the listener set by setOnSureListener and does not
 * close the dialog, so that listener has to dismiss it.
 */
package com.braranor.baselibrary.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.braranor.baselibrary.R;

/**
 * @desc: 错误信息显示弹窗
 */

public class ErrorDialog extends Dialog {

    public interface OnErrorSureListener {
        void onSure();
    }

    OnErrorSureListener listener;
    private final Context context;
    TextView titleView;
    TextView contentView;
    Button sureButton;

    public void setOnSureListener(OnErrorSureListener listener) {
        this.listener = listener;
    }

    public ErrorDialog(Context context) {
        super(context, R.style.BottomDialog);
        this.context = context;
        initView();
    }

    private void initView() {
        View mView = View.inflate(context, R.layout.dialog_error, null);
        titleView = mView.findViewById(R.id.tv_dialog_title);
        contentView = mView.findViewById(R.id.tv_dialog_content);
        sureButton = mView.findViewById(R.id.btn_error_sure);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the confirm button does nothing and the dialog stays on
                // screen.
                if (listener != null){
                    listener.onSure();
                }
            }
        });

        this.setContentView(mView);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        onWindowAttributesChanged(params);
    }

    /**
     * This String overload sits beside Dialog's setTitle(CharSequence). It writes into the
     * layout's own title view, not the window title.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

}
