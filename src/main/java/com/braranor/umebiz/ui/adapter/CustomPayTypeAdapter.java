/*
 * Lists custom payment types in swipeable rows, reusing item_printer_ip, showing the pay name and,
 * when cashOpen is 1, the ivShowBox icon. A SwipeItemRecyclerMangerImpl keyed by adapter position
 * tracks open rows, and the shared listener keeps at most one open. Taps on the delete and content
 * views are reported as child clicks for the caller to handle.
 */
package com.braranor.umebiz.ui.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.implments.SwipeItemMangerImpl;
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.braranor.baselibrary.data.protocol.CustomPayTypeBean;
import com.braranor.baselibrary.widgets.BaseRecyclerHolder;
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter;
import com.braranor.umebiz.R;

import java.util.List;

public class CustomPayTypeAdapter extends WrapperQuickAdapter<CustomPayTypeBean, BaseViewHolder> implements SwipeAdapterInterface, SwipeItemManaged {

    /**
     * Open-state tracker for the rows; openItem, closeAllItems and getOpenItems all delegate to
     * it.
     */
    private SwipeItemRecyclerMangerImpl swipeManager = new SwipeItemRecyclerMangerImpl(this);

    @Override
    protected void convert(BaseViewHolder holder, CustomPayTypeBean o) {
        bindItem((BaseRecyclerHolder) holder, o);
    }

    public CustomPayTypeAdapter() {
        super(R.layout.item_printer_ip);
    }

    /**
     * The manager finds each row's SwipeLayout by this id.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.itemview_swipe;
    }

    protected void bindItem(BaseRecyclerHolder helper, CustomPayTypeBean item) {
        helper.setText(R.id.tv_printer_name, item.getPayName());
        // Any cashOpen value other than 1, such as 0, hides the icon. Visibility is set on every
        // bind, so recycled rows stay correct.
        helper.setVisible(R.id.ivShowBox, item.getCashOpen() == 1 ? true : false);
        helper.addOnClickListener(R.id.view_delete);
        helper.addOnClickListener(com.braranor.provide.R.id.view_content);
        SwipeLayout itemSwipe = helper.getView(R.id.itemview_swipe);
        // Tapping an open row closes it.
        itemSwipe.setClickToClose(true);
        itemSwipe.addSwipeListener(swipeListener);
        // Binds the row to its adapter position, so open state follows the position.
        swipeManager.bindView(helper.itemView, helper.getAdapterPosition());
    }

    /**
     * 打开
     */
    public void openItem(int position) {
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

    // keeps only the most recently opened item open
    private SwipeLayout.SwipeListener swipeListener = new SwipeLayout.SwipeListener() {
        @Override
        public void onOpen(SwipeLayout layout) {

            // Example: if positions [0, 3] are open, all rows close and 3, the last one listed,
            // reopens; a single open row is left alone.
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
     * Exposes the same manager that the helper methods use.
     */
    @Override
    public SwipeItemMangerImpl swipeItemManager() {
        return swipeManager;
    }
}
