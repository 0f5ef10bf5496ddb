/*
 * Stacks, for each ProductSpecData, a grey title TextView and a FlowLayout holding one RadioButton
 * per SpecAttrVo, rebuilding everything whenever setData is called. Before building, it looks at
 * the stored selection flags: if the first group already has a selected option the flags are kept,
 * otherwise the first option of every group is checked and flagged. Each FlowLayout is given its
 * group's SpecAttrVo list, so clicks update the same objects getData returns. The listener reaches
 * the FlowLayouts only while they are built, so setOnSelectedListener must come before setData for
 * clicks to be reported.
 */
package com.braranor.baselibrary.widgets.multspecselectview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.braranor.baselibrary.R;
import com.braranor.baselibrary.data.protocol.ProductSpecData;
import com.braranor.baselibrary.data.protocol.SpecAttrVo;
import com.braranor.baselibrary.utils.ScreenUtil;

import java.util.List;

public class ShoppingSelectView extends LinearLayout {

    private Context context;
    private List<ProductSpecData> data;

    private int titleMarginDp = 8;
    private int flowRightPaddingDp = 16;
    private int buttonHeightDp = 32;
    private int buttonRightMarginDp = 10;
    private int buttonVerticalMarginDp = 4;
    private int buttonHorizontalPaddingDp = 10;


    /**
     * Lets outside code raise the same callback the FlowLayouts use, without any click.
     */
    public void notifySelected() {
        if (listener != null) {
            listener.onSelectionChanged();
        }
    }

    private SelectionListener listener;

    public ShoppingSelectView(Context context) {
        super(context);
        init(context);
    }

    public ShoppingSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Keeps the context used later to create views and read resources, and stacks children
     * vertically.
     */
    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        this.context = context;
        buttonHeightDp = dpToPx(context, 57f);
        buttonRightMarginDp = dpToPx(context, 4f);
        buttonVerticalMarginDp = dpToPx(context, 4f);
    }

    /**
     * Only the first group's options are checked, so a selection in a later group alone gives
     * false, as does a null or empty list.
     */
    private boolean hasSelected(List<ProductSpecData> data) {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.get(0).getSpecAttrVoList().size(); i++) {
                if (data.get(0).getSpecAttrVoList().get(i).isSelected()) {
                    return true;
                }
            }
        }
        return false;
    }

    public void getView() {
        if (data.size() < 0) return;
        // Computed once, so every group follows the same rule: keep the stored flags or default to
        // the first option.
        boolean hasSel = hasSelected(data);
        for (ProductSpecData productSpecData : data) {
            TextView textView = new TextView(context);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            int titleMarginPx = dpToPx(context, titleMarginDp);
            textView.setText(productSpecData.getSpecName());
            lp.setMargins(0, titleMarginPx, titleMarginPx, titleMarginPx / 2);
            textView.setLayoutParams(lp);
            textView.setTextColor(Color.parseColor("#999999"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.sp_10));
            this.addView(textView);


            FlowLayout flowLayout = new FlowLayout(context);
            flowLayout.setTitle(productSpecData.getSpecName());
            flowLayout.setPadding(0, 0, dpToPx(context, flowRightPaddingDp), 0);
            if (this.listener != null) {
                flowLayout.setListener(this.listener);
            }
            for (int i = 0; i < productSpecData.getSpecAttrVoList().size(); i++) {
                SpecAttrVo attrVo = productSpecData.getSpecAttrVoList().get(i);
                RadioButton radioButton = new RadioButton(context);
                // Buttons are checked before being added to the FlowLayout, so its checked
                // listener is not attached yet and no callback fires while building.
                if (hasSel) {
                    if (attrVo.isSelected()) {
                        radioButton.setChecked(true);
                    }
                } else {
                    attrVo.setSelected(false);
                    if (i == 0) {
                        radioButton.setChecked(true);
                        attrVo.setSelected(true);
                    }
                }
                int screenWidth = ScreenUtil.getScreenWidth(context);
                // Width is a sixth of the screen width plus 33 px, e.g. a 1080 px screen gives 180
                // + 33 = 213 px; height is 80 dp.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth / 6 + 33, dpToPx(context, 80));
                int paddingDp = dpToPx(context, buttonHorizontalPaddingDp);
                radioButton.setPadding(paddingDp, 0, paddingDp, 0);
                // Copying into MarginLayoutParams keeps the width and height and matches the type
                // that FlowLayout casts every child's params to.
                MarginLayoutParams marginLayoutParams = new MarginLayoutParams(layoutParams);
                marginLayoutParams.rightMargin = dpToPx(context, buttonRightMarginDp);
                marginLayoutParams.topMargin = dpToPx(context, buttonVerticalMarginDp);
                marginLayoutParams.bottomMargin = dpToPx(context, buttonVerticalMarginDp);
                radioButton.setLayoutParams(marginLayoutParams);
                radioButton.setGravity(Gravity.CENTER);
                radioButton.setBackgroundResource(R.drawable.tv_sel);
                radioButton.setButtonDrawable(android.R.color.transparent);
                radioButton.setTextColor(Color.parseColor("#333333"));
                radioButton.setText(attrVo.getAttrName());
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.sp_10));
                // FlowLayout compares this tag with each model's attrId to find which option was
                // clicked.
                radioButton.setTag(attrVo.getAttrId());
                flowLayout.addView(radioButton);
            }
            // Passed in after the buttons are added, in the same order, so list index i matches
            // button index i.
            flowLayout.setSpecAttrVos(productSpecData.getSpecAttrVoList());
            this.addView(flowLayout);
        }
    }

    /**
     * Adds 0.5 before truncating so positive values round to the nearest pixel, e.g. 3 dp at
     * density 1.5 is 4.5 + 0.5 = 5 px.
     */
    private int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Removing the old views first stops repeated calls from stacking duplicate groups; a null
     * list throws when building starts.
     */
    public void setData(List<ProductSpecData> list) {
        removeAllViews();
        this.data = list;
        getView();
    }

    public List<ProductSpecData> getData() {
        return data;
    }

    public void setOnSelectedListener(SelectionListener listener) {
        this.listener = listener;
    }
}
