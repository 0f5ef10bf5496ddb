/*
 * Drives one retail sale on POSMainActivity from start to end against the backend reached through
 * StandInSupport. It creates a merchant, a category and a uniquely named product, taps the product
 * into the cart, parks the sale and takes it back from the parked popup. It then checks out and
 * reads the payment intent. Parked sales live in the Room database that every test shares, so the
 * test empties it first. signInAsNewMerchant and rowOf are not private because RetailMainTest and
 * SecondScreenTest reuse them.
 */
package com.braranor.umebiz.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.common.BaseApplication;
import com.braranor.baselibrary.data.beans.HungOrderBean;
import com.braranor.baselibrary.data.protocol.ProductInfo;
import com.braranor.baselibrary.room.RoomDbManager;
import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.goodscenter.ui.activity.SelectPayTypeActivity;
import com.braranor.goodscenter.ui.fragment.PosProductsFragment;
import com.braranor.standin.StandInSupport;
import com.braranor.umebiz.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Selling at the retail POS (POSMainActivity, its goods tab): goods tapped into the cart, the sale
 * parked and resumed, then checked out: the order is placed at the backend and taken to payment
 * with its amount.
 */
@RunWith(RobolectricTestRunner.class)
public class PosSaleTest {

    /**
     * Setup runs before the activity is built, so the screen starts with the token, the bought
     * package and retail mode already in place.
     */
    @Test
    public void saleIsParkedResumedAndTakenToPayment() throws Exception {
        StandInSupport.pointAppAtStandIn();
        StandInSupport.packageBought(signInAsNewMerchant());
        BaseApplication.context.setCateringMode(false);
        // Removes parked sales left in the Room database by other tests, so the later count of
        // exactly one refers only to this sale.
        for (HungOrderBean left : RoomDbManager.Companion.getINSTANCE().getHungOrderList()) {
            RoomDbManager.Companion.getINSTANCE().deleteHungOrder(left);
        }
        // The nanoTime suffix makes the name unique across runs and tests, so indexOf matches this
        // product and no earlier one with the same base name.
        String name = "Oolong " + System.nanoTime();
        StandInSupport.post("v1/ume/pos/app/category", "{\"categoryId\":7,\"name\":\"Tea\"}");
        StandInSupport.post("v1/ume/pos/app/store/goods", "{\"productName\":\"" + name + "\",\"storePrice\":35,\"skuId\":\"sku-"
                + System.nanoTime() + "\",\"goodsStatus\":\"on\"}");
        Application app = RuntimeEnvironment.getApplication();

        POSMainActivity main = Robolectric.buildActivity(POSMainActivity.class).setup().get();
        ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.mViewPage)).setCurrentItem(1, false);
        StandInSupport.layOut(main.getWindow().getDecorView());
        PosProductsFragment goods = null;
        // Keeps the last PosProductsFragment found; goods stays null if the pager never made one,
        // which the next assertion reports.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PosProductsFragment) goods = (PosProductsFragment) f;
        }
        assertNotNull("no goods tab", goods);
        View v = goods.requireView();
        RecyclerView grid = v.findViewById(R.id.rvProducts);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) grid.getAdapter();
        // The goods load asynchronously, so the test waits until the new product is in the adapter
        // data before asking for its row.
        StandInSupport.waitFor(() -> indexOf(rows, name) >= 0);
        rowOf(main, grid, indexOf(rows, name)).performClick();
        assertEquals(1, cart(v).getData().size());

        // parked: the cart is emptied and the sale kept on this device
        v.findViewById(R.id.tvHungOrder).performClick();
        // Parking asks for confirmation first; btConfirm on the latest dialog accepts it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btConfirm).performClick();
        assertEquals(0, cart(v).getData().size());
        assertEquals(1, RoomDbManager.Companion.getINSTANCE().getHungOrderList().size());

        // resumed from the parked list
        v.findViewById(R.id.rlGoodTop).performClick();
        // The parked list opens in a popup, found through the application shadow as the latest
        // PopupWindow; it needs its own layout pass before its RecyclerView has child rows.
        View parked = shadowOf(app).getLatestPopupWindow().getContentView();
        StandInSupport.layOut(parked);
        ((RecyclerView) parked.findViewById(R.id.rvPendingList)).getChildAt(0).findViewById(R.id.btGetOrder).performClick();
        // settle lets the resumed sale load back before the cart is counted.
        StandInSupport.settle();
        assertEquals(1, cart(v).getData().size());

        // checked out: the backend works out the amount, the order is placed and goes to payment
        v.findViewById(R.id.tvPOSTakeOrder).performClick();
        // Either text passes, since the amount worked out by the backend for the price of 35 may
        // be shown as 35.00 or as 35.0.
        StandInSupport.waitFor(() -> "35.00".equals(text(v, R.id.tvNeedPayAmount)) || "35.0".equals(text(v, R.id.tvNeedPayAmount)));
        v.findViewById(R.id.tvPOSCreateOrder).performClick();
        Intent[] pay = new Intent[1];
        // Each check takes the next started activity off the shadow's queue, so earlier intents
        // are consumed and skipped until one targets SelectPayTypeActivity; the one-element array
        // lets the lambda hand that intent out.
        StandInSupport.waitFor(() -> (pay[0] = shadowOf(app).getNextStartedActivity()) != null && pay[0].getComponent() != null
                && SelectPayTypeActivity.class.getName().equals(pay[0].getComponent().getClassName()));
        assertNotNull("not taken to payment", pay[0]);
        assertEquals(SelectPayTypeActivity.class.getName(), pay[0].getComponent().getClassName());
        // The default of 0 makes a missing KEY_ORDER_AMOUNT fail against 35.0 instead of passing
        // unnoticed.
        assertEquals(35.0, pay[0].getDoubleExtra("KEY_ORDER_AMOUNT", 0), 0.001);
    }

    /** Signs the app in as the owner of a merchant of its own (its package unpaid until the test buys it): its merId. */
    public static String signInAsNewMerchant() throws Exception {
        // The nanoTime-based id serves as both the login name and the merId, so each call creates
        // a merchant that no other test shares.
        String mer = "M" + System.nanoTime();
        StandInSupport.server().addUser(java.util.Map.of("merUsr", mer, "braNo", "0001", "userNo", "01", "password", "123456", "merId", mer));
        // The login body repeats the credentials just registered with the server.
        String login = StandInSupport.post("v1/ume/pos/login", "{\"merUsr\":\"" + mer + "\",\"braNo\":\"0001\",\"userNo\":\"01\",\"password\":\"123456\"}");
        // The token at data.token is stored under SP_TOKEN for the app's later requests; a
        // response without it throws here and fails the test.
        SharedPrefs.INSTANCE.putString("SP_TOKEN", com.google.gson.JsonParser.parseString(login).getAsJsonObject()
                .getAsJsonObject("data").get("token").getAsString());
        // Callers pass this merId to StandInSupport.packageBought, or skip that call to leave the
        // package unbought.
        return mer;
    }

    /** The row at position, scrolled into view. */
    static View rowOf(android.app.Activity screen, RecyclerView list, int position) {
        // The scroll is followed by a layout pass, an idle of the main looper and a second layout,
        // so rows that only appear after posted work has run are bound before the holder lookup.
        list.scrollToPosition(position);
        StandInSupport.layOut(screen.getWindow().getDecorView());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        StandInSupport.layOut(screen.getWindow().getDecorView());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A null holder means the row was never bound; the message gives the list's size, child
        // and item counts and its attachment, so a zero-sized or detached list can be told apart
        // from a missing row.
        if (holder == null) throw new AssertionError("row " + position + " not shown: list " + list.getWidth() + "x" + list.getHeight()
                + " children " + list.getChildCount() + " items " + list.getAdapter().getItemCount() + " attached " + list.isAttachedToWindow()
                + " shown " + list.isShown());
        return holder.itemView;
    }

    private static BaseQuickAdapter<?, ?> cart(View v) {
        // Looks the cart adapter up again on each call, so each count reflects the cart as it is
        // at that moment.
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) v.findViewById(R.id.rvPOSCartProducts)).getAdapter();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static int indexOf(BaseQuickAdapter<?, ?> rows, String name) {
        // Exact-name linear search that casts every row to ProductInfo; -1 means the product is
        // not loaded yet, which keeps the waitFor callers polling.
        for (int i = 0; i < rows.getData().size(); i++) {
            if (name.equals(((ProductInfo) rows.getData().get(i)).getProductName())) return i;
        }
        return -1;
    }
}
