/*
 * Stand-in for FlycoTabLayout 2.x (com.flyco.tablayout, not served by any registry): MsgView, the
 * round red badge a tab shows for an unread count (or a plain dot).
 */
package com.flyco.tablayout.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class MsgView extends TextView {

    public MsgView(Context context) {
        this(context, null);
    }

    public MsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(100 * getResources().getDisplayMetrics().density);
        background.setColor(Color.rgb(0xfd, 0x48, 0x1f));
        setBackground(background);
        setTextColor(Color.WHITE);
        setTextSize(11);
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
    }
}
