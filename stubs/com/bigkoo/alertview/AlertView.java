/*
 * Stand-in for AlertView 1.0.x (com.bigkoo.alertview, not served by any registry): a dialog with
 * an optional title and message, a list of buttons (destructive ones first, then the others) and a
 * cancel button. Pressing a button dismisses it and calls back onItemClick(this, index), with
 * CANCELPOSITION (-1) for cancel. ActionSheet sits at the bottom, Alert in the middle. Views are
 * made in code.
 */
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertView {

    public enum Style {
        ActionSheet,
        Alert
    }

    public static final int CANCELPOSITION = -1;

    private final Context context;
    private final String title;
    private final String msg;
    private final String cancel;
    private final List<String> destructive = new ArrayList<>();
    private final List<String> others = new ArrayList<>();
    private final Style style;
    private final OnItemClickListener onItemClickListener;
    private Dialog dialog;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.title = title;
        this.msg = msg;
        this.cancel = cancel;
        if (destructive != null) {
            this.destructive.addAll(Arrays.asList(destructive));
        }
        if (others != null) {
            this.others.addAll(Arrays.asList(others));
        }
        this.style = style == null ? Style.Alert : style;
        this.onItemClickListener = onItemClickListener;
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        // A new Dialog is built on each show(); the library instead inflates its layout into the
        // activity's content view and animates it in and out.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        if (title != null) {
            root.addView(text(title, 18, Color.BLACK));
        }
        if (msg != null) {
            root.addView(text(msg, 15, Color.DKGRAY));
        }
        List<String> items = new ArrayList<>(destructive);
        items.addAll(others);
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            TextView button = text(items.get(i), 17, i < destructive.size() ? Color.RED : Color.rgb(0x05, 0x7d, 0xff));
            button.setOnClickListener(v -> onClick(position));
            root.addView(button);
        }
        if (cancel != null) {
            TextView button = text(cancel, 17, Color.GRAY);
            button.setOnClickListener(v -> onClick(CANCELPOSITION));
            root.addView(button);
        }
        dialog.setContentView(root);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(style == Style.ActionSheet ? ViewGroup.LayoutParams.MATCH_PARENT
                    : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(style == Style.ActionSheet ? Gravity.BOTTOM : Gravity.CENTER);
        }
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void onClick(int position) {
        dismiss();
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this, position);
        }
    }

    private TextView text(String value, int sp, int color) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
