/*
 * Stand-in for FlycoTabLayout 2.x (com.flyco.tablayout, not served by any registry):
 * SegmentTabLayout, a segmented control whose tabs are the given titles (see TabStripLayout).
 */
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Arrays;

public class SegmentTabLayout extends TabStripLayout {

    public SegmentTabLayout(Context context) {
        super(context);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabData(String[] titles) {
        if (titles == null || titles.length == 0) {
            throw new IllegalStateException("Titles can not be NULL or EMPTY !");
        }
        setTabTitles(Arrays.asList(titles));
    }
}
