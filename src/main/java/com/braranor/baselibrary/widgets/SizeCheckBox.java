/*
 * A checkbox that shows its button image as a left compound drawable sized from its own
 * attributes. The two-argument constructor reads the image and its width and height, then routes
 * the image through setButtonDrawable. Both setButtonDrawable overloads set the drawable's bounds
 * to that size and place it with setCompoundDrawables instead of passing it on to the standard
 * checkbox button.
 */
package com.braranor.baselibrary.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.braranor.baselibrary.R;

public class SizeCheckBox extends AppCompatCheckBox {
    private int drawableWidth;
    private int drawableHeight;
    public SizeCheckBox(Context context) {
        this(context,null);
    }

    public SizeCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SizeCheckBox);
        Drawable drawable = ta.getDrawable(R.styleable.SizeCheckBox_android_button);
        // getDimension returns pixels; the fallback 40 is used as a pixel count, and the cast
        // drops any fraction.
        drawableWidth = (int) ta.getDimension(R.styleable.SizeCheckBox_attr_drawableWidth,40);
        drawableHeight = (int) ta.getDimension(R.styleable.SizeCheckBox_attr_drawableHight,40);
        // A 4 px gap sits between the image and the text.
        setCompoundDrawablePadding(4);
        // Called after both sizes are read, so the bounds use them.
        setButtonDrawable(drawable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * This constructor reads no SizeCheckBox attributes, so drawableWidth and drawableHeight keep
     * 0 here.
     */
    public SizeCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    public void setButtonDrawable(int resid) {
        // The id is resolved to a Drawable and sent through the overload below, so the same sizing
        // applies.
        setButtonDrawable(AppCompatResources.getDrawable(getContext(), resid));
    }
    @Override
    public void setButtonDrawable(Drawable d) {
        // A null drawable is ignored and leaves the current image in place.
        if (d != null) {
            //注意设置的是d
            d.setBounds(0, 0, drawableWidth, drawableHeight);
            // setCompoundDrawables uses the bounds set above rather than the drawable's intrinsic
            // size.
            this.setCompoundDrawables(d, null, null, null);
        }
    }
}
