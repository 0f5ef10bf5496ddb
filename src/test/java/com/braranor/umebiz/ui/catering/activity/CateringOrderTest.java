package com.braranor.umebiz.ui.catering.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.common.BaseApplication;
import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.ordercenter.ui.catering.fragment.CateringOrderFragment;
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
import org.robolectric.shadows.ShadowToast;

import java.util.function.Predicate;

/**
 * Table ordering on the catering main screen (CateringOrderFragment): pick the area and a table,
 * give the seats, add a plain dish twice, a dish with its taste and a set with its dish, choose a
 * discount, write the remark, send the order (kept by the backend for that table) and check it out
 * in cash.
 */
@RunWith(RobolectricTestRunner.class)
public class CateringOrderTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tableOrderIsSentAndCheckedOut() throws Exception {
        StandInSupport.pointAppAtStandIn();
        SharedPrefs.INSTANCE.putString("SP_TOKEN", "token-table-order");
        SharedPrefs.INSTANCE.putString("SP_USER_NO", "0007");
        SharedPrefs.INSTANCE.putString("SP_USER_PERMISSION", "[{\"permissionCode\":\"FNB_WHOLER_ORDER_COUPON\"}]");
        BaseApplication.context.setCateringMode(true);
        String meal = StandInSupport.cateringBase() + "qrcode/meal/";
        String area = "AREA" + System.nanoTime();
        String table = "T" + (System.nanoTime() % 100000);
        StandInSupport.post(meal + "table/partition", "{\"partitionId\":\"" + area + "\",\"partitionName\":\"Terrace\"}");
        StandInSupport.post(meal + "table", "{\"tableCode\":\"" + table + "\",\"partitionId\":\"" + area + "\"}");
        String discount = "Staff " + System.nanoTime();
        StandInSupport.post(meal + "discount", "{\"discountId\":\"" + discount + "\",\"discountName\":\"" + discount
                + "\",\"discountType\":1,\"discountPercentage\":90}");
        StandInSupport.post(meal + "product", "{\"categoryList\":[{\"categoryId\":\"c1\",\"categoryName\":\"Mains\",\"productList\":["
                + "{\"productId\":\"p1\",\"productName\":\"Fried rice\",\"productPrice\":80},"
                + "{\"productId\":\"p2\",\"productName\":\"Noodles\",\"productPrice\":95,\"tasteCategoryList\":[{\"tasteCategoryId\":\"tc1\","
                + "\"categoryName\":\"Spice\",\"isChoose\":1,\"tasteNumber\":1,\"tasteItemList\":[{\"tasteCategoryId\":\"tc1\","
                + "\"tasteItemId\":\"ti1\",\"tasteName\":\"Mild\",\"tasteItemNumber\":1}]}]},"
                + "{\"productId\":\"p3\",\"productName\":\"Lunch set\",\"productPrice\":120,\"productType\":\"P\","
                + "\"productPackages\":[{\"packageId\":\"pk1\",\"packageContent\":\"Main\",\"optionalQuantity\":1,\"packageDetails\":[{\"packageId\":\"pk1\",\"productId\":\"m1\",\"productName\":\"Rice bowl\",\"optionalQuantity\":1,\"productStatus\":0}]}],\"oringeProductPackages\":[{\"packageId\":\"pk1\",\"packageContent\":\"Main\",\"optionalQuantity\":1,\"packageDetails\":[{\"packageId\":\"pk1\",\"productId\":\"m1\",\"productName\":\"Rice bowl\",\"optionalQuantity\":1,\"productStatus\":0}]}]}]}],\"hotSaleList\":[]}");

        CateringMainActivity main = Robolectric.buildActivity(CateringMainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        StandInSupport.layOut(root);
        CateringOrderFragment page = null;
        for (int i = 0; i < 50 && page == null; i++) {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof CateringOrderFragment) page = (CateringOrderFragment) f;
            }
            StandInSupport.settle();
        }
        assertNotNull("no table-ordering page", page);
        View v = page.requireView();

        // the area, then the table: the seats are asked for
        BaseQuickAdapter<?, ?> areas = adapter(v, R.id.rvTableAreas);
        StandInSupport.waitFor(() -> indexOf(areas, o -> area.equals(field(o, "partitionId"))) >= 0);
        tap(v, R.id.rvTableAreas, indexOf(areas, o -> area.equals(field(o, "partitionId"))));
        BaseQuickAdapter<?, ?> tables = adapter(v, R.id.rvTables);
        StandInSupport.waitFor(() -> indexOf(tables, o -> table.equals(field(o, "tableCode"))) >= 0);
        tap(v, R.id.rvTables, indexOf(tables, o -> table.equals(field(o, "tableCode"))));
        PopupWindow seats = shadowOf(app).getLatestPopupWindow();
        seats.getContentView().findViewById(R.id.tvNum4).performClick();
        seats.getContentView().findViewById(R.id.btConfirm).performClick();
        assertEquals("4", ((EditText) v.findViewById(R.id.etSeatNum)).getText().toString());
        assertEquals(table, ((TextView) v.findViewById(R.id.tvTableCode)).getText().toString());

        // nothing chosen yet: not sent
        v.findViewById(R.id.btnSendOrder).performClick();
        assertEquals(app.getString(R.string.please_choose_dishes), ShadowToast.getTextOfLatestToast());

        // a plain dish twice is one line of two; a dish with tastes has its taste chosen first
        BaseQuickAdapter<?, ?> dishes = adapter(v, R.id.rvProducts);
        StandInSupport.waitFor(() -> indexOf(dishes, o -> "Noodles".equals(field(o, "productName"))) >= 0);
        tap(v, R.id.rvProducts, indexOf(dishes, o -> "Fried rice".equals(field(o, "productName"))));
        tap(v, R.id.rvProducts, indexOf(dishes, o -> "Fried rice".equals(field(o, "productName"))));
        tap(v, R.id.rvProducts, indexOf(dishes, o -> "Noodles".equals(field(o, "productName"))));
        PopupWindow tastePopup = shadowOf(app).getLatestPopupWindow();
        View tastes = tastePopup.getContentView();
        StandInSupport.layOut(tastes);
        RecyclerView tasteList = tastes.findViewById(R.id.rvProperty);
        BaseQuickAdapter<?, ?> tasteRows = (BaseQuickAdapter<?, ?>) tasteList.getAdapter();
        tasteRows.getOnItemClickListener().onItemClick((BaseQuickAdapter) tasteRows, tasteList, 1);
        tastes.findViewById(R.id.btPropertyConfirm).performClick();
        // a set has its dish chosen from each of its parts
        tap(v, R.id.rvProducts, indexOf(dishes, o -> "Lunch set".equals(field(o, "productName"))));
        PopupWindow setPopup = shadowOf(app).getLatestPopupWindow();
        View set = setPopup.getContentView();
        StandInSupport.layOut(set);
        RecyclerView setParts = set.findViewById(R.id.rvPackageItem);
        BaseQuickAdapter<?, ?> setRows = (BaseQuickAdapter<?, ?>) setParts.getAdapter();
        setRows.getOnItemClickListener().onItemClick((BaseQuickAdapter) setRows, setParts, 1);
        set.findViewById(R.id.btPackageConfirm).performClick();
        assertFalse("the set stays open", setPopup.isShowing());
        assertEquals(3, adapter(v, R.id.rvCart).getData().size());
        assertEquals("375.00", ((TextView) v.findViewById(R.id.tvCartTotal)).getText().toString());

        // a whole-order discount chosen from the shop's presets
        v.findViewById(R.id.btnDiscount).performClick();
        StandInSupport.waitFor(() -> shadowOf(app).getLatestPopupWindow() != setPopup);
        PopupWindow discounts = shadowOf(app).getLatestPopupWindow();
        View discountView = discounts.getContentView();
        StandInSupport.layOut(discountView);
        RecyclerView presets = discountView.findViewById(R.id.rvOrderPreference);
        BaseQuickAdapter<?, ?> presetRows = (BaseQuickAdapter<?, ?>) presets.getAdapter();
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
        JsonObject order = JsonParser.parseString(StandInSupport.post(meal + "order/list", "{\"tableCode\":\"" + table + "\"}"))
                .getAsJsonObject().getAsJsonObject("data");
        assertEquals("4", order.get("seatNum").getAsString());
        assertEquals("No onions", order.get("orderRemark").getAsString());
        assertEquals(3, order.getAsJsonArray("orderItemList").size());
        assertEquals("Mild", order.getAsJsonArray("orderItemList").get(1).getAsJsonObject()
                .getAsJsonArray("tasteList").get(0).getAsJsonObject().get("tasteName").getAsString());
        boolean discounted = false;
        for (com.google.gson.JsonElement d : order.getAsJsonArray("discountList")) {
            discounted |= discount.equals(d.getAsJsonObject().get("discountName").getAsString()) && d.getAsJsonObject().get("isSelect").getAsBoolean();
        }
        assertTrue("the chosen discount was not sent", discounted);
        String orderId = order.get("orderId").getAsString();

        // checked out in cash: paid at the backend, back to the tables
        v.findViewById(R.id.btnCheckout).performClick();
        StandInSupport.waitFor(() -> app.getString(R.string.order_checked_out).equals(ShadowToast.getTextOfLatestToast()));
        JsonObject paid = JsonParser.parseString(StandInSupport.post(meal + "order/pay/cash/list", "{\"orderId\":\"" + orderId + "\"}"))
                .getAsJsonObject().getAsJsonObject("data");
        assertEquals(orderId, paid.get("orderId").getAsString());
        assertEquals(View.VISIBLE, v.findViewById(R.id.llTables).getVisibility());
    }

    private static BaseQuickAdapter<?, ?> adapter(View root, int id) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) root.findViewById(id)).getAdapter();
    }

    /** Taps the row at position through the list's own row-click listener. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void tap(View root, int listId, int position) throws InterruptedException {
        RecyclerView list = root.findViewById(listId);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        assertTrue("no such row", position >= 0);
        adapter.getOnItemClickListener().onItemClick(adapter, list, position);
        StandInSupport.settle();
    }

    private static int indexOf(BaseQuickAdapter<?, ?> rows, Predicate<Object> fits) {
        for (int i = 0; i < rows.getData().size(); i++) if (fits.test(rows.getData().get(i))) return i;
        return -1;
    }

    private static Object field(Object o, String name) {
        try {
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
