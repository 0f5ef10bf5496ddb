/*
 * Subclass of CommonMsgView with the same inflation and attribute handling; its only addition is a
 * public setLeftTitleText that calls the protected setLeftTitle.
 */
package com.braranor.baselibrary.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tablet screens' form row; same parts and attributes as {@link CommonMsgView}.
 */
public class CommonMsgViewForPad extends CommonMsgView {

    public CommonMsgViewForPad(Context context) {
        this(context, null);
    }

    public CommonMsgViewForPad(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLeftTitleText(String title) {
        setLeftTitle(title);
    }
}
