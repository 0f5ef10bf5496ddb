package com.braranor.baselibrary.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.braranor.baselibrary.R;
import com.braranor.baselibrary.utils.CommonUtils;

import java.util.List;

/**
 * Check-out success notice: the staff number and the time of checking out.
 */
public class CheckOutSuccessDialog extends Dialog {

    public CheckOutSuccessDialog(Context context, List<?> records, String userNumbering) {
        super(context, R.style.BottomDialog);
        View view = View.inflate(context, R.layout.dialog_check_out_success, null);
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        ((TextView) view.findViewById(R.id.tv_user_numbering)).setText(userNumbering);
        ((TextView) view.findViewById(R.id.tv_system_time)).setText(String.format(
                context.getString(R.string.check_out_time), CommonUtils.INSTANCE.getCurrentDateTime()));
        setContentView(view);
    }
}
