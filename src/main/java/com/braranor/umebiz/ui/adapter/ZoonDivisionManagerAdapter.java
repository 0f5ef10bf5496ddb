/*
 * Binds zone records to rows of a swipeable list that shows each zone's name. Each bind registers
 * the delete, content and next-arrow views as child click targets, attaches the shared swipe
 * listener and hands the row to a single item manager. The listener and the open/close helpers
 * keep at most one row's swipe menu open.
 */
package com.braranor.umebiz.ui.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.implments.SwipeItemMangerImpl;
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.braranor.baselibrary.data.protocol.ZoonDivisionBean;
import com.braranor.baselibrary.widgets.BaseRecyclerHolder;
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter;
import com.braranor.umebiz.R;

import java.util.List;

/**
 * 功能描述:分区管理适配器
 */
public class ZoonDivisionManagerAdapter extends WrapperQuickAdapter<ZoonDivisionBean, BaseViewHolder> implements SwipeAdapterInterface, SwipeItemManaged {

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
		
		// When more than one position is open after a row opens, all rows close and the last
		// listed position reopens; for [0, 3], row 3 stays open. Closing before reopening keeps
		// that row from being closed again.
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

	public ZoonDivisionManagerAdapter() {
		super(R.layout.item_zoon_division_manage);
		// One manager per adapter tracks open positions for every row.
		itemManager = new SwipeItemRecyclerMangerImpl(this);
	}


	@Override
	protected void convert(BaseViewHolder helper, ZoonDivisionBean item) {
		bindZoonDivision((BaseRecyclerHolder) helper, item);
	}

	protected void bindZoonDivision(BaseRecyclerHolder helper, ZoonDivisionBean item) {
		helper.setText(R.id.tv_table, item.getName());

		//添加子控件的点击事件监听
		helper.addOnClickListener(R.id.view_delete);
		helper.addOnClickListener(com.braranor.provide.R.id.view_content);
		helper.addOnClickListener(R.id.iv_to_next);

		//Swipe条目状态改变监听器
		SwipeLayout swipeLayout = helper.getView(R.id.itemview_swipe);
		// This adapter never disables swiping; after setup the row is registered with the item
		// manager at its adapter position.
		swipeLayout.setClickToClose(true);//设置点击后关闭侧滑菜单
		swipeLayout.addSwipeListener(swipeListener);

		//绑定侧滑动作的数据
		itemManager.bindView(helper.itemView, helper.getAdapterPosition());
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
		// All positions share the same swipe layout id.
		return R.id.itemview_swipe;
	}

    @Override
    public SwipeItemMangerImpl swipeItemManager() {
        return itemManager;
    }
}
