/*
 * Arranges child RadioButtons left to right, starting a new row whenever the next child plus its
 * margins would pass the width inside the padding, and ties their checked state to a list of
 * SpecAttrVo models. onMeasure walks the children once to size the view. onLayout repeats the same
 * wrapping to fill rows and rowHeights, then places each child. addView hooks every added button
 * to onCheckedChanged, which unchecks the other buttons, flags the model whose attrId equals the
 * clicked button's tag and notifies the SelectionListener. Model index i must line up with child
 * index i.
 */
package com.braranor.baselibrary.widgets.multspecselectview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.braranor.baselibrary.data.protocol.SpecAttrVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out its RadioButton children in wrapping rows and keeps exactly one of them checked.
 */
public class FlowLayout extends ViewGroup implements CompoundButton.OnCheckedChangeListener {


    /**
     * Record all the sub view of the view, indexed by row
     */
    private List<List<View>> rows = new ArrayList<>();
    /**
     * Record the height of each row
     */
    private List<Integer> rowHeights = new ArrayList<>();


    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The size is used as the wrap limit whatever the mode; the mode only decides, further
        // down, whether the measured content replaces it.
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int lineheight = 0;
        int linewidth = 0;

        int maxwidthline = 0;

        int veiwWidth = 0;
        int veiwHeight = 0;

        int childWidth = 0;
        int childHeight = 0;
        int count = getChildCount();
        View child = null;
        MarginLayoutParams params = null;
        // Example: with 300 px inside the padding and three children 120 px wide including
        // margins, the row widths run 120, then 240, then 360 > 300, so the third child wraps,
        // maxwidthline becomes 240 and the first row's height is added.
        for(int i=0 ; i < count;i++){
            //Measure the child
            child = getChildAt(i);
            measureChild(child,widthMeasureSpec,heightMeasureSpec);
            //Get the width and height of the child
            params = (MarginLayoutParams) child.getLayoutParams();
            childWidth = child.getMeasuredWidth()+params.leftMargin+params.rightMargin;
            childHeight = child.getMeasuredHeight()+params.topMargin+params.bottomMargin;

            if( linewidth+childWidth > sizeWidth-getPaddingLeft()-getPaddingRight()){
                maxwidthline = Math.max(maxwidthline,linewidth);
                veiwHeight += lineheight;

                linewidth = childWidth;
                lineheight = childHeight;
            } else {
                lineheight = Math.max(childHeight,lineheight);
                linewidth+=childWidth;
            }
            //If you are last
            if(i == count - 1){
                maxwidthline = Math.max(linewidth,maxwidthline);
                veiwHeight+= lineheight;
            }

        }
        // For AT_MOST and UNSPECIFIED the view takes its widest row and the summed row heights
        // plus padding; EXACTLY keeps the parent's size.
        if(modeWidth!= MeasureSpec.EXACTLY){
            sizeWidth = maxwidthline+getPaddingLeft()+getPaddingRight();
        }
        if(modeHeight!=MeasureSpec.EXACTLY){
            sizeHeight = veiwHeight+getPaddingTop()+getPaddingBottom();
        }

        setMeasuredDimension(sizeWidth,sizeHeight);

    }

    private SelectionListener listener;
    /**
     * Models for this row of buttons, read by child index in onCheckedChanged.
     */
    private List<SpecAttrVo> specAttrVos = new ArrayList<>();
    private String title;

    public void setSpecAttrVos(List<SpecAttrVo> specAttrVos) {
        this.specAttrVos = specAttrVos;
    }

    /**
     * Rows are rebuilt on every pass from the measured sizes, with getWidth(), the laid-out width,
     * as the wrap limit.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        rows.clear();
        rowHeights.clear();
        int realWidth = getWidth();

        List<View> lineViews = new ArrayList<>();
        //Width used by the current row
        int width = 0;
        int realHeight = 0;
        //Views are recorded by row. When a row is full, it is added to the rows and lineViews is recreated
        int count = getChildCount();
        View child = null;
        for(int i=0;i<count;i++){
            child = getChildAt(i);
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            int childwidth = child.getMeasuredWidth();
            int childheight = child.getMeasuredHeight();

            //Change line if required
            if(width+childwidth+params.leftMargin+params.rightMargin
                    >realWidth-getPaddingLeft()-getPaddingRight()){

                rowHeights.add(realHeight);
                rows.add(lineViews);
                lineViews = new ArrayList<View>();
                realHeight = childheight+params.topMargin+params.bottomMargin;
                width = 0;
            }
            width += childwidth +params.leftMargin+params.rightMargin;
            realHeight = Math.max(realHeight,childheight+params.topMargin+params.bottomMargin);
            lineViews.add(child);
        }
        //Records the last row
        rowHeights.add(realHeight);
        rows.add(lineViews);

        //Set the child view position

        int lp = getPaddingLeft();
        int tp = getPaddingTop();
        int rowCount = rows.size();
        // Each row starts again at the left padding, and tp moves down by that row's tallest child
        // plus margins, so shorter children sit at the top of their row.
        for ( int i = 0 ; i < rowCount ; i++){
            //The current line
            lineViews = rows.get(i);
            realHeight = rowHeights.get(i);

            int cCount = lineViews.size();
            for(int j = 0 ; j < cCount;j++){
                View view = lineViews.get(j);
                if(view.getVisibility()==View.GONE)
                    continue;
                MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();
                int lc = lp+params.leftMargin;
                int tc = tp+params.topMargin;
                int rc = lc+view.getMeasuredWidth();
                int bc = tc+view.getMeasuredHeight();

                view.layout(lc,tc,rc,bc);
                lp +=view.getMeasuredWidth() + params.leftMargin+params.rightMargin;
            }
            lp = getPaddingLeft();
            tp+=realHeight;
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Children inflated from XML get MarginLayoutParams, the type that onMeasure and onLayout cast
     * every child's params to.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(),attrs);
    }


    /**
     * Only this one-argument addView attaches the checked listener, and because of the cast it
     * accepts only RadioButtons.
     */
    @Override
    public void addView(View view) {
        RadioButton rb = (RadioButton) view;
        rb.setOnCheckedChangeListener(this);
        super.addView(view);
    }

    /**
     * Every child is unchecked and every model cleared, then the model whose attrId equals the
     * clicked button's tag is flagged when b is true. Needs specAttrVos to hold at least one entry
     * per child and the clicked button to carry a non-null tag.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        for (int i = 0; i < getChildCount(); i++) {
            ((RadioButton) getChildAt(i)).setChecked(false);
            specAttrVos.get(i).setSelected(false);
            if (compoundButton.getTag().equals(specAttrVos.get(i).getAttrId()) && b) {
                specAttrVos.get(i).setSelected(true);
            } else {
                specAttrVos.get(i).setSelected(false);
            }
        }
        // Only a check, not an uncheck, re-checks the clicked button that the loop above
        // unchecked, flags its model again and notifies the listener, so an uncheck never reaches
        // the listener.
        if (b) {
            compoundButton.setChecked(true);
            for (int i = 0; i < getChildCount(); i++) {
                if (compoundButton.getTag().equals(specAttrVos.get(i).getAttrId()) && b) {
                    specAttrVos.get(i).setSelected(true);
                }
            }
            if (listener != null) {
                listener.onSelectionChanged();
            }

        }


    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }
}
