/*
 * Returns some of a dish already sent to the kitchen, from the ordering fragment's cart, in two
 * ways. threeDumplingsSentAt seeds an area, a table holding order C-n, and that order with three
 * dumplings as detail D-n+1, then opens the table and waits for its single cart line. Each test
 * uses its own table and n, so their orders never overlap. One test returns two through the
 * single-dish popup's stepper, the other in choosing mode by stepping the row down once. Both poll
 * the stored order until the reason shows, then check the detail id and the count 2.
 */
package com.braranor.ordercenter.ui.catering.fragment;

import static com.braranor.standin.StandInSupport.get;
import static com.braranor.standin.StandInSupport.layOut;
import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.post;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.data.protocol.OrderTableInfo;
import com.braranor.baselibrary.data.protocol.TableAreaInfo;
import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.baselibrary.widgets.NumberButtonForCatering;
import com.braranor.ordercenter.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Table ordering: some of a dish already sent to the kitchen are returned, with a reason. */
@RunWith(RobolectricTestRunner.class)
public class ReturnSomeDishesTest {

    @Test
    public void twoOfThreeSentDishesAreReturned() throws Exception {
        FragmentActivity host = threeDumplingsSentAt("R1", 960);
        // The only fragment the helper added to the host.
        CateringOrderFragment ordering = (CateringOrderFragment) host.getSupportFragmentManager().getFragments().get(0);
        RecyclerView cart = ordering.requireView().findViewById(R.id.rvCart);

        // Tapping a sent line opens a popup window rather than a dialog, so it is fetched from the
        // application's latest popup.
        tap(host, cart, 0);
        View dialog = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        dialog.findViewById(R.id.tvReturnFood).performClick();
        ((NumberButtonForCatering) dialog.findViewById(R.id.nbcReturnNum)).setNumber(2);
        ((EditText) dialog.findViewById(R.id.etReturnReason)).setText("Too salty");
        // Confirming closes the popup and sends the return, and the stepper's 2 and the reason
        // must both reach the stored order.
        dialog.findViewById(R.id.btReturnFoodConfirm).performClick();

        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // A one-slot array lets the lambda keep the last order it fetched for the asserts, because
        // a local used inside a lambda must be effectively final.
        String[] stored = new String[1];
        waitFor(() -> (stored[0] = order("C-960")).contains("Too salty"));
        String returned = stored[0];
        // D-961 is n + 1 for n = 960, the detail id of the three dumplings.
        assertTrue(returned, returned.contains("\"orderDetailId\":\"D-961\",\"count\":2"));
        assertTrue(returned, returned.contains("Too salty"));
    }

    /** Dishes chosen together (choosing mode) go back in the count each row's stepper asks for. */
    @Test
    public void chosenDishesReturnTheCountTheirStepperAsks() throws Exception {
        FragmentActivity host = threeDumplingsSentAt("R2", 970);
        CateringOrderFragment ordering = (CateringOrderFragment) host.getSupportFragmentManager().getFragments().get(0);
        RecyclerView cart = ordering.requireView().findViewById(R.id.rvCart);

        // Choosing mode is switched on before the tap, so the popup lists the chosen rows with
        // their own steppers in rvReturnGoods.
        ordering.requireView().findViewById(R.id.btnChooseDishes).performClick();
        tap(host, cart, 0);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.tvReturnFood).performClick();
        RecyclerView rows = popup.findViewById(R.id.rvReturnGoods);
        // The popup's rows are not bound until it is laid out, and getChildAt(0) needs them.
        layOut(popup);
        // The expected count of 2 means the row starts at the 3 sent and one minus tap leaves 2.
        rows.getChildAt(0).findViewById(R.id.button_sub).performClick();
        ((EditText) popup.findViewById(R.id.etReturnReason)).setText("Cold");
        popup.findViewById(R.id.btReturnFoodConfirm).performClick();

        String[] stored = new String[1];
        waitFor(() -> (stored[0] = order("C-970")).contains("Cold"));
        assertTrue(stored[0], stored[0].contains("\"orderDetailId\":\"D-971\",\"count\":2"));
    }

    /** The table open on the ordering page, its order C-n holding three dumplings (D-n+1) already sent. */
    private static FragmentActivity threeDumplingsSentAt(String table, int n) throws Exception {
        // Stored before the fragment opens; it grants FNB_RETURN_FOOD.
        pointAppAtStandIn();
        SharedPrefs.INSTANCE.putString("SP_USER_PERMISSION", "[{\"permissionCode\":\"FNB_RETURN_FOOD\"}]");
        post("qrcode/meal/table/partition", "{\"partitionId\":\"AREA-RET\",\"name\":\"Hall\"}");
        // orderList ties the table to order C-n, which is loaded when the table is opened.
        post("qrcode/meal/table", "{\"tableCode\":\"" + table + "\",\"tableId\":\"T-" + table + "\",\"partitionId\":\"AREA-RET\","
                + "\"orderList\":[{\"orderId\":\"C-" + n + "\",\"seatNum\":\"2\"}]}");
        // 3 × 40 = 120, which matches the nopayAmount.
        post("qrcode/meal/order", "{\"orderId\":\"C-" + n + "\",\"orderStatus\":\"unpay\",\"tableCode\":\"" + table + "\",\"nopayAmount\":120,"
                + "\"orderItemList\":[{\"detailId\":\"D-" + (n + 1) + "\",\"productId\":\"F-2\",\"productName\":\"Dumplings\",\"productQuantity\":3,\"productPrice\":40}]}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CateringOrderFragment ordering = new CateringOrderFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ordering).commitNow();
        RecyclerView areas = ordering.requireView().findViewById(R.id.rvTableAreas);
        waitFor(() -> rowOf(areas, "AREA-RET") >= 0);
        tap(host, areas, rowOf(areas, "AREA-RET"));
        RecyclerView tables = ordering.requireView().findViewById(R.id.rvTables);
        waitFor(() -> rowOf(tables, table) >= 0);
        tap(host, tables, rowOf(tables, table));
        RecyclerView cart = ordering.requireView().findViewById(R.id.rvCart);
        // The three dumplings appear as a single cart line.
        waitFor(() -> cart.getAdapter().getItemCount() == 1);
        return host;
    }

    /**
     * Rethrows get's checked exception as unchecked, so the lambdas passed to waitFor can call it
     * without a catch.
     */
    private static String order(String orderId) {
        try {
            return get("qrcode/meal/order/" + orderId);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The row of an area (by partitionId) or a table (by tableCode). */
    private static int rowOf(RecyclerView list, String key) {
        // Same lookup as in CateringHungedOrdersActivityTest: items that are not OrderTableInfo
        // are cast to TableAreaInfo, and a missing key gives -1.
        List<?> data = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            Object o = data.get(i);
            if (key.equals(o instanceof OrderTableInfo ? ((OrderTableInfo) o).tableCode : ((TableAreaInfo) o).getPartitionId())) return i;
        }
        return -1;
    }

    /**
     * Lays out, scrolls and lays out again so the row is bound; otherwise
     * findViewHolderForAdapterPosition returns null and the click throws.
     */
    private static void tap(FragmentActivity host, RecyclerView list, int position) {
        layOut(host.getWindow().getDecorView());
        list.scrollToPosition(position);
        layOut(host.getWindow().getDecorView());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
