/*
 * Shows one summary row per item: the product name and its quantity, written as a decimal string,
 * fill two text views.
 */
package com.braranor.umebiz.ui.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.braranor.baselibrary.data.protocol.SummaryGoodBean;
import com.braranor.baselibrary.widgets.BaseRecyclerHolder;
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter;
import com.braranor.umebiz.R;

/**
 * 功能描述:汇总报表列表适配器
 */
public class ReportSummaryAdapter extends WrapperQuickAdapter {

	public ReportSummaryAdapter() {
		super(R.layout.item_sum_report);
	}


	/**
	 * Each item is cast to SummaryGoodBean, so the list must hold only that type or binding throws
	 * ClassCastException.
	 */
	@Override
	protected void convert(BaseViewHolder helper, Object item) {
		bindSummaryGood((BaseRecyclerHolder) helper, (SummaryGoodBean) item);
	}

	protected void bindSummaryGood(BaseRecyclerHolder helper, SummaryGoodBean item) {
		helper.setText(R.id.tv_day_ranking, item.getProductName());
		helper.setText(R.id.tv_week_ranking, String.valueOf(item.getProductQuantity()));
	}
}
