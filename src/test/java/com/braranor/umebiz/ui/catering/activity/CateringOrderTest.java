/*
 * Drives table ordering on CateringMainActivity against the backend reached through
 * StandInSupport. Each test posts its own area, tables, dishes, tastes and sometimes orders under
 * the catering meal path, with nanoTime-based ids, so tests share no records. The tests then tap
 * through the ordering and orders pages, their popups and their dialogs, and check both the screen
 * and the order read back from the backend. Rows are found with indexOf and field, which read
 * objects by reflection, and tapped with tap.
 */
package com.braranor.umebiz.ui.catering.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.common.BaseApplication;
import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.ordercenter.ui.catering.fragment.CateringOrderFragment;
import com.braranor.ordercenter.ui.catering.fragment.CateringOrdersFragment;
import com.braranor.standin.StandInSupport;
import com.braranor.umebiz.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Predicate;

/**
 * Table ordering on the catering main screen (CateringOrderFragment): pick the area and a table,
 * give the seats, add a plain dish twice, a dish with its taste and a set with its dish (each priced
 * with its tastes, a price edited), choose a discount, write the remark, send the order (kept by the
 * backend for that table) and check it out in cash; and the operations on a table's orders.
 */
@RunWith(RobolectricTestRunner.class)
public class CateringOrderTest {

    /**
     * Used by seatAt and by the tests to read popups and string resources; seatAt is an instance
     * method because it needs this field.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Token, user number and permissions are stored before the activity is built, so the page
     * starts with them.
     */
    @Test
    public void tableOrderIsSentAndCheckedOut() throws Exception {
        StandInSupport.pointAppAtStandIn();
        SharedPrefs.INSTANCE.putString("SP_TOKEN", "token-table-order");
        SharedPrefs.INSTANCE.putString("SP_USER_NO", "0007");
        // Permissions are a JSON list of permissionCode entries under SP_USER_PERMISSION.
        SharedPrefs.INSTANCE.putString("SP_USER_PERMISSION", "[{\"permissionCode\":\"FNB_WHOLER_ORDER_COUPON\"},"
                + "{\"permissionCode\":\"FNB_SINGLE_PRODUCT_PRICE\"}]");
        BaseApplication.context.setCateringMode(true);
        // Every catering endpoint in these tests sits under this prefix.
        String meal = StandInSupport.cateringBase() + "qrcode/meal/";
        String area = "AREA" + System.nanoTime();
        // The remainder keeps the table code to at most five digits after T.
        String table = "T" + (System.nanoTime() % 100000);
        StandInSupport.post(meal + "table/partition", "{\"partitionId\":\"" + area + "\",\"partitionName\":\"Terrace\"}");
        StandInSupport.post(meal + "table", "{\"tableCode\":\"" + table + "\",\"partitionId\":\"" + area + "\"}");
        String discount = "Staff " + System.nanoTime();
        StandInSupport.post(meal + "discount", "{\"discountId\":\"" + discount + "\",\"discountName\":\"" + discount
                + "\",\"discountType\":1,\"discountPercentage\":90}");
        // the menu as the dish screens make it: a category, a plain dish, a dish with a taste; a set meal of one part
        // as the set-meal screen sends it (EditFoodPackageActivity: no ids, no number to choose)
        String mains = "Mains " + System.nanoTime(), mainsId = StandInSupport.firstCategory(mains);
        // The empty last argument gives a dish no tastes; Noodles instead gets the taste JSON
        // built by taste.
        String rice = StandInSupport.dish(mainsId, mains, "Fried rice", 80, "");
        StandInSupport.dish(mainsId, mains, "Noodles", 95, taste(meal, "Spice", "Mild", 5));
        // The set's single part refers to Fried rice by the id returned when it was posted, so
        // that dish must exist first.
        StandInSupport.post(meal + "package", "{\"productName\":\"Lunch set\",\"productPrice\":\"120\",\"categoryId\":\"" + mainsId
                + "\",\"productPackages\":[{\"optionalQuantity\":0,\"packageContent\":\"Main\",\"packageDetails\":[{\"adjustPrice\":0.0,"
                + "\"productId\":\"" + rice + "\",\"productName\":\"Fried rice\",\"quantity\":1,\"optionalQuantity\":0,\"productStatus\":0}]}]}");

        CateringMainActivity main = Robolectric.buildActivity(CateringMainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        StandInSupport.layOut(root);
        CateringOrderFragment page = null;
        // The ordering page may be made after setup returns, so the fragment manager is searched
        // up to 50 times with a settle between tries.
        for (int i = 0; i < 50 && page == null; i++) {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof CateringOrderFragment) page = (CateringOrderFragment) f;
            }
            StandInSupport.settle();
        }
        assertNotNull("no table-ordering page", page);
        View v = page.requireView();

        // the area, then the table: the seats are asked for
        seatAt(v, area, table, R.id.tvNum4);
        // tvNum4, chosen in seatAt, fills the seat field with 4.
        assertEquals("4", ((EditText) v.findViewById(R.id.etSeatNum)).getText().toString());
        assertEquals(table, ((TextView) v.findViewById(R.id.tvTableCode)).getText().toString());

        // nothing chosen yet: not sent
        v.findViewById(R.id.btnSendOrder).performClick();
        assertEquals(app.getString(R.string.please_choose_dishes), ShadowToast.getTextOfLatestToast());

        // a plain dish twice is one line of two; a dish with tastes has its taste chosen first
        BaseQuickAdapter<?, ?> dishes = adapter(v, R.id.rvProducts);
        // Waiting for Noodles, the last dish posted, ensures the menu has loaded before Fried rice
        // is looked up.
        StandInSupport.waitFor(() -> indexOf(dishes, o -> "Noodles".equals(field(o, "productName"))) >= 0);
        tap(v, R.id.rvProducts, indexOf(dishes, o -> "Fried rice".equals(field(o, "productName"))));
        // The second tap on Fried rice adds to the same line, so the cart ends with three lines
        // rather than four.
        tap(v, R.id.rvProducts, indexOf(dishes, o -> "Fried rice".equals(field(o, "productName"))));
        tap(v, R.id.rvProducts, indexOf(dishes, o -> "Noodles".equals(field(o, "productName"))));
        PopupWindow tastePopup = shadowOf(app).getLatestPopupWindow();
        View tastes = tastePopup.getContentView();
        StandInSupport.layOut(tastes);
        RecyclerView tasteList = tastes.findViewById(R.id.rvProperty);
        BaseQuickAdapter<?, ?> tasteRows = (BaseQuickAdapter<?, ?>) tasteList.getAdapter();
        // Row 1 of the taste list is chosen through the list's own listener and then confirmed;
        // only then is the Noodles line added.
        tasteRows.getOnItemClickListener().onItemClick((BaseQuickAdapter) tasteRows, tasteList, 1);
        tastes.findViewById(R.id.btPropertyConfirm).performClick();
        // a set has its dish chosen from each of its parts
        tap(v, R.id.rvProducts, indexOf(dishes, o -> "Lunch set".equals(field(o, "productName"))));
        PopupWindow setPopup = shadowOf(app).getLatestPopupWindow();
        View set = setPopup.getContentView();
        StandInSupport.layOut(set);
        RecyclerView setParts = set.findViewById(R.id.rvPackageItem);
        BaseQuickAdapter<?, ?> setRows = (BaseQuickAdapter<?, ?>) setParts.getAdapter();
        // The set popup works the same way: row 1 of its part list is chosen, then confirmed.
        setRows.getOnItemClickListener().onItemClick((BaseQuickAdapter) setRows, setParts, 1);
        set.findViewById(R.id.btPackageConfirm).performClick();
        assertFalse("the set stays open", setPopup.isShowing());
        assertEquals(3, adapter(v, R.id.rvCart).getData().size());
        // 2 × 80 + (95 + 5) + 120 = 380.00, because the taste's price is added to its dish.
        assertEquals("380.00", ((TextView) v.findViewById(R.id.tvCartTotal)).getText().toString());
        // each line shows its price with its tastes; the set gets a fixed price of 100
        StandInSupport.layOut(v);
        RecyclerView cartRows = v.findViewById(R.id.rvCart);
        // Row 1 is Noodles with Mild, 95 + 5 = 100; the lines keep the order they were added in,
        // as the item list sent below also shows.
        assertEquals("NT$100", ((TextView) cartRows.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tvProductTotalPrice)).getText().toString());
        // Row 2 is the set; its edit popup with tab 2 of the way selector and a result of 100
        // replaces its 120, so the total drops by 20 to 360.00.
        tap(v, R.id.rvCart, 2);
        PopupWindow editPopup = shadowOf(app).getLatestPopupWindow();
        View edit = editPopup.getContentView();
        edit.findViewById(R.id.tvEditPrice).performClick();
        ((com.flyco.tablayout.SegmentTabLayout) edit.findViewById(R.id.stlEditPriceWay)).setCurrentTab(2);
        ((TextView) edit.findViewById(R.id.tvEditResult)).setText("100");
        edit.findViewById(R.id.btEditPriceConfirm).performClick();
        assertEquals("360.00", ((TextView) v.findViewById(R.id.tvCartTotal)).getText().toString());

        // a whole-order discount chosen from the shop's presets
        v.findViewById(R.id.btnDiscount).performClick();
        // The discount popup appears only after the click is handled, so the test waits until the
        // latest popup is no longer the price editor.
        StandInSupport.waitFor(() -> shadowOf(app).getLatestPopupWindow() != editPopup);
        PopupWindow discounts = shadowOf(app).getLatestPopupWindow();
        View discountView = discounts.getContentView();
        StandInSupport.layOut(discountView);
        RecyclerView presets = discountView.findViewById(R.id.rvOrderPreference);
        BaseQuickAdapter<?, ?> presetRows = (BaseQuickAdapter<?, ?>) presets.getAdapter();
        // The preset is found by the unique discount name posted above, not by its position.
        int preset = indexOf(presetRows, o -> discount.equals(field(o, "discountName")));
        presetRows.getOnItemClickListener().onItemClick((BaseQuickAdapter) presetRows, presets, preset);
        discountView.findViewById(R.id.btPreferenceConfirm).performClick();
        assertFalse("the discounts stay open", discounts.isShowing());

        // the remark
        v.findViewById(R.id.btnRemark).performClick();
        PopupWindow remark = shadowOf(app).getLatestPopupWindow();
        ((EditText) remark.getContentView().findViewById(R.id.etRemark)).setText("No onions");
        remark.getContentView().findViewById(R.id.btRemarkConfirm).performClick();
        assertFalse("the remark stays open", remark.isShowing());
        assertEquals("No onions", ((EditText) v.findViewById(R.id.etOrderRemark)).getText().toString());

        // sent: the backend keeps the order of the table
        v.findViewById(R.id.btnSendOrder).performClick();
        StandInSupport.waitFor(() -> app.getString(R.string.order_sent).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(app.getString(R.string.order_sent), ShadowToast.getTextOfLatestToast());
        // The order is read back by table code; its items follow the cart's order, so index 1 is
        // the Noodles line and index 2 is the set.
        JsonObject order = JsonParser.parseString(StandInSupport.post(meal + "order/list", "{\"tableCode\":\"" + table + "\"}"))
                .getAsJsonObject().getAsJsonObject("data");
        assertEquals("4", order.get("seatNum").getAsString());
        assertEquals("No onions", order.get("orderRemark").getAsString());
        assertEquals(3, order.getAsJsonArray("orderItemList").size());
        assertEquals("Mild", order.getAsJsonArray("orderItemList").get(1).getAsJsonObject()
                .getAsJsonArray("tasteList").get(0).getAsJsonObject().get("tasteName").getAsString());
        assertEquals("Fried rice", order.getAsJsonArray("orderItemList").get(2).getAsJsonObject().getAsJsonArray("productPackages")
                .get(0).getAsJsonObject().getAsJsonArray("packageDetails").get(0).getAsJsonObject().get("productName").getAsString());
        boolean discounted = false;
        for (com.google.gson.JsonElement d : order.getAsJsonArray("discountList")) {
            // Ends true if any discount entry with this name is marked isSelect; later entries
            // can't clear it.
            discounted |= discount.equals(d.getAsJsonObject().get("discountName").getAsString()) && d.getAsJsonObject().get("isSelect").getAsBoolean();
        }
        assertTrue("the chosen discount was not sent", discounted);
        // The orderId links the cash checkout read below to this order.
        String orderId = order.get("orderId").getAsString();

        // checked out in cash: paid at the backend, back to the tables
        v.findViewById(R.id.btnCheckout).performClick();
        StandInSupport.waitFor(() -> app.getString(R.string.order_checked_out).equals(ShadowToast.getTextOfLatestToast()));
        // The cash payment list is looked up by orderId, and the record it returns must carry the
        // same id.
        JsonObject paid = JsonParser.parseString(StandInSupport.post(meal + "order/pay/cash/list", "{\"orderId\":\"" + orderId + "\"}"))
                .getAsJsonObject().getAsJsonObject("data");
        assertEquals(orderId, paid.get("orderId").getAsString());
        // After checkout the table list shows again.
        assertEquals(View.VISIBLE, v.findViewById(R.id.llTables).getVisibility());
    }

    /**
     * A table holding two orders: one opened from the orders tab (which lists them when shown) shows
     * on its table, the table code switches to the other, the table offers both and combines them; a dish
     * found by name is chosen and deleted; a sent dish moves to another table; the order moves to another
     * table; its sent dishes are returned together.
     */
    @Test
    public void tableOperations() throws Exception {
        StandInSupport.pointAppAtStandIn();
        SharedPrefs.INSTANCE.putString("SP_TOKEN", "token-table-operations");
        BaseApplication.context.setCateringMode(true);
        // a dish screen asked for the tables again before the main screen was made
        BaseApplication.context.setPrintCopies(2);
        String meal = StandInSupport.cateringBase() + "qrcode/meal/";
        // The single suffix n keeps this test's area, tables and order ids apart from those of
        // other tests.
        long n = System.nanoTime() % 100000;
        String area = "AREA-OPS" + n, tableA = "A" + n, tableB = "B" + n, first = "C-710" + n, second = "C-720" + n;
        StandInSupport.post(meal + "table/partition", "{\"partitionId\":\"" + area + "\",\"partitionName\":\"Patio\"}");
        // Table A lists both orders, with serial numbers 1 and 2; table B starts empty.
        StandInSupport.post(meal + "table", "{\"tableCode\":\"" + tableA + "\",\"tableId\":\"T" + tableA + "\",\"partitionId\":\"" + area
                + "\",\"orderList\":[{\"orderId\":\"" + first + "\",\"orderSerialNo\":\"1\"},{\"orderId\":\"" + second + "\",\"orderSerialNo\":\"2\"}]}");
        StandInSupport.post(meal + "table", "{\"tableCode\":\"" + tableB + "\",\"tableId\":\"T" + tableB + "\",\"partitionId\":\"" + area + "\"}");
        // The first order is 2 × 80 + 95 = 255 with details D-1 and D-2; the second holds one
        // Fried rice, D-3, worth 80.
        StandInSupport.post(meal + "order", "{\"orderId\":\"" + first + "\",\"orderSerialNo\":\"1\",\"orderStatus\":\"nopay\",\"tableCode\":\"" + tableA + "\",\"orderItemList\":["
                + "{\"detailId\":\"D-1\",\"productId\":\"p1\",\"productName\":\"Fried rice\",\"productPrice\":80,\"productQuantity\":2},"
                + "{\"detailId\":\"D-2\",\"productId\":\"p2\",\"productName\":\"Noodles\",\"productPrice\":95,\"productQuantity\":1}]}");
        StandInSupport.post(meal + "order", "{\"orderId\":\"" + second + "\",\"orderSerialNo\":\"2\",\"orderStatus\":\"nopay\",\"tableCode\":\"" + tableA + "\",\"orderItemList\":["
                + "{\"detailId\":\"D-3\",\"productId\":\"p1\",\"productName\":\"Fried rice\",\"productPrice\":80,\"productQuantity\":1}]}");
        String soups = "Soups " + n;
        // A dish in a category of its own, found later by search.
        StandInSupport.dish(StandInSupport.firstCategory(soups), soups, "Corn soup " + n, 40, "");
        CateringMainActivity main = Robolectric.buildActivity(CateringMainActivity.class).setup().get();

        // the orders tab lists its orders (dine-in, to be checked out); an unpaid one opens on the ordering page of its table
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.stlMainMenu)).getChildAt(0)).getChildAt(1).performClick();
        View orders = page(main, CateringOrdersFragment.class).requireView();
        ((ViewGroup) ((ViewGroup) orders.findViewById(R.id.stlOrderType)).getChildAt(0)).getChildAt(1).performClick();
        ((ViewGroup) ((ViewGroup) orders.findViewById(R.id.stlHistoryStatus)).getChildAt(0)).getChildAt(1).performClick();
        BaseQuickAdapter<?, ?> orderRows = adapter(orders, R.id.rvCateringOrder);
        // Orders load only after the tabs are chosen, so the test waits until the first order is
        // listed.
        StandInSupport.waitFor(() -> indexOf(orderRows, o -> first.equals(field(o, "orderId"))) >= 0);
        tap(orders, R.id.rvCateringOrder, indexOf(orderRows, o -> first.equals(field(o, "orderId"))));
        // Tapping the order brings up the ordering page, and page waits until that fragment has a
        // view.
        View v = page(main, CateringOrderFragment.class).requireView();
        BaseQuickAdapter<?, ?> cart = adapter(v, R.id.rvCart);
        // The first order's two detail lines fill the cart.
        StandInSupport.waitFor(() -> cart.getData().size() == 2);
        assertEquals(View.VISIBLE, v.findViewById(R.id.llOrdering).getVisibility());
        assertEquals(tableA, ((TextView) v.findViewById(R.id.tvTableCode)).getText().toString());

        // the table code switches to the table's other order; the table itself offers both
        v.findViewById(R.id.tvTableCode).performClick();
        // Row 1 of the dialog's order list is the second order, which has a single line.
        tap(latestDialog(), R.id.rvOrders, 1);
        StandInSupport.waitFor(() -> cart.getData().size() == 1);
        v.findViewById(R.id.btnBackToTables).performClick();
        // Back at the tables, the area and then table A are chosen to open table A's dialog.
        tap(v, R.id.rvTableAreas, indexOf(adapter(v, R.id.rvTableAreas), o -> area.equals(field(o, "partitionId"))));
        tap(v, R.id.rvTables, indexOf(adapter(v, R.id.rvTables), o -> tableA.equals(field(o, "tableCode"))));
        // combined there: the second's dish joins the first, priced again, and the second is gone
        latestDialog().findViewById(R.id.tvCombineOrder).performClick();
        latestDialog().findViewById(R.id.flPinTable).performClick();
        StandInSupport.waitFor(() -> cart.getData().size() == 3);
        // 255 + 80 = 335 once the second order's Fried rice joins the first.
        assertEquals(335.0, order(meal + "order/" + first).get("orderAmount").getAsDouble(), 0.001);
        // The backend's answer for the second order no longer contains its id.
        assertFalse(StandInSupport.get(meal + "order/" + second).contains(second));

        // a dish found by name joins the cart; chosen, it is deleted
        StandInSupport.waitFor(() -> adapter(v, R.id.rvProducts).getData().size() > 0);
        v.findViewById(R.id.btnSearchFood).performClick();
        View search = shadowOf(app).getLatestPopupWindow().getContentView();
        ((EditText) search.findViewById(R.id.etSearch)).setText("soup " + n);
        tap(search, R.id.rvSearchedFood, 0);
        // Picking a result adds it at once, as a fourth line.
        assertEquals(4, cart.getData().size());
        // btnChooseDishes switches the cart to choosing lines; row 3, the soup, opens a popup
        // whose delete is confirmed in a dialog.
        v.findViewById(R.id.btnChooseDishes).performClick();
        tap(v, R.id.rvCart, 3);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tvDelete).performClick();
        latestDialog().findViewById(R.id.btConfirm).performClick();
        assertEquals(3, cart.getData().size());

        // a sent dish moves to the empty table: a new order there holds it, the first keeps the rest
        v.findViewById(R.id.btnChooseDishes).performClick();
        // Row 2 is D-3, the Fried rice that came from the second order; moving it to table B takes
        // the first order back to 255.
        tap(v, R.id.rvCart, 2);
        View move = shadowOf(app).getLatestPopupWindow().getContentView();
        move.findViewById(R.id.tvExchangeFood).performClick();
        tap(move, R.id.rvTableAreaList, indexOf(adapter(move, R.id.rvTableAreaList), o -> area.equals(field(o, "partitionId"))));
        tap(move, R.id.rvTableList, indexOf(adapter(move, R.id.rvTableList), o -> tableB.equals(field(o, "tableCode"))));
        StandInSupport.waitFor(() -> cart.getData().size() == 2);
        assertEquals(255.0, order(meal + "order/" + first).get("orderAmount").getAsDouble(), 0.001);
        // Table B's new order now holds detail D-3.
        assertTrue(StandInSupport.post(meal + "order/list", "{\"tableCode\":\"" + tableB + "\"}").contains("\"detailId\":\"D-3\""));

        // the order moves to another table
        PopupWindow before = shadowOf(app).getLatestPopupWindow();
        // This popup has area and table lists, and choosing table B in them moves the whole order.
        v.findViewById(R.id.btnDiscount).performClick();
        StandInSupport.waitFor(() -> shadowOf(app).getLatestPopupWindow() != before);
        View operations = shadowOf(app).getLatestPopupWindow().getContentView();
        tap(operations, R.id.rvTableAreaList, indexOf(adapter(operations, R.id.rvTableAreaList), o -> area.equals(field(o, "partitionId"))));
        tap(operations, R.id.rvTableList, indexOf(adapter(operations, R.id.rvTableList), o -> tableB.equals(field(o, "tableCode"))));
        // The page's table code follows once the move has gone through.
        StandInSupport.waitFor(() -> tableB.equals(((TextView) v.findViewById(R.id.tvTableCode)).getText().toString()));
        assertEquals(tableB, order(meal + "order/" + first).get("tableCode").getAsString());

        // its sent dishes, chosen together, go back with a reason
        v.findViewById(R.id.btnChooseDishes).performClick();
        // Rows 0 and 1, details D-1 and D-2, are chosen together before the return option.
        tap(v, R.id.rvCart, 0);
        tap(v, R.id.rvCart, 1);
        View returns = shadowOf(app).getLatestPopupWindow().getContentView();
        returns.findViewById(R.id.tvReturnFood).performClick();
        ((EditText) returns.findViewById(R.id.etReturnReason)).setText("Cold");
        returns.findViewById(R.id.btReturnFoodConfirm).performClick();
        StandInSupport.waitFor(() -> order(meal + "order/" + first).toString().contains("Cold"));
        String returned = order(meal + "order/" + first).toString();
        // Each returned line goes out with its full count: D-1 with 2, D-2 with 1.
        assertTrue(returned, returned.contains("{\"orderDetailId\":\"D-1\",\"count\":2}") && returned.contains("{\"orderDetailId\":\"D-2\",\"count\":1}"));
    }

    /** The page of the main screen's pager, once made. */
    private static <F extends Fragment> F page(CateringMainActivity main, Class<F> type) throws InterruptedException {
        // Up to 50 rounds of layout and settle; a fragment counts only once its view exists,
        // because callers call requireView on it.
        for (int i = 0; i < 50; i++) {
            StandInSupport.layOut(main.getWindow().getDecorView());
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) return type.cast(f);
            }
            StandInSupport.settle();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static View latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails at once if the latest dialog has already closed; the decor view is returned so
        // findViewById and tap can search the whole dialog.
        assertTrue("no dialog open", dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    private static JsonObject order(String url) {
        // Any failure while reading or parsing is rethrown as an unchecked IllegalStateException
        // carrying the cause, so order can be called in expressions and lambdas with no throws
        // clause.
        try {
            return JsonParser.parseString(StandInSupport.get(url)).getAsJsonObject().getAsJsonObject("data");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A sent order gets one more dish (the update adds it to the order); a second order at the table is switched
     * back from; the checkout pays all the first's dishes with their tastes.
     */
    @Test
    public void anUpdateAddsItsDishAndTheCheckoutPaysTheWhole() throws Exception {
        StandInSupport.pointAppAtStandIn();
        SharedPrefs.INSTANCE.putString("SP_TOKEN", "token-table-update");
        SharedPrefs.INSTANCE.putString("SP_USER_NO", "0008");
        BaseApplication.context.setCateringMode(true);
        String meal = StandInSupport.cateringBase() + "qrcode/meal/";
        // One suffix n keeps this test's area, table and category apart from the others.
        long n = System.nanoTime() % 100000;
        String area = "AREA-UPD" + n, table = "U" + n;
        StandInSupport.post(meal + "table/partition", "{\"partitionId\":\"" + area + "\",\"partitionName\":\"Hall\"}");
        StandInSupport.post(meal + "table", "{\"tableCode\":\"" + table + "\",\"partitionId\":\"" + area + "\"}");
        String mains = "Mains " + n, mainsId = StandInSupport.firstCategory(mains);
        StandInSupport.dish(mainsId, mains, "Dumplings", 60, "");
        // Soup gets a taste priced 10, built by taste.
        StandInSupport.dish(mainsId, mains, "Soup", 40, taste(meal, "Extra", "Tofu", 10));
        CateringMainActivity main = Robolectric.buildActivity(CateringMainActivity.class).setup().get();
        // page waits until the ordering fragment has its view.
        View v = page(main, CateringOrderFragment.class).requireView();

        seatAt(v, area, table, R.id.tvNum2);

        // two dumplings and a soup with tofu are sent
        BaseQuickAdapter<?, ?> dishes = adapter(v, R.id.rvProducts);
        StandInSupport.waitFor(() -> indexOf(dishes, o -> "Soup".equals(field(o, "productName"))) >= 0);
        tap(v, R.id.rvProducts, indexOf(dishes, o -> "Dumplings".equals(field(o, "productName"))));
        tap(v, R.id.rvProducts, indexOf(dishes, o -> "Dumplings".equals(field(o, "productName"))));
        tap(v, R.id.rvProducts, indexOf(dishes, o -> "Soup".equals(field(o, "productName"))));
        View tastes = shadowOf(app).getLatestPopupWindow().getContentView();
        StandInSupport.layOut(tastes);
        RecyclerView tasteList = tastes.findViewById(R.id.rvProperty);
        BaseQuickAdapter<?, ?> tasteRows = (BaseQuickAdapter<?, ?>) tasteList.getAdapter();
        // Row 1 of the taste list is chosen, as in the first test.
        tasteRows.getOnItemClickListener().onItemClick((BaseQuickAdapter) tasteRows, tasteList, 1);
        tastes.findViewById(R.id.btPropertyConfirm).performClick();
        v.findViewById(R.id.btnSendOrder).performClick();
        StandInSupport.waitFor(() -> app.getString(R.string.order_sent).equals(ShadowToast.getTextOfLatestToast()));

        // one more dumpling goes out as an update of that order
        BaseQuickAdapter<?, ?> cart = adapter(v, R.id.rvCart);
        // With the order already sent, one more Dumplings tap adds a new line to it.
        tap(v, R.id.rvProducts, indexOf(dishes, o -> "Dumplings".equals(field(o, "productName"))));
        v.findViewById(R.id.btnSendOrder).performClick();
        // Treated as sent once the cart holds three lines and none is still flagged isNewAdded;
        // field returns null for a missing flag, which counts as not new.
        StandInSupport.waitFor(() -> cart.getData().size() == 3 && indexOf(cart, o -> Boolean.TRUE.equals(field(o, "isNewAdded"))) < 0);
        JsonObject order = JsonParser.parseString(StandInSupport.post(meal + "order/list", "{\"tableCode\":\"" + table + "\"}"))
                .getAsJsonObject().getAsJsonObject("data");
        // The backend's order for the table has three items, so the update added a line rather
        // than making a new order.
        assertEquals(3, order.getAsJsonArray("orderItemList").size());

        // the table code starts a second order at the table, then switches back to the first (shown by its serial number)
        v.findViewById(R.id.tvTableCode).performClick();
        // flPinTable in the table-code dialog starts a new order, and its seats popup is answered
        // with 2.
        latestDialog().findViewById(R.id.flPinTable).performClick();
        View seats2 = shadowOf(app).getLatestPopupWindow().getContentView();
        seats2.findViewById(R.id.tvNum2).performClick();
        seats2.findViewById(R.id.btConfirm).performClick();
        StandInSupport.waitFor(() -> indexOf(dishes, o -> "Dumplings".equals(field(o, "productName"))) >= 0);
        tap(v, R.id.rvProducts, indexOf(dishes, o -> "Dumplings".equals(field(o, "productName"))));
        v.findViewById(R.id.btnSendOrder).performClick();
        // The new order's single line has been sent.
        StandInSupport.waitFor(() -> cart.getData().size() == 1 && indexOf(cart, o -> Boolean.TRUE.equals(field(o, "isNewAdded"))) < 0);
        v.findViewById(R.id.tvTableCode).performClick();
        View switcher = latestDialog();
        StandInSupport.layOut(switcher);
        // The switcher row is found by the first order's id, and its label must read NO. followed
        // by that order's serial number.
        int first = indexOf(adapter(switcher, R.id.rvOrders), o -> order.get("orderId").getAsString().equals(field(o, "orderId")));
        assertEquals("NO." + order.get("orderSerialNo").getAsString(), ((TextView) ((RecyclerView) switcher.findViewById(R.id.rvOrders))
                .findViewHolderForAdapterPosition(first).itemView.findViewById(R.id.tvOrderNo)).getText().toString());
        tap(switcher, R.id.rvOrders, first);
        // Back on the first order, its three lines return to the cart.
        StandInSupport.waitFor(() -> cart.getData().size() == 3);

        // the checkout pays 2 x 60 + (40 + 10) + 60
        v.findViewById(R.id.btnCheckout).performClick();
        StandInSupport.waitFor(() -> app.getString(R.string.order_checked_out).equals(ShadowToast.getTextOfLatestToast()));
        JsonObject paid = JsonParser.parseString(StandInSupport.post(meal + "order/pay/cash/list", "{\"orderId\":\""
                + order.get("orderId").getAsString() + "\"}")).getAsJsonObject().getAsJsonObject("data");
        assertEquals("230.00", paid.get("payAmount").getAsString());
    }

    /** A dish added to a sent order stops the checkout until it is sent; a new order from the table code has no remark. */
    @Test
    public void unsentDishesStopTheCheckoutAndANewOrderStartsWithoutTheRemark() throws Exception {
        StandInSupport.pointAppAtStandIn();
        SharedPrefs.INSTANCE.putString("SP_TOKEN", "token-table-unsent");
        BaseApplication.context.setCateringMode(true);
        String meal = StandInSupport.cateringBase() + "qrcode/meal/";
        long n = System.nanoTime() % 100000;
        String area = "AREA-UNS" + n, table = "S" + n;
        StandInSupport.post(meal + "table/partition", "{\"partitionId\":\"" + area + "\",\"partitionName\":\"Bar\"}");
        StandInSupport.post(meal + "table", "{\"tableCode\":\"" + table + "\",\"partitionId\":\"" + area + "\"}");
        String mains = "Mains " + n, mainsId = StandInSupport.firstCategory(mains);
        StandInSupport.dish(mainsId, mains, "Dumplings", 60, "");
        CateringMainActivity main = Robolectric.buildActivity(CateringMainActivity.class).setup().get();
        View v = page(main, CateringOrderFragment.class).requireView();
        // Two seats at this table.
        seatAt(v, area, table, R.id.tvNum2);
        BaseQuickAdapter<?, ?> dishes = adapter(v, R.id.rvProducts);
        StandInSupport.waitFor(() -> indexOf(dishes, o -> "Dumplings".equals(field(o, "productName"))) >= 0);
        tap(v, R.id.rvProducts, indexOf(dishes, o -> "Dumplings".equals(field(o, "productName"))));
        v.findViewById(R.id.btnRemark).performClick();
        PopupWindow remark = shadowOf(app).getLatestPopupWindow();
        ((EditText) remark.getContentView().findViewById(R.id.etRemark)).setText("No onions");
        // The remark is set before sending, so it belongs to the first order.
        remark.getContentView().findViewById(R.id.btRemarkConfirm).performClick();
        v.findViewById(R.id.btnSendOrder).performClick();
        StandInSupport.waitFor(() -> app.getString(R.string.order_sent).equals(ShadowToast.getTextOfLatestToast()));

        // A dish added after sending makes a second line that is not yet sent.
        tap(v, R.id.rvProducts, indexOf(dishes, o -> "Dumplings".equals(field(o, "productName"))));
        v.findViewById(R.id.btnCheckout).performClick();
        StandInSupport.settle();
        // Checkout is refused with this toast, and the cart keeps both lines.
        assertEquals(app.getString(R.string.please_send_order_first), ShadowToast.getTextOfLatestToast());
        assertEquals(2, adapter(v, R.id.rvCart).getData().size());

        v.findViewById(R.id.tvTableCode).performClick();
        // A new order from the table code starts with an empty remark field.
        latestDialog().findViewById(R.id.flPinTable).performClick();
        assertEquals("", ((EditText) v.findViewById(R.id.etOrderRemark)).getText().toString());
    }

    /**
     * A taste category of one item as the taste screens add them (one of it a must), as the dish screen's taste picker
     * hands it to a dish: the category without its rules, the item as stored marked chosen.
     */
    private static String taste(String meal, String category, String item, int price) throws Exception {
        // The category is created with isChoose 1 and tasteNumber 1, and its id comes back as the
        // data string.
        String id = JsonParser.parseString(StandInSupport.post(meal + "tasteCategory", "{\"categoryName\":\"" + category
                + "\",\"isChoose\":1,\"isChooseMulti\":0,\"tasteNumber\":1}")).getAsJsonObject().get("data").getAsString();
        // The price goes out as a string with ".0" appended.
        StandInSupport.post(meal + "tasteItem", "{\"tasteName\":\"" + item + "\",\"tasteCategoryId\":\"" + id + "\",\"price\":\"" + price + ".0\",\"tasteItemNumber\":1}");
        // The stored item is read back, so the JSON handed to the dish holds the item's fields as
        // the backend keeps them, and it is then marked selected.
        JsonObject picked = JsonParser.parseString(StandInSupport.get(meal + "tasteCategory/" + id)).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonArray("tasteItemList").get(0).getAsJsonObject();
        picked.addProperty("selected", true);
        // The returned category has isChoose and tasteNumber set to 0 and carries only the picked
        // item; callers pass it as the last argument of StandInSupport.dish.
        return "{\"tasteCategoryId\":\"" + id + "\",\"categoryName\":\"" + category + "\",\"isChoose\":0,\"tasteNumber\":0,\"tasteItemList\":[" + picked + "]}";
    }

    /** The area, then the table, on the table-ordering page; the seats popup answered with that count. */
    private void seatAt(View v, String area, String table, int seatsId) throws InterruptedException {
        BaseQuickAdapter<?, ?> areas = adapter(v, R.id.rvTableAreas);
        // Areas and tables load asynchronously, so each one is awaited before it is tapped.
        StandInSupport.waitFor(() -> indexOf(areas, o -> area.equals(field(o, "partitionId"))) >= 0);
        tap(v, R.id.rvTableAreas, indexOf(areas, o -> area.equals(field(o, "partitionId"))));
        BaseQuickAdapter<?, ?> tables = adapter(v, R.id.rvTables);
        StandInSupport.waitFor(() -> indexOf(tables, o -> table.equals(field(o, "tableCode"))) >= 0);
        tap(v, R.id.rvTables, indexOf(tables, o -> table.equals(field(o, "tableCode"))));
        // Tapping the table opens the seats popup as the latest PopupWindow; seatsId picks the
        // count and btConfirm accepts it.
        PopupWindow seats = shadowOf(app).getLatestPopupWindow();
        seats.getContentView().findViewById(seatsId).performClick();
        seats.getContentView().findViewById(R.id.btConfirm).performClick();
    }

    private static BaseQuickAdapter<?, ?> adapter(View root, int id) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) root.findViewById(id)).getAdapter();
    }

    /** Taps the row at position through the list's own row-click listener. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void tap(View root, int listId, int position) throws InterruptedException {
        RecyclerView list = root.findViewById(listId);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        // A -1 from indexOf fails here with "no such row" rather than inside the listener.
        assertTrue("no such row", position >= 0);
        // The listener is called directly, so the row need not be laid out or visible; settle then
        // runs the work the click started.
        adapter.getOnItemClickListener().onItemClick(adapter, list, position);
        StandInSupport.settle();
    }

    private static int indexOf(BaseQuickAdapter<?, ?> rows, Predicate<Object> fits) {
        // Returns the first row the predicate accepts, or -1 when none does.
        for (int i = 0; i < rows.getData().size(); i++) if (fits.test(rows.getData().get(i))) return i;
        return -1;
    }

    private static Object field(Object o, String name) {
        try {
            // Tries a public field with that exact name first, then a public getter named get plus
            // the capitalised name; null when neither exists, so a missing property never matches.
            java.lang.reflect.Field f = o.getClass().getField(name);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            try {
                return o.getClass().getMethod("get" + Character.toUpperCase(name.charAt(0)) + name.substring(1)).invoke(o);
            } catch (ReflectiveOperationException e2) {
                return null;
            }
        }
    }
}
