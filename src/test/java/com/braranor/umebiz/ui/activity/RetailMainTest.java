/*
 * Runs the older retail MainActivity, reached through its ARouter route, against the backend set
 * up through StandInSupport, and reuses PosSaleTest's merchant sign-in and row lookup. One test
 * follows a sale from the quick-cash keypad and the goods tab through the cart intent, parking in
 * the Room database, resuming from the parked tab and checkout. The other signs in without buying
 * the package and expects a dialog that can't be cancelled and that leads to OpenMerVipActivity.
 * The helpers find fragments, goods rows and that dialog by type, name and message.
 */
package com.braranor.umebiz.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.braranor.baselibrary.common.BaseApplication;
import com.braranor.baselibrary.data.beans.HungOrderBean;
import com.braranor.baselibrary.data.protocol.ProductInfo;
import com.braranor.baselibrary.room.RoomDbManager;
import com.braranor.goodscenter.ui.activity.CartActivity;
import com.braranor.goodscenter.ui.fragment.GoodsListFragment;
import com.braranor.goodscenter.ui.fragment.HungListFragment;
import com.braranor.memberCenter.ui.activity.OpenMerVipActivity;
import com.braranor.goodscenter.ui.fragment.QuickCashFragment2;
import com.braranor.ordercenter.ui.activity.ConfirmOrderActivity;
import com.braranor.standin.StandInSupport;
import com.braranor.umebiz.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The older retail flow (MainActivity, route /retail/main): goods counted into the cart on the goods
 * tab, the cart opened, the sale parked and taken back from the parked tab, then confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class RetailMainTest {

    /**
     * Setup comes before the activity is built, so the screen starts signed in, with the package
     * bought and retail mode set.
     */
    @Test
    public void goodsGoToCartParkedResumedAndConfirmed() throws Exception {
        StandInSupport.pointAppAtStandIn();
        StandInSupport.packageBought(PosSaleTest.signInAsNewMerchant());
        BaseApplication.context.setCateringMode(false);
        // Parked sales left by other tests are deleted, so the later counts of one and zero refer
        // to this sale only.
        List<HungOrderBean> left = RoomDbManager.Companion.getINSTANCE().getHungOrderList();
        for (HungOrderBean h : left) RoomDbManager.Companion.getINSTANCE().deleteHungOrder(h);
        // The unique name keeps indexOf from matching a product left by an earlier run.
        String name = "Jasmine " + System.nanoTime();
        StandInSupport.post("v1/ume/pos/app/category", "{\"categoryId\":7,\"name\":\"Tea\"}");
        StandInSupport.post("v1/ume/pos/app/store/goods", "{\"productName\":\"" + name + "\",\"storePrice\":40,\"skuId\":\"sku-"
                + System.nanoTime() + "\",\"goodsStatus\":\"on\",\"specFlag\":0}");
        Application app = RuntimeEnvironment.getApplication();

        // Under Robolectric the navigation only records the started intent; the activity is then
        // built from that intent, so it starts exactly as the route would start it.
        ARouter.getInstance().build("/retail/main").navigation();
        Intent route = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), route.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, route).setup().get();
        ViewPager pages = main.findViewById(R.id.mViewPage);

        // quick cash tab: the keys enter their characters, delete takes the last one back
        StandInSupport.layOut(main.getWindow().getDecorView());
        // Quick cash is the pager's first page, so it is present without switching tabs.
        View quick = fragment(main, QuickCashFragment2.class).requireView();
        quick.findViewById(R.id.btKey1).performClick();
        quick.findViewById(R.id.btKey2).performClick();
        quick.findViewById(R.id.btKeyDel).performClick();
        // Keys 1 and 2 give "12", and delete drops the last character, which leaves "1".
        assertEquals("1", ((TextView) quick.findViewById(R.id.tvResultShow)).getText().toString());

        // Page 1 is the goods list; the layout pass readies its fragment's view.
        pages.setCurrentItem(1, false);
        StandInSupport.layOut(main.getWindow().getDecorView());
        GoodsListFragment goods = fragment(main, GoodsListFragment.class);
        View v = goods.requireView();
        RecyclerView list = v.findViewById(R.id.rvGoods);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The goods list fills asynchronously; the wait ends once this product is in the adapter
        // data.
        StandInSupport.waitFor(() -> indexOf(rows, name) >= 0);
        View row = PosSaleTest.rowOf(main, list, indexOf(rows, name));
        // Two taps on the same row's add button raise one line's count rather than adding a second
        // line, as the cart-intent assertions below show.
        row.findViewById(R.id.button_add).performClick();
        row.findViewById(R.id.button_add).performClick();

        // the cart holds the two counted
        v.findViewById(R.id.ivCart).performClick();
        // The cart reaches CartActivity as a serializable list under KEY_CART_LIST.
        Intent cart = shadowOf(app).getNextStartedActivity();
        assertEquals(CartActivity.class.getName(), cart.getComponent().getClassName());
        List<?> lines = (List<?>) cart.getSerializableExtra("KEY_CART_LIST");
        assertEquals(1, lines.size());
        assertEquals(2, ((ProductInfo) lines.get(0)).getSelectNum());

        // parked, then taken back from the parked tab
        v.findViewById(R.id.btHungOrder).performClick();
        // Parking asks for confirmation; btConfirm on the latest dialog accepts it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btConfirm).performClick();
        assertEquals(1, RoomDbManager.Companion.getINSTANCE().getHungOrderList().size());
        // Page 2 is the parked tab.
        pages.setCurrentItem(2, false);
        StandInSupport.layOut(main.getWindow().getDecorView());
        View parked = fragment(main, HungListFragment.class).requireView();
        RecyclerView parkedList = parked.findViewById(R.id.rvHungList);
        // A second layout pass after the parked fragment is found gives its list child rows before
        // getChildAt(0) is used.
        StandInSupport.layOut(main.getWindow().getDecorView());
        assertEquals(1, parkedList.getAdapter().getItemCount());
        // The only row is this sale, since the Room list held only it.
        parkedList.getChildAt(0).findViewById(R.id.btGetOrder).performClick();
        StandInSupport.settle();
        // Taking a sale back removes it from the Room database.
        assertEquals(0, RoomDbManager.Companion.getINSTANCE().getHungOrderList().size());

        // confirmed: the order confirmation gets the cart back
        v.findViewById(R.id.btCheckOut).performClick();
        Intent confirm = shadowOf(app).getNextStartedActivity();
        assertNotNull("no order confirmation", confirm);
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
    }

    @Test
    public void unboughtPackageBlocksTheMainScreen() throws Exception {
        StandInSupport.pointAppAtStandIn();
        // packageBought is not called here, so the new merchant's package stays unbought.
        PosSaleTest.signInAsNewMerchant();
        BaseApplication.context.setCateringMode(false);
        // Built without the route intent; the dialog is awaited because it appears only after the
        // screen has started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String unbought = main.getString(R.string.you_havent_buy_vip);
        StandInSupport.waitFor(() -> blocking(unbought) != null);
        Dialog vip = blocking(unbought);
        assertNotNull("no package dialog", vip);
        vip.findViewById(R.id.btConfirm).performClick();
        // Confirming the package dialog must start OpenMerVipActivity.
        assertEquals(OpenMerVipActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The shown dialog that says msg, and can't be cancelled. */
    private static Dialog blocking(String msg) {
        // Matches a dialog by its tvMsg text and by being non-cancelable; dialogs without tvMsg or
        // already dismissed are skipped, and null means none matched yet, which keeps waitFor
        // polling.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView text = d.findViewById(R.id.tvMsg);
            if (d.isShowing() && text != null && msg.contentEquals(text.getText()) && !shadowOf(d).isCancelable()) return d;
        }
        return null;
    }

    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        // Returns the first fragment of the type in the activity's fragment manager, and fails the
        // test if the pager never made one.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static int indexOf(BaseQuickAdapter<?, ?> rows, String name) {
        // Same exact-name search as in PosSaleTest: every row is cast to ProductInfo, and -1 means
        // not loaded yet.
        for (int i = 0; i < rows.getData().size(); i++) {
            if (name.equals(((ProductInfo) rows.getData().get(i)).getProductName())) return i;
        }
        return -1;
    }
}
