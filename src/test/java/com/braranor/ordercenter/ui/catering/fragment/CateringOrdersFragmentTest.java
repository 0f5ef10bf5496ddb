package com.braranor.ordercenter.ui.catering.fragment;

import static com.braranor.standin.StandInSupport.layOut;
import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.post;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.braranor.ordercenter.R;
import com.braranor.ordercenter.ui.catering.activity.CateringOrderDetailActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The catering order list: orders of a status are listed and one opens in its detail screen. */
@RunWith(RobolectricTestRunner.class)
public class CateringOrdersFragmentTest {

    @Test
    public void aPaidOrderIsListedAndOpened() throws Exception {
        pointAppAtStandIn();
        post("qrcode/meal/sale/list/v2", "{\"orderNumber\":1,\"orderList\":[{\"orderId\":\"C-700\",\"taskId\":\"C-700\","
                + "\"diningWay\":\"eat\",\"orderStatus\":\"payed\",\"isRead\":1,\"tableCode\":\"A5\"}]}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CateringOrdersFragment fragment = new CateringOrdersFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        RecyclerView list = fragment.getView().findViewById(R.id.rvCateringOrder);
        waitFor(() -> list.getAdapter() != null && !((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty());
        layOut(host.getWindow().getDecorView());

        list.getChildAt(0).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(CateringOrderDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("C-700", open.getStringExtra("KEY_ORDER_ID"));
    }
}
