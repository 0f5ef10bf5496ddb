/*
 * Lists CateringDiscountInfo entries in swipeable item_discount_choose rows and keeps at most one
 * row swiped open. Rows with a discountId are selectable discounts: the label shows a percentage
 * or a fixed amount, and the icon is a check mark. Rows without a discountId are plain entries
 * with a right arrow and no swipe. A SwipeItemRecyclerMangerImpl tracks open rows by adapter
 * position, and the shared swipe listener closes any extra rows whenever one opens. Clicks on the
 * delete and content views are reported as child clicks.
 */
package com.braranor.umebiz.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.implments.SwipeItemMangerImpl;
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.braranor.baselibrary.data.protocol.CateringDiscountInfo;
import com.braranor.baselibrary.utils.CommonUtils;
import com.braranor.baselibrary.widgets.BaseRecyclerHolder;
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter;
import com.braranor.umebiz.R;

import java.util.List;

public class ChooseDiscountAdapter extends WrapperQuickAdapter<CateringDiscountInfo, BaseViewHolder> implements SwipeAdapterInterface, SwipeItemManaged {

    /**
     * Tracks which positions are open; getSwipeLayoutResourceId tells it which view in each row is
     * the SwipeLayout.
     */
    private SwipeItemRecyclerMangerImpl swipeManager = new SwipeItemRecyclerMangerImpl(this);
    /**
     * When false, bindItem hides the icon view in every row, and that also hides the selection
     * check mark.
     */
    private boolean showArrow = true;

    @Override
    public int getSwipeLayoutResourceId(int i) {
        return R.id.itemview_swipe;
    }

    @Override
    protected void convert(BaseViewHolder holder, CateringDiscountInfo o) {
        bindItem((BaseRecyclerHolder) holder, o);
    }

    public ChooseDiscountAdapter() {
        super(R.layout.item_discount_choose);
    }

    protected void bindItem(BaseRecyclerHolder helper, CateringDiscountInfo item) {
        SwipeLayout itemSwipe = helper.getView(R.id.itemview_swipe);
        ImageView imageView = helper.getView(R.id.iv_next);
        if (item.discountId != null) {
            // A selected discount cannot be swiped open; an unselected one can.
            itemSwipe.setSwipeEnabled(!item.isSelect);
            // For example, a percentage discount named A at 90 shows "A (90% )"; a fixed discount
            // shows its amount through formatPriceOneDecimal.
            if (item.isDiscountByPercent()) {
                helper.setText(R.id.tv_text, item.discountName + " (" + item.discountPercentage + "% )");
            } else {
                helper.setText(R.id.tv_text, item.discountName + " (" + CommonUtils.INSTANCE.formatPriceOneDecimal(item.discountAmount) + ")");
            }
            if (item.isSelect) {
                imageView.setImageResource(R.drawable.check_drawable);
            } else {
                imageView.setImageResource(R.drawable.uncheck_drawable);
            }
        } else {
            helper.setText(R.id.tv_text, item.discountName);
            itemSwipe.setSwipeEnabled(false);
            imageView.setImageResource(R.mipmap.right_arrow);
        }
        itemSwipe.setClickToClose(true);
        itemSwipe.addSwipeListener(swipeListener);
        // Registers the row under its current adapter position, so open state is tracked per
        // position rather than per view.
        swipeManager.bindView(helper.itemView, helper.getAdapterPosition());
        helper.addOnClickListener(R.id.view_delete);
        helper.addOnClickListener(com.braranor.provide.R.id.view_content);
        // Visibility is set in both branches, so a recycled row reflects the current flag.
        if (!showArrow) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 打开
     */
    public void openItem(int position) {
        // Delegates to the swipe manager; the listener uses it to reopen the row it keeps.
        swipeManager.openItem(position);
    }




    /**
     * 关闭
     */
    public void closeAllItems() {
        swipeManager.closeAllItems();
    }

    /**
     * 正处于开放
     */
    public List<Integer> getOpenItems() {
        return swipeManager.getOpenItems();
    }
    public boolean isShowArrow() {
        return showArrow;
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }
    // keeps only the most recently opened item open
    private SwipeLayout.SwipeListener swipeListener = new SwipeLayout.SwipeListener() {
        @Override
        public void onOpen(SwipeLayout layout) {

            // Example: if positions [1, 4] are reported open, all rows close and position 4, the
            // last in the list, reopens; with only one open row nothing changes.
            if (getOpenItems().size() > 1) {
                List<Integer> positions = getOpenItems();
                int position = positions.get(positions.size() - 1);
                closeAllItems();
                openItem(position);
            }

        }

        @Override
        public void onHandRelease(SwipeLayout layout, float xVelocity, float yVelocity) {}

        @Override
        public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {}

        @Override
        public void onStartOpen(SwipeLayout layout) {}

        @Override
        public void onStartClose(SwipeLayout layout) {}

        @Override
        public void onClose(SwipeLayout layout) {}
    };

    /**
     * Returns the same manager that openItem, closeAllItems and getOpenItems delegate to.
     */
    @Override
    public SwipeItemMangerImpl swipeItemManager() {
        return swipeManager;
    }
}
