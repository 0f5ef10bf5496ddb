package com.braranor.ordercenter.ui.catering.fragment;

import static com.braranor.standin.StandInSupport.get;
import static com.braranor.standin.StandInSupport.layOut;
import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.post;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.ordercenter.R;
import com.braranor.umebiz.ui.catering.activity.CateringMainActivity;
import com.flyco.tablayout.CommonTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Delivery-platform orders: an unconfirmed order (counted on the page's badge) is accepted, or denied with a reason. */
@RunWith(RobolectricTestRunner.class)
public class CateringDeliveryOrdersFragmentTest {

    private FragmentActivity host;
    private CateringDeliveryOrdersFragment fragment;

    @Before
    public void openUnconfirmedOrders() throws Exception {
        pointAppAtStandIn();
        SharedPrefs.INSTANCE.putBoolean("SP_IS_DELIVERY_WRITE_INVOICE", false);
        post("qrcode/meal/sale/list/v2", "{\"orderNumber\":1,\"orderList\":[{\"orderId\":\"D-77\",\"taskId\":\"D-77\","
                + "\"diningWay\":\"togoUber\",\"orderStatus\":\"unconfirm\",\"isRead\":1,\"tableCode\":\"\"}]}");
        post("qrcode/meal/order", "{\"orderId\":\"D-77\",\"diningWay\":\"togoUber\",\"orderStatus\":\"unconfirm\"}");
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new CateringDeliveryOrdersFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        waitFor(() -> list().getAdapter() != null && list().getAdapter().getItemCount() > 0);
        layOut(host.getWindow().getDecorView());
    }

    private RecyclerView list() {
        return fragment.getView().findViewById(R.id.rvCateringOrder);
    }

    private View row() {
        return list().getChildAt(0);
    }

    @Test
    public void anOrderIsAccepted() throws Exception {
        // the main screen asks for the counts of orders waiting (again after each list load): the page's badge
        Robolectric.buildActivity(CateringMainActivity.class).setup();
        row().findViewById(R.id.tvSureDelivery).performClick();
        View badge = ((CommonTabLayout) fragment.getView().findViewById(R.id.stlHistoryStatus)).getMsgView(0);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", ((TextView) badge).getText().toString());

        waitFor(() -> {
            try {
                return get("qrcode/meal/uber/eats/order/accept").contains("D-77");
            } catch (Exception e) {
                return false;
            }
        });
        assertTrue(get("qrcode/meal/uber/eats/order/accept").contains("D-77"));
    }

    @Test
    public void anOrderIsDeniedWithAReason() throws Exception {
        row().findViewById(R.id.tvRejectDelivery).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        reasons.findViewById(R.id.llDeliveryCancle2).performClick();
        reasons.findViewById(R.id.ivDeliverySure).performClick();

        waitFor(() -> {
            try {
                return get("qrcode/meal/uber/eats/order/cancel").contains("D-77");
            } catch (Exception e) {
                return false;
            }
        });
        String denied = get("qrcode/meal/uber/eats/order/cancel");
        assertTrue(denied, denied.contains("D-77"));
        assertTrue(denied, denied.contains("\"reasonType\":2"));
    }
}
