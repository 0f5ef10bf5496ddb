/*
 * Binds QR code items to rows of item_qrcode_in_table. Each row shows a localized prefix followed
 * by the item's codeNum, and is drawn selected when its adapter position equals selectedPosition.
 */
package com.braranor.baselibrary.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.braranor.baselibrary.R;
import com.braranor.baselibrary.data.protocol.QRCodeBean;
import com.braranor.baselibrary.widgets.BaseRecyclerHolder;
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter;

public class TableQRCodeAdapter extends WrapperQuickAdapter {
    // -1: 没有选中项
    private int selectedPosition = -1;
    /**
     * Prefix text, read from resources on the first bind and reused after that.
     */
    private String titlePrefix = null;

    public TableQRCodeAdapter() {
        super( R.layout.item_qrcode_in_table);

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object item) {
        BaseRecyclerHolder holder = (BaseRecyclerHolder) baseViewHolder;
        // Both casts assume the holder is a BaseRecyclerHolder and the item a QRCodeBean; anything
        // else throws ClassCastException.
        bindItem(holder, (QRCodeBean) item);
    }

    protected void bindItem(BaseRecyclerHolder holder, QRCodeBean bean) {
        if (titlePrefix == null)
            titlePrefix = holder.itemView.getContext().getString(R.string.title_number);
        TextView tv = holder.getView(R.id.tv_qrcode);
        tv.setText(titlePrefix + bean.codeNum);

        tv.setSelected(selectedPosition == holder.getAdapterPosition());
    }

}
