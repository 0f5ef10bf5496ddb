/*
 * Remembers one selected index and marks the matching row while binding; the starting value, -1,
 * marks none.
 */
package com.braranor.baselibrary.widgets.adapter;

import android.widget.TextView;

import com.braranor.baselibrary.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * One line of text per item; the row at the selected index (if any) is shown selected.
 */
public class SimpleChooseAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private int selectedIndex = -1;

    public SimpleChooseAdapter() {
        super(R.layout.item_simple_choose);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Rebinds every row, so the old mark clears and the new one appears.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView tv = helper.getView(R.id.tv_text);
        tv.setText(item);
        // Subtracts the header rows so the index counts data items: with one header, layout
        // position 3 is item 2.
        tv.setSelected(helper.getLayoutPosition() - getHeaderLayoutCount() == selectedIndex);
    }
}
