/*
 * Binds each status row through bind to its status string: a tap reports that string to the
 * listener, if there is one, and then closes the dialog. Cancel closes without reporting.
 */
package com.braranor.baselibrary.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.braranor.baselibrary.R;

/**
 * Filter of the QR code list by status: all (""), bound ("binded") or unbound ("unbinded").
 */
public class QRCodeStatusDialog extends Dialog {

    public interface OnStatusChosenListener {
        void onStatusChosen(String status);
    }

    public QRCodeStatusDialog(Context context, OnStatusChosenListener listener) {
        super(context, R.style.BottomDialog);
        View root = View.inflate(context, R.layout.dialog_qrcode_status, null);
        bind(root, R.id.tv_status_all, "", listener);
        bind(root, R.id.tv_status_binded, "binded", listener);
        bind(root, R.id.tv_status_unbinded, "unbinded", listener);
        root.findViewById(R.id.btCancel).setOnClickListener(v -> dismiss());
        setContentView(root);
    }

    /**
     * The listener may be null; the row still closes the dialog.
     */
    private void bind(View root, int id, String status, OnStatusChosenListener listener) {
        root.findViewById(id).setOnClickListener(v -> {
            if (listener != null) {
                listener.onStatusChosen(status);
            }
            dismiss();
        });
    }
}
