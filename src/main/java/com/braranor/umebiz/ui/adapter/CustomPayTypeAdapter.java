package com.braranor.umebiz.ui.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SwipeLayout;
import com.braranor.baselibrary.data.protocol.CustomPayTypeBean;
import com.braranor.baselibrary.widgets.BaseRecyclerHolder;
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter;
import com.braranor.umebiz.R;

import java.util.List;

/**
 * Custom payment types shown in the printer-IP row layout, so tv_printer_name holds the payment
 * name.
 */
public class CustomPayTypeAdapter extends WrapperQuickAdapter implements com.daimajia.swipe.b.a_2,
        com.daimajia.swipe.b.b_2 {

    private com.daimajia.swipe.a.b_2 swipeManager = new com.daimajia.swipe.a.b_2(this);

    @Override
    protected void convert(BaseViewHolder holder, Object o) {
        bindItem((BaseRecyclerHolder) holder, (CustomPayTypeBean) o);
    }

    public CustomPayTypeAdapter() {
        super(R.layout.item_printer_ip);
    }

    /**
     * Returns the same view id for every position and ignores the argument.
     */
    @Override
    public int a(int position) {
        return R.id.itemview_swipe;
    }

    protected void bindItem(BaseRecyclerHolder helper, CustomPayTypeBean item) {
        helper.setText(R.id.tv_printer_name, item.getPayName());
        // The box icon shows only when cashOpen is exactly 1. Any other value hides it.
        helper.setVisible(R.id.ivShowBox, item.getCashOpen() == 1 ? true : false);
        helper.addOnClickListener(R.id.view_delete);
        helper.addOnClickListener(com.braranor.provide.R.id.view_content);
        SwipeLayout itemSwipe = helper.getView(R.id.itemview_swipe);
        // Swipe settings are applied again on every bind because holders are reused.
        itemSwipe.setClickToClose(true);
        itemSwipe.a(swipeListener);
        swipeManager.a(helper.itemView, helper.getAdapterPosition());
    }

    /**
     * 打开
     */
    public void openItem(int position) {
        swipeManager.b(position);
    }


    /**
     * 关闭
     */
    public void closeAllItems() {
        swipeManager.a();
    }

    /**
     * 正处于开放
     */
    public List<Integer> getOpenItems() {
        return swipeManager.b();
    }

    // keeps only the most recently opened item open
    private SwipeLayout.f swipeListener = new SwipeLayout.f() {
        @Override
        public void a(SwipeLayout layout) {

            // With zero or one open position, nothing happens. Otherwise the last listed position
            // is captured before closeAllItems runs, then reopened.
            if (getOpenItems().size() > 1) {
                List<Integer> positions = getOpenItems();
                int position = positions.get(positions.size() - 1);
                closeAllItems();
                openItem(position);
            }

        }

        @Override
        public void a(SwipeLayout layout, float xVelocity, float yVelocity) {}

        @Override
        public void a(SwipeLayout layout, int leftOffset, int topOffset) {}

        @Override
        public void b(SwipeLayout layout) {}

        @Override
        public void c(SwipeLayout layout) {}

        @Override
        public void d(SwipeLayout layout) {}
    };
}
