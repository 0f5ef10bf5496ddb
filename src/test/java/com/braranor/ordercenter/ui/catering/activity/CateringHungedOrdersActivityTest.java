/*
 * Drives the catering ordering fragment, hosted in a bare FragmentActivity, to park a table's cart
 * and then handle that cart from the parked-orders screen. The @Before method first clears the
 * parked orders kept in Room. It then seeds an area, a table and a dish through post, picks the
 * area, the table and the first product, and parks the cart. Each test then builds the
 * parked-orders activity from the intent the host started, and either resumes the order, checking
 * the fragment's table and cart, or deletes it. The helpers view and tap read the host and
 * ordering fields, so parkAnOrder must run before them.
 */
package com.braranor.ordercenter.ui.catering.activity;

import static com.braranor.standin.StandInSupport.dish;
import static com.braranor.standin.StandInSupport.firstCategory;
import static com.braranor.standin.StandInSupport.layOut;
import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.post;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.data.beans.HungOrderBean;
import com.braranor.baselibrary.data.protocol.CateringGoodInfo;
import com.braranor.baselibrary.data.protocol.OrderTableInfo;
import com.braranor.baselibrary.data.protocol.TableAreaInfo;
import com.braranor.baselibrary.room.RoomDbManager;
import com.braranor.ordercenter.R;
import com.braranor.ordercenter.ui.catering.fragment.CateringOrderFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Parked catering orders: the table's cart is parked from the ordering page, listed from Room, then resumed or deleted. */
@RunWith(RobolectricTestRunner.class)
public class CateringHungedOrdersActivityTest {

    /**
     * Created once per test in parkAnOrder; view, tap and openParkedOrders all work through these
     * two.
     */
    private FragmentActivity host;
    private CateringOrderFragment ordering;

    @Before
    public void parkAnOrder() throws Exception {
        pointAppAtStandIn();
        // Emptied first so each test starts with no parked orders, since openParkedOrders asserts
        // that exactly one is listed.
        RoomDbManager.Companion.getINSTANCE().clearHungOrderBean();
        post("qrcode/meal/table/partition", "{\"partitionId\":\"AREA-PARK\",\"name\":\"Hall\"}");
        post("qrcode/meal/table", "{\"tableCode\":\"P1\",\"tableId\":\"T-P1\",\"partitionId\":\"AREA-PARK\"}");
        // The nanoTime suffix makes the category and dish name differ from those seeded by earlier
        // runs, because firstCategory is looked up by this name.
        String noodles = "Noodles " + System.nanoTime();
        dish(firstCategory(noodles), noodles, "Beef noodles", 90, "");
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ordering = new CateringOrderFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ordering).commitNow();

        // Each list fills asynchronously, so row is polled until it stops returning -1 before the
        // tap; the tables list is only read after the area tap, and products after the table tap.
        RecyclerView areas = view(R.id.rvTableAreas);
        waitFor(() -> row(areas, "AREA-PARK") >= 0);
        tap(areas, row(areas, "AREA-PARK"));
        RecyclerView tables = view(R.id.rvTables);
        waitFor(() -> row(tables, "P1") >= 0);
        tap(tables, row(tables, "P1"));
        RecyclerView products = view(R.id.rvProducts);
        waitFor(() -> products.getAdapter().getItemCount() > 0);
        // Adds the first listed product to the cart; the resume test later expects this single
        // cart line to be Beef noodles.
        tap(products, 0);

        // Parking must show the success toast, return to the table list and empty the cart, and
        // these checks hold before either test starts.
        view(R.id.btnHungOrder).performClick();
        assertEquals(host.getString(R.string.hung_order_success), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, view(R.id.llTables).getVisibility());
        assertEquals(0, ((RecyclerView) view(R.id.rvCart)).getAdapter().getItemCount());
    }

    /**
     * Searches only inside the fragment's view; requireView throws if the fragment has no view
     * yet.
     */
    private <V extends View> V view(int id) {
        return ordering.requireView().findViewById(id);
    }

    /** The row of an area (by partitionId) or a table (by tableCode). */
    private static int row(RecyclerView list, String key) {
        // Each item is cast to OrderTableInfo or, failing instanceof, to TableAreaInfo, so this
        // only suits the areas and tables lists; key P1 in a tables list [P1] gives 0, and an
        // absent key gives -1.
        List<?> data = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            Object o = data.get(i);
            if (key.equals(o instanceof OrderTableInfo ? ((OrderTableInfo) o).tableCode : ((TableAreaInfo) o).getPartitionId())) return i;
        }
        return -1;
    }

    /**
     * Laying out, scrolling and laying out again binds the target row;
     * findViewHolderForAdapterPosition returns null for an unbound row, and the click would then
     * throw.
     */
    private void tap(RecyclerView list, int position) {
        layOut(host.getWindow().getDecorView());
        list.scrollToPosition(position);
        layOut(host.getWindow().getDecorView());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Building the activity from the started intent hands it the same extras; the single order
     * parked in parkAnOrder must be the only row.
     */
    private CateringHungedOrdersActivity openParkedOrders() {
        view(R.id.btnHungedOrders).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(CateringHungedOrdersActivity.class.getName(), open.getComponent().getClassName());
        CateringHungedOrdersActivity activity = Robolectric.buildActivity(CateringHungedOrdersActivity.class, open).setup().get();
        // Layout binds the row so the tests can reach it with getChildAt(0).
        layOut(activity.getWindow().getDecorView());
        assertEquals(1, list(activity).getAdapter().getItemCount());
        return activity;
    }

    private static RecyclerView list(CateringHungedOrdersActivity activity) {
        return activity.findViewById(R.id.rvHungedOrders);
    }

    @Test
    public void aParkedOrderIsResumedOnItsTable() {
        CateringHungedOrdersActivity activity = openParkedOrders();
        // The row tap asks for confirmation; confirming finishes the activity, empties Room's
        // list, and puts the fragment back on table P1 with the parked dish in its cart.
        list(activity).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btConfirm).performClick();

        assertTrue(activity.isFinishing());
        assertTrue(RoomDbManager.Companion.getINSTANCE().getHungOrderList2().isEmpty());
        assertEquals(View.VISIBLE, view(R.id.llOrdering).getVisibility());
        assertEquals("P1", ((android.widget.TextView) view(R.id.tvTableCode)).getText().toString());
        List<?> cart = ((BaseQuickAdapter<?, ?>) ((RecyclerView) view(R.id.rvCart)).getAdapter()).getData();
        assertEquals(1, cart.size());
        assertEquals("Beef noodles", ((CateringGoodInfo) cart.get(0)).productName);
    }

    @Test
    public void aDeletedParkedOrderIsGoneAndNotResumed() {
        CateringHungedOrdersActivity activity = openParkedOrders();
        // The delete icon also asks for confirmation; afterwards both the list and Room are empty,
        // and the fragment stays on the table list, so nothing was resumed.
        list(activity).getChildAt(0).findViewById(R.id.ivDeleteIt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btConfirm).performClick();

        assertEquals(0, list(activity).getAdapter().getItemCount());
        List<HungOrderBean> left = RoomDbManager.Companion.getINSTANCE().getHungOrderList2();
        assertTrue(left.isEmpty());
        assertEquals(View.VISIBLE, view(R.id.llTables).getVisibility());
    }
}
