/*
 * Lists printer devices in swipeable rows showing the device name and either the USB device id or
 * the IP address, with delete and content taps reported through the child click listener.
 * swipeHelper, a swipe library manager for RecyclerView, records which positions are open, and
 * each bind registers the row's view with it and attaches the shared swipeListener. When an open
 * leaves more than one position recorded as open, the listener closes all of them and keeps only
 * the last position in that list open.
 */
package com.braranor.umebiz.ui.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.implments.SwipeItemMangerImpl;
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.braranor.baselibrary.widgets.BaseRecyclerHolder;
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter;
import com.braranor.umebiz.R;
import com.braranor.umebiz.data.protocol.PrinterDeviceBean;

import java.util.List;

public class PrinterIpAdapter extends WrapperQuickAdapter<PrinterDeviceBean,BaseViewHolder> implements SwipeAdapterInterface, SwipeItemManaged {

    public PrinterIpAdapter()
    {
        super(R.layout.item_printer_ip);
    }

    @Override
    protected void convert(BaseViewHolder helper, PrinterDeviceBean item) {
        bindDevice((BaseRecyclerHolder) helper, item);
    }

    protected void bindDevice(BaseRecyclerHolder holder, PrinterDeviceBean item)
    {
        holder.setText(R.id.tv_printer_name,item.getDeviceName());
        //是否为USB连接
        if ("usb".equals(item.getConnectType())){
            holder.setText(R.id.tv_printer_ip,item.getUsbDeviceId());
        }else{
            holder.setText(R.id.tv_printer_ip,item.getDeviceIp());
        }

        holder.addOnClickListener(R.id.view_delete);
        holder.addOnClickListener(com.braranor.provide.R.id.view_content);

        //配置滑动布局
        SwipeLayout swipe = holder.getView(R.id.itemview_swipe);
        // Tapping an open row closes it.
        swipe.setClickToClose(true);
        swipe.addSwipeListener(swipeListener);//设置监听状态
        // Ties this view to its position so the helper can restore the open or closed state when
        // the view is recycled.
        swipeHelper.bindView(holder.itemView, holder.getAdapterPosition());
    }

    public void closeItem(int position) {
        swipeHelper.openItem(position);
    }

    public void openItem(int position) {
        swipeHelper.closeItem(position);
    }

    //关闭所有滑动布局项
    public void closeAll() {
        swipeHelper.closeAllItems();
    }

    public List<Integer> getOpenedPositions() {
        return swipeHelper.getOpenItems();
    }

    //滑动便宜逻辑处理
    private SwipeItemRecyclerMangerImpl swipeHelper = new SwipeItemRecyclerMangerImpl(this);
    private SwipeLayout.SwipeListener swipeListener = new SwipeLayout.SwipeListener() {
        @Override
        public void onOpen(SwipeLayout layout) {
            //同时打开多于一项时，先全部关闭，再处理最后打开的一项
            if (getOpenedPositions().size() > 1) {
                // The list is read again rather than reusing the size check's result; its last
                // entry decides which row stays open.
                List<Integer> list = getOpenedPositions();
                int lastIndex = list.get(list.size() - 1);//最后一个打开的
                closeAll();
                closeItem(lastIndex);
            }
        }

        @Override
        public void onHandRelease(SwipeLayout layout, float leftOffset, float topOffset) {
        }

        @Override
        public void onUpdate(SwipeLayout layout, int maxX, int maxY) {
        }

        @Override
        public void onStartOpen(SwipeLayout layout) {
        }

        @Override
        public void onStartClose(SwipeLayout layout) {
        }

        @Override
        public void onClose(SwipeLayout layout) {
        }
    };

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id, whatever its position.
        return R.id.itemview_swipe;
    }

    @Override
    public SwipeItemMangerImpl swipeItemManager() {
        return swipeHelper;
    }
}
