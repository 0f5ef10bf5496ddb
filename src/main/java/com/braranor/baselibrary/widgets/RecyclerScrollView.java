/*
 * A ScrollView that takes over vertical drags from its children. It stores the raw Y of each down
 * event and, on a move, intercepts the gesture once the vertical distance passes the system touch
 * slop; other events are left to ScrollView's own rules.
 */
package com.braranor.baselibrary.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class RecyclerScrollView extends ScrollView {
    //按下时的Y坐标
    private int lastTouchY;
    //滑动的最小距离
    private int touchSlop;


    public RecyclerScrollView(Context context) {
        super(context);
        setSlop(context);
    }

    public RecyclerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSlop(context);
    }

    public RecyclerScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSlop(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw Y is in screen coordinates, so scrolling this view does not shift the
                // reference point.
                lastTouchY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveHeight = Math.abs((int) ev.getRawY() - lastTouchY);
                // Only vertical travel counts; with a slop of 8 px, a 10 px drag is intercepted
                // and a 5 px one is not.
                if (moveHeight > touchSlop) {
                    return true;
                }
            // A move within the slop falls through to here and lets ScrollView decide.
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void setSlop(Context context) {
        // The scaled slop matches the device density.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }
}
