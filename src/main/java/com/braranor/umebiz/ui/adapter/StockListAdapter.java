/*
 * Binds stock records to rows showing the product name and its remaining stock.
 */
package com.braranor.umebiz.ui.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.braranor.baselibrary.data.protocol.StockBean;
import com.braranor.baselibrary.widgets.BaseRecyclerHolder;
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter;
import com.braranor.umebiz.R;

/**
 * 功能描述:库存列表适配器
 */
public class StockListAdapter extends WrapperQuickAdapter {

	public StockListAdapter() {
		super(R.layout.item_sellout);
	}

	@Override
	protected void convert(BaseViewHolder helper, Object item) {
		bindStock((BaseRecyclerHolder) helper, (StockBean) item);
	}

	protected void bindStock(BaseRecyclerHolder helper, StockBean item) {
		helper.setText(R.id.dish_name, item.getProductName());
		// A stock count of zero or more shows the number with a unit label, e.g. 5 becomes "5"; a
		// negative count shows the not-limited text and clears the unit.
		if (item.getStockNum() >= 0) {
			helper.setText(R.id.tv_quant, "" + item.getStockNum());
			helper.setText(R.id.tv_each, mContext.getString(R.string.each));
		} else {
			helper.setText(R.id.tv_quant, mContext.getString(R.string.not_limit));
			helper.setText(R.id.tv_each, "");
		}
	}
}
