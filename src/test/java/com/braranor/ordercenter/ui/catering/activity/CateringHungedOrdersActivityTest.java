package com.braranor.ordercenter.ui.catering.activity;

import static com.braranor.ordercenter.StandIn.layOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.data.beans.HungOrderBean;
import com.braranor.baselibrary.data.protocol.CateringGoodInfo;
import com.braranor.baselibrary.room.RoomDbManager;
import com.braranor.ordercenter.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Parked catering orders: an order parked into the local database is listed, resumed or deleted. */
@RunWith(RobolectricTestRunner.class)
public class CateringHungedOrdersActivityTest {

    private final List<HungOrderBean> resumed = new ArrayList<>();

    @Subscribe
    public void onHungOrder(HungOrderBean order) {
        resumed.add(order);
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
        RoomDbManager db = RoomDbManager.Companion.getINSTANCE();
        for (HungOrderBean left : db.getHungOrderList2()) db.deleteHungOrder(left);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    private static void park(String table) {
        HungOrderBean order = new HungOrderBean();
        order.setTableCode(table);
        order.setOrderAmount(120.0);
        CateringGoodInfo dish = new CateringGoodInfo();
        order.setCateringGoodList(Collections.singletonList(dish));
        RoomDbManager.Companion.getINSTANCE().saveCateringHungOrder(order);
    }

    private CateringHungedOrdersActivity open() {
        CateringHungedOrdersActivity activity = Robolectric.buildActivity(CateringHungedOrdersActivity.class).setup().get();
        layOut(activity.getWindow().getDecorView());
        return activity;
    }

    private static RecyclerView list(CateringHungedOrdersActivity activity) {
        return activity.findViewById(R.id.rvHungedOrders);
    }

    @Test
    public void aParkedOrderIsListedAndResumed() {
        park("A1");
        CateringHungedOrdersActivity activity = open();
        assertEquals(1, list(activity).getAdapter().getItemCount());

        list(activity).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btConfirm).performClick();

        assertEquals(1, resumed.size());
        assertEquals("A1", resumed.get(0).getTableCode());
        assertTrue(RoomDbManager.Companion.getINSTANCE().getHungOrderList2().isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aParkedOrderIsDeleted() {
        park("B2");
        park("B3");
        CateringHungedOrdersActivity activity = open();
        assertEquals(2, list(activity).getAdapter().getItemCount());

        View row = list(activity).getChildAt(0);
        row.findViewById(R.id.ivDeleteIt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btConfirm).performClick();

        assertEquals(1, list(activity).getAdapter().getItemCount());
        assertEquals(1, RoomDbManager.Companion.getINSTANCE().getHungOrderList2().size());
        assertEquals(1, resumed.size());
        assertTrue(resumed.get(0).isDeleteIt());
    }
}
