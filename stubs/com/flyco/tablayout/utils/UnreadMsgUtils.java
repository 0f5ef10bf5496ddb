/*
 * Stand-in for FlycoTabLayout 2.x (com.flyco.tablayout, not served by any registry):
 * UnreadMsgUtils.show puts a count on a MsgView: a dot for 0 or less, the number up to 99,
 * "99+" above.
 */
package com.flyco.tablayout.utils;

import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.widget.MsgView;

public class UnreadMsgUtils {

    public static void show(MsgView msgView, int num) {
        if (msgView == null) {
            return;
        }
        float density = msgView.getResources().getDisplayMetrics().density;
        ViewGroup.LayoutParams lp = msgView.getLayoutParams();
        msgView.setVisibility(View.VISIBLE);
        if (num <= 0) {
            msgView.setText("");
            if (lp != null) {
                lp.width = (int) (5 * density);
                lp.height = (int) (5 * density);
            }
        } else {
            msgView.setText(num > 99 ? "99+" : String.valueOf(num));
            int pad = (int) (4 * density);
            msgView.setPadding(pad, 0, pad, 0);
            if (lp != null) {
                lp.height = (int) (18 * density);
                lp.width = num < 10 ? (int) (18 * density) : ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
        if (lp != null) {
            msgView.setLayoutParams(lp);
        }
    }
}
