/*
 * Binds QR code records to rows of a swipeable list and keeps at most one row's swipe menu open.
 * Each bind picks the row label from the table code, draws a check mark only in select mode and
 * styles a status badge from the codeStatus string. It also registers child click targets and
 * hands the row to a shared swipe item manager. The select-mode and swipe-enabled flags are read
 * on every bind, so their setters refresh the whole list.
 */
package com.braranor.umebiz.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.implments.SwipeItemMangerImpl;
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.braranor.baselibrary.common.BaseApplication;
import com.braranor.baselibrary.data.protocol.QRCodeBean;
import com.braranor.baselibrary.widgets.BaseRecyclerHolder;
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter;
import com.braranor.umebiz.R;

import java.util.List;

/**
 * 功能描述:二维码列表适配器
 */
public class QRCodeManageAdapter extends WrapperQuickAdapter<QRCodeBean, BaseViewHolder>
		implements SwipeAdapterInterface, SwipeItemManaged {

	/**
	 * Label prefix read from string resources on the first bind and reused for every later row;
	 * null until then.
	 */
	private String numberPrefix = null;

	/** 是否支持侧滑 */
	private boolean swipeEnabled = true;
	/** 是否处于选择模式 */
	private boolean selectMode = false;
	/** 侧滑菜单展开管理器 */
	private SwipeItemRecyclerMangerImpl itemManager;
	/** 侧滑动作监听器 */
	private SwipeLayout.SwipeListener swipeListener = new SwipeLayout.SwipeListener() {
		
		@Override
		public void onStartOpen(SwipeLayout swipeLayout) {
		}
		
		@Override
		public void onUpdate(SwipeLayout swipeLayout, int top, int bottom) {
		}
		
		@Override
		public void onClose(SwipeLayout swipeLayout) {
		}
		
		@Override
		public void onHandRelease(SwipeLayout swipeLayout, float xvel, float yvel) {
		}
		
		@Override
		public void onStartClose(SwipeLayout swipeLayout) {
		}
		
		// After a row opens, if the manager lists more than one open position, every row is closed
		// and only the last listed position reopens; for open positions [2, 5], position 5 stays
		// open. closeAllItems must run before openItem, or the reopened row would be closed again.
		@Override
		public void onOpen(SwipeLayout swipeLayout) {
			//当有多个条目被打开时，只保留最后一个
			if (getOpenPositions().size() > 1) {
				List<Integer> openPositions = getOpenPositions();
				int lastPosition = openPositions.get(openPositions.size()-1);
				closeAllItems();
				openItem(lastPosition);
			}
		}
	};


	public QRCodeManageAdapter() {
		super(R.layout.item_qrcode_manage);
		itemManager = new SwipeItemRecyclerMangerImpl(this);
	}


	/**
	 * Casts to BaseRecyclerHolder, so the holder this adapter creates must be of that type or the
	 * cast throws ClassCastException.
	 */
	@Override
	protected void convert(BaseViewHolder helper, QRCodeBean item) {
		bindQrCode((BaseRecyclerHolder) helper, item);
	}

	protected void bindQrCode(BaseRecyclerHolder helper, QRCodeBean item){
		if (numberPrefix == null) {
			numberPrefix = helper.itemView.getContext().getString(R.string.title_number);
		}

		// Take-out and queue table codes are shown as they are; any other code, or a null one,
		// shows the prefix plus codeNum, e.g. the prefix followed by "12" for codeNum 12.
		if (item.tableCode != null) {
			if (BaseApplication.context.isTakeOutTable(item.tableCode)) {
				helper.setText(R.id.tv_qrcode, item.tableCode);
			} else if (BaseApplication.context.isQueueTable(item.tableCode)) {
				helper.setText(R.id.tv_qrcode, item.tableCode);
			} else {
				helper.setText(R.id.tv_qrcode, numberPrefix + item.codeNum);
			}
		} else {
			helper.setText(R.id.tv_qrcode, numberPrefix + item.codeNum);
		}

		ImageView selectedView = helper.getView(R.id.iv_selected);
		// Outside select mode the image is cleared, so a recycled row never keeps an earlier check
		// mark.
		if (selectMode) {
			if(item.selected) {
				selectedView.setImageResource(R.drawable.check_drawable);
			} else {
				selectedView.setImageResource(R.drawable.uncheck_drawable);
			}
		} else {
			selectedView.setImageBitmap(null);
		}

		// Rows are recycled, so the limit button text and table code text are reset here; only the
		// "disable" case below changes the button text.
		helper.setText(R.id.view_limit, R.string.limit);
		helper.setText(R.id.tv_table_code, "");
		TextView codeStatusView = helper.getView(R.id.tv_qrcode_status);
		// A "binded" code with an empty table code is styled like "unbinded"; a status string
		// matching no case leaves the badge as it was.
		switch (item.codeStatus) {
			case "disable": //停用的
				codeStatusView.setText(R.string.limit);
				codeStatusView.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.common_red));
				codeStatusView.setBackgroundResource(R.drawable.shape_bg_no_pay);
				helper.setText(R.id.view_limit, R.string.to_un_limit);
				break;
			case "unbinded":
				codeStatusView.setText(R.string.un_bind);
				codeStatusView.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.yellow));
				codeStatusView.setBackgroundResource(R.drawable.shape_bg_has_back);
				break;
			case "binded":
				if(!item.tableCode.isEmpty()){
					codeStatusView.setText(R.string.has_bind);
					codeStatusView.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.text_dark));
					codeStatusView.setBackgroundResource(R.drawable.bg_tobe_check);
				}
				else {
					codeStatusView.setText(R.string.un_bind);
					codeStatusView.setTextColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.yellow));
					codeStatusView.setBackgroundResource(R.drawable.shape_bg_has_back);
				}
				break;
		}

		//添加子控件的点击事件监听
		helper.addOnClickListener(R.id.view_delete);
		helper.addOnClickListener(R.id.view_limit);
		helper.addOnClickListener(com.braranor.provide.R.id.view_content);

		//Swipe条目状态改变监听器
		SwipeLayout swipeLayout = helper.getView(R.id.itemview_swipe);
		swipeLayout.setClickToClose(true);//设置点击后关闭侧滑菜单
		swipeLayout.addSwipeListener(swipeListener);
		// Swipe state is set on every bind, so setSwipeEnabled reaches each row once the list
		// rebinds; the row is then registered with the item manager at its adapter position.
		swipeLayout.setSwipeEnabled(swipeEnabled);

		//绑定侧滑动作的数据
		itemManager.bindView(helper.itemView, helper.getAdapterPosition());
	}

	/**
	 * 功能描述:设置是否处于选择模式
	 *
	 * @param selectMode 是否处于选择模式
	 */
	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
		// Rebinds every row so the check images match the new mode.
		notifyDataSetChanged();
	}

	/**
	 * 功能描述:处于是否选择模式
	 *
	 * @return 是否处于选择模式
	 */
	public boolean isSelectMode() {
		return selectMode;
	}

	/**
	 * 功能描述:设置是否支持侧滑
	 *
	 * @param swipeEnabled 是否支持侧滑
	 */
	public void setSwipeEnabled(boolean swipeEnabled) {
		this.swipeEnabled = swipeEnabled;
		// Rebinds every row so each SwipeLayout picks up the new flag.
		notifyDataSetChanged();
	}

	/**
	 * 功能描述:指定位置条目展开
	 *
	 * @param position 展开位置
	 */
	public void openItem(int position) {
		itemManager.openItem(position);
	}

	/**
	 * 功能描述:关闭所有条目展开
	 */
	public void closeAllItems() {
		itemManager.closeAllItems();
	}

	/**
	 * 功能描述:获得展开条目的位置
	 *
	 * @return 展开条目的位置列表
	 */
	public List<Integer> getOpenPositions() {
		return itemManager.getOpenItems();
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		// Every position uses the same swipe layout id.
		return R.id.itemview_swipe;
	}

    @Override
    public SwipeItemMangerImpl swipeItemManager() {
        return itemManager;
    }
}
