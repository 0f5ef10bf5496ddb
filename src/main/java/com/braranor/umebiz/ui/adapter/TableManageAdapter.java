/*
 * Binds table records to rows of a swipeable list, with a select mode that swaps row controls and
 * turns swiping off. Each bind builds the table label, sets the check and arrow icons, shows the
 * enabled or disabled state views, registers click and long-click targets and hands the row to a
 * shared swipe item manager. The swipe listener and the open/close helpers keep at most one row
 * open; setSelectMode rebinds the whole list because the mode is read on every bind.
 */
package com.braranor.umebiz.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.implments.SwipeItemMangerImpl;
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.braranor.baselibrary.common.BaseApplication;
import com.braranor.baselibrary.data.protocol.OrderTableInfo;
import com.braranor.baselibrary.widgets.BaseRecyclerHolder;
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter;
import com.braranor.umebiz.R;

import java.util.List;

/**
 * 功能描述:桌台管理适配器
 */
public class TableManageAdapter extends WrapperQuickAdapter<OrderTableInfo, BaseViewHolder> implements SwipeAdapterInterface, SwipeItemManaged {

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
		
		// When a row opens and more than one position is open, all rows close and only the last
		// listed position reopens, e.g. [1, 4] leaves 4 open; closing first keeps the reopened row
		// from being closed.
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

	public TableManageAdapter() {
		super(R.layout.item_table_manage);
		itemManager = new SwipeItemRecyclerMangerImpl(this);
	}


	@Override
	protected void convert(BaseViewHolder helper, OrderTableInfo item) {
		bindTable((BaseRecyclerHolder) helper, item);
	}


	/**
	 * Label prefix read from resources on the first bind and reused afterwards.
	 */
	private String desktopPrefix = null;

	protected void bindTable(BaseRecyclerHolder helper, OrderTableInfo item) {
		if (desktopPrefix == null) {
			desktopPrefix = helper.itemView.getContext().getString(R.string.desktop_title);
		}
		//外卖桌台显示真实编码，其它桌台加前缀显示
		if (!BaseApplication.context.isTakeOutTable(item.tableCode)) {
			// For a table code "8" the label is the prefix followed by "8".
			helper.setText(R.id.tv_table, desktopPrefix + item.tableCode);
		} else {
			helper.setText(R.id.tv_table, item.tableCode);
		}

		ImageView selectedView = helper.getView(R.id.iv_selected);
		// In select mode the row shows a check image and a move icon; otherwise it shows the arrow
		// icon and clears the check image, so recycled rows keep no stale state.
		if(selectMode) {
			if(item.selected) {
				selectedView.setImageResource(R.drawable.check_drawable);
			} else {
				selectedView.setImageResource(R.drawable.uncheck_drawable);
			}
			helper.setImageResource(R.id.iv_to_next, R.mipmap.img_list_item_move);
		} else {
			helper.setImageResource(R.id.iv_to_next, R.mipmap.right_arrow);
			selectedView.setImageBitmap(null);
		}

		TextView statusView = helper.getView(R.id.ivState);
		TextView stopStateView = helper.getView(R.id.tvStopState);
		ImageView qrcodeView = helper.getView(R.id.iv_qrcode);

		// The status view is hidden in select mode; otherwise isDisable == 1 shows the stop text
		// with the QR code image, and any other value shows the start text with the stop-state
		// view.
		if (selectMode) {
			statusView.setVisibility(View.GONE);
		} else {
			statusView.setVisibility(View.VISIBLE);
			if (item.isDisable == 1) {
				statusView.setText(mContext.getString(R.string.stop));
				stopStateView.setVisibility(View.GONE);
				qrcodeView.setVisibility(View.VISIBLE);
			} else {
				statusView.setText(mContext.getString(R.string.start));
				stopStateView.setVisibility(View.VISIBLE);
				qrcodeView.setVisibility(View.GONE);
			}
		}

		//添加子控件的点击事件监听
		helper.addOnClickListener(R.id.view_delete);
		helper.addOnClickListener(R.id.ivState);

		helper.addOnClickListener(com.braranor.provide.R.id.view_content);

		//添加子控件的长按事件监听
		helper.addOnLongClickListener(com.braranor.provide.R.id.view_content);

		//Swipe条目状态改变监听器
		SwipeLayout swipeLayout = helper.getView(R.id.itemview_swipe);
		swipeLayout.setClickToClose(true);//设置点击后关闭侧滑菜单
		swipeLayout.addSwipeListener(swipeListener);
		// Swiping is off while in select mode; the row is then registered with the item manager at
		// its adapter position.
		swipeLayout.setSwipeEnabled(!selectMode);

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
		// Rebinds every row so icons, state views and swipe follow the new mode.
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
		return R.id.itemview_swipe;
	}

    @Override
    public SwipeItemMangerImpl swipeItemManager() {
        return itemManager;
    }
}
