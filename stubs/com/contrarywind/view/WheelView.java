/*
 * Stand-in for WheelView 4.x (com.contrarywind, not served by any registry): a vertical wheel that
 * draws the items of its WheelAdapter around the current one (centre line highlighted, optional
 * label after it). Dragging moves the selection one row per item height; when the finger lifts
 * the OnItemSelectedListener gets the new index.
 */
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

/**
 * Unlike the library's wheel, which scrolls smoothly, flings with inertia and reports the index
 * once scrolling settles, this one jumps whole rows while dragging and reports on finger-up.
 */
public class WheelView extends View {

    private static final int VISIBLE_ROWS = 5;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private int currentItem;
    private String label;
    private boolean cyclic = false;
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private float downY;
    private int downItem;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        setTextSize(18 * density);
        centerPaint.setColor(Color.rgb(0x2a, 0x2a, 0x2a));
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outPaint.setColor(Color.rgb(0xa8, 0xa8, 0xa8));
        outPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.rgb(0xd5, 0xd5, 0xd5));
    }

    public void setTextSize(float px) {
        centerPaint.setTextSize(px);
        outPaint.setTextSize(px);
        requestLayout();
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        if (currentItem >= getItemsCount()) {
            currentItem = Math.max(0, getItemsCount() - 1);
        }
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int currentItem) {
        int count = getItemsCount();
        this.currentItem = count == 0 ? 0 : Math.max(0, Math.min(count - 1, currentItem));
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        return centerPaint.getTextSize() * 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) (centerPaint.getTextSize() * 5), widthMeasureSpec);
        int height = resolveSize((int) (itemHeight() * VISIBLE_ROWS), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        float rowHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        canvas.drawLine(0, centerY - rowHeight / 2, getWidth(), centerY - rowHeight / 2, linePaint);
        canvas.drawLine(0, centerY + rowHeight / 2, getWidth(), centerY + rowHeight / 2, linePaint);
        if (count == 0) {
            return;
        }
        int half = VISIBLE_ROWS / 2;
        for (int offset = -half; offset <= half; offset++) {
            int index = currentItem + offset;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = String.valueOf(adapter.getItem(index));
            if (offset == 0 && label != null) {
                text = text + label;
            }
            Paint paint = offset == 0 ? centerPaint : outPaint;
            float baseline = centerY + offset * rowHeight - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text, x, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = getItemsCount();
        if (count == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downItem = currentItem;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(downItem + Math.round((downY - event.getY()) / itemHeight()), count);
                return true;
            case MotionEvent.ACTION_UP:
                float dy = downY - event.getY();
                if (Math.abs(dy) < itemHeight() / 2) {
                    // a tap above or below the centre line steps one row that way
                    float centerY = getHeight() / 2f;
                    if (event.getY() < centerY - itemHeight() / 2) {
                        moveTo(downItem - 1, count);
                    } else if (event.getY() > centerY + itemHeight() / 2) {
                        moveTo(downItem + 1, count);
                    }
                }
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(currentItem);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(int item, int count) {
        currentItem = cyclic ? ((item % count) + count) % count : Math.max(0, Math.min(count - 1, item));
        invalidate();
    }
}
