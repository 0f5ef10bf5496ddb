/*
 * Shows a centered dialog with the cash refund amount and the total refund amount from a
 * ReturnAllResultVo. It reports the user's confirm or cancel choice to an optional
 * ConfirmListener. The whole view is built in the constructor, so the data must be supplied there.
 * The listener can be attached afterwards, because it is only read when a button is clicked.
 */
package com.braranor.ordercenter.widgets;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.braranor.baselibrary.data.protocol.ReturnAllResultVo;
import com.braranor.baselibrary.utils.CommonUtils;
import com.braranor.ordercenter.R;

public class ReturnAllResultDialog extends Dialog {


    /**
     * Receives true from the confirm button and false from the cancel button, before the dialog
     * dismisses itself.
     */
    public interface ConfirmListener {
        void onChoice(boolean support);
    }

    private ConfirmListener listener;
    private final Context context;
    private ReturnAllResultVo result;

    public ReturnAllResultDialog setListener(ConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * result must not be null, because initView reads its amounts here during construction.
     */
    public ReturnAllResultDialog(Context context, ReturnAllResultVo result) {
        super(context, R.style.BottomDialog);
        this.context = context;
        this.result = result;
        initView();
    }

    private void initView() {
        @SuppressLint("InflateParams")
        View view = View.inflate(context, R.layout.dialog_return_all_result, null);

        TextView tvReturnBackFoods = (TextView) view.findViewById(R.id.tv_return_back_foods);
        TextView tvReturnBackServe = (TextView) view.findViewById(R.id.tv_return_back_serve);
        TextView tvReturnBackCount = (TextView) view.findViewById(R.id.tv_return_back_count);

        tvReturnBackFoods.setText(getContext().getString(R.string.return_back_count) + CommonUtils.INSTANCE.formatCurrency(result.refundCashAmount));
        tvReturnBackFoods.setTextColor(getContext().getResources().getColor(R.color.common_red2));
        // The serve line is always hidden, so only the cash line, shown in red, and the total line
        // appear.
        tvReturnBackServe.setVisibility(View.GONE);
        tvReturnBackCount.setText(getContext().getString(R.string.return_all_amount) + CommonUtils.INSTANCE.formatCurrency(result.refundTotalAmount));

        TextView btnConfirm = (TextView) view.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional; in both cases the dialog dismisses after the callback
                // returns.
                if (listener != null) listener.onChoice(true);
                ReturnAllResultDialog.this.dismiss();
            }
        });

        view.findViewById(R.id.btn_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.onChoice(false);
                ReturnAllResultDialog.this.dismiss();
            }
        });

        this.setContentView(view);

        WindowManager.LayoutParams params = this.getWindow().getAttributes();

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        // Makes the window full width and as tall as its content, centered on screen.
        this.onWindowAttributesChanged(params);

        this.setCanceledOnTouchOutside(false);
    }
}
