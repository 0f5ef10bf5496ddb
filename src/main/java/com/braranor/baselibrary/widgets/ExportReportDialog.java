/*
 * Bottom sheet that lets the user pick one of three report export options and submit the choice.
 * The three rows act as a single-choice group: each tap keeps exactly one of the three icons
 * selected, and downView is selected at the start. Submit maps the selected icon to a type code
 * and passes it, with the dialog, to the listener. Submitting does not dismiss the dialog; only
 * the close icon does.
 */
package com.braranor.baselibrary.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.braranor.baselibrary.R;

/**
 * @desc: 报表导出类型弹窗
 */


public class ExportReportDialog extends Dialog {

    public interface OnExportTypeListener {
        void onExportType(int type, ExportReportDialog dialog);
    }

    ImageView sendView;
    ImageView downView;
    ImageView readView;
    OnExportTypeListener listener;

    public ExportReportDialog(Context context, OnExportTypeListener listener) {
        super(context, R.style.BottomDialog);
        this.listener = listener;
        initView();
    }

    private void initView() {
        View mView = View.inflate(getContext(), R.layout.dialog_export_report, null);
        setContentView(mView);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        onWindowAttributesChanged(params);

        mView.findViewById(R.id.iv_export_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mView.findViewById(R.id.tvExportSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type codes are 0 for downView, 1 for sendView and 2 otherwise, which is
                // readView. The checks run in this order, so if two icons were ever selected the
                // lower code would win.
                if (downView.isSelected()) {
                    listener.onExportType(0, ExportReportDialog.this);
                } else if (sendView.isSelected()) {
                    listener.onExportType(1, ExportReportDialog.this);
                } else {
                    listener.onExportType(2, ExportReportDialog.this);
                }
            }
        });

        // The views are looked up after the submit handler is attached. This works because the
        // handler only reads them when clicked.
        sendView = mView.findViewById(R.id.ivSendView);
        downView = mView.findViewById(R.id.ivDownView);
        readView = mView.findViewById(R.id.ivReadView);
        // Starting with one icon selected, and having every row handler clear the other two, means
        // exactly one option is chosen at all times.
        downView.setSelected(true);
        mView.findViewById(R.id.llDownReport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already chosen changes nothing, so the selection can
                // never become empty.
                if (!downView.isSelected()) {
                    downView.setSelected(true);
                    sendView.setSelected(false);
                    readView.setSelected(false);
                }
            }
        });

        mView.findViewById(R.id.llSendReport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!sendView.isSelected()) {
                    downView.setSelected(false);
                    sendView.setSelected(true);
                    readView.setSelected(false);
                }
            }
        });

        mView.findViewById(R.id.llReadReport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!readView.isSelected()) {
                    downView.setSelected(false);
                    sendView.setSelected(false);
                    readView.setSelected(true);
                }
            }
        });

    }

}
