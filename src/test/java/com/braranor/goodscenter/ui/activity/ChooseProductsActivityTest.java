/*
 * Opens the goods picker by its route with one category and one on-sale goods item already stored,
 * taps that item's row, saves, and checks what the finished screen hands back. indexOf finds the
 * row by product name in the adapter data. That lets the test wait for the asynchronous load and
 * then tap the child view at that position.
 */
package com.braranor.goodscenter.ui.activity;

import static com.braranor.standin.StandInSupport.layOut;
import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.post;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.braranor.baselibrary.data.protocol.ProductInfo;
import com.braranor.goodscenter.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Choosing goods (ChooseProductsActivity, /goodsCenter6/chooseProducts): tapped goods go back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class ChooseProductsActivityTest {

    /**
     * Scans the adapter data in order and returns the first index whose ProductInfo has exactly
     * that name, or -1 while the list is empty or lacks it.
     */
    private static int indexOf(BaseQuickAdapter<?, ?> rows, String name) {
        for (int i = 0; i < rows.getData().size(); i++) {
            if (name.equals(((ProductInfo) rows.getData().get(i)).getProductName())) return i;
        }
        return -1;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tappedGoodsAreReturned() throws Exception {
        pointAppAtStandIn();
        post("v1/ume/pos/app/category", "{\"categoryId\":8,\"name\":\"Tea\"}");
        post("v1/ume/pos/app/store/goods", "{\"productName\":\"Pu-erh\",\"productId\":\"p-77\",\"storePrice\":60,\"goodsStatus\":\"on\"}");
        // The route only records a started Intent on the application. That Intent is then fed to
        // buildActivity, so the screen gets the extras the route set.
        ARouter.getInstance().build("/goodsCenter6/chooseProducts").navigation();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ChooseProductsActivity activity = Robolectric.buildActivity(ChooseProductsActivity.class, started).setup().get();

        RecyclerView goods = activity.findViewById(R.id.rvGoods);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) goods.getAdapter();
        // Without this wait indexOf could still return -1, and getChildAt(-1) would give no view
        // to click.
        waitFor(() -> indexOf(rows, "Pu-erh") >= 0);
        // Layout creates the row views. The adapter index doubles as the child index while every
        // row fits on screen.
        layOut(activity.getWindow().getDecorView());
        goods.getChildAt(indexOf(rows, "Pu-erh")).performClick();
        activity.findViewById(R.id.btSave).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(223, shadowOf(activity).getResultCode());
        // A single element with id p-77 shows that exactly the tapped row came back under that
        // extra.
        List<ProductInfo> chosen = (List<ProductInfo>) shadowOf(activity).getResultIntent().getSerializableExtra("KEY_CHOOSE_PRODUCT");
        assertEquals(1, chosen.size());
        assertEquals("p-77", chosen.get(0).getProductId());
    }
}
