/*
 * Binds refunded product entries to rows showing the product name, a fixed tip label from string
 * resources and the refunded quantity.
 */
package com.braranor.umebiz.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.braranor.baselibrary.data.protocol.RefundProductBean;
import com.braranor.baselibrary.widgets.BaseRecyclerHolder;
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter;
import com.braranor.umebiz.R;

/**
 * 功能描述:退菜列表适配器
 */
public class RetreatAdapter extends WrapperQuickAdapter {

	public RetreatAdapter() {
		super(R.layout.item_retreat);
	}

	/**
	 * Items are cast to RefundProductBean; any other element type throws ClassCastException during
	 * binding.
	 */
	@Override
	protected void convert(BaseViewHolder helper, Object item) {
		bindRefundProduct((BaseRecyclerHolder) helper, (RefundProductBean) item);
	}

	protected void bindRefundProduct(BaseRecyclerHolder helper, RefundProductBean item) {
		helper.setText(R.id.tvRetreatName,item.getProductName());
		helper.setText(R.id.tvRetreatLable,mContext.getString(R.string.handover_detail_retreat_tip));
		// Concatenating with an empty string turns the quantity into its text form.
		helper.setText(R.id.tvRetreatNum,item.getProductQuantity()+"");
	}

}
