/*
 * Checks that tapping a goods row on PosProductsFragment puts that item in the cart. The test
 * seeds one category and one goods item through post, hosts the fragment in a bare
 * FragmentActivity, and waits until the adapter of rvProducts holds the seeded item. It then lays
 * out the window so the row exists as a child view, clicks it, and reads both the cart list and
 * the cart count label.
 */
package com.braranor.goodscenter.ui.fragment;

import static com.braranor.standin.StandInSupport.layOut;
import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.post;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.data.protocol.ProductInfo;
import com.braranor.goodscenter.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Retail selling (PosProductsFragment, the goods tab of the retail main screen): a tapped goods item goes into the cart. */
@RunWith(RobolectricTestRunner.class)
public class PosProductsFragmentTest {

    /**
     * Returns the adapter position of the first row whose ProductInfo name equals name, or -1 when
     * none does; every data item is cast to ProductInfo, so a list of any other type fails with
     * ClassCastException.
     */
    private static int indexOf(BaseQuickAdapter<?, ?> rows, String name) {
        for (int i = 0; i < rows.getData().size(); i++) {
            if (name.equals(((ProductInfo) rows.getData().get(i)).getProductName())) return i;
        }
        return -1;
    }

    @Test
    public void tappedGoodsGoIntoTheCart() throws Exception {
        pointAppAtStandIn();
        post("v1/ume/pos/app/category", "{\"categoryId\":7,\"name\":\"Drinks\"}");
        post("v1/ume/pos/app/store/goods", "{\"productName\":\"Green tea\",\"storePrice\":35,\"skuId\":\"s1\",\"goodsStatus\":\"on\"}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PosProductsFragment fragment = new PosProductsFragment();
        // commitNow attaches the fragment synchronously, so requireView below already has a view
        // to search.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView products = fragment.requireView().findViewById(R.id.rvProducts);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) products.getAdapter();
        waitFor(() -> indexOf(rows, "Green tea") >= 0);
        // Rows become child views only once laid out; without this, getChildAt below finds no
        // child for the index.
        layOut(host.getWindow().getDecorView());

        // The adapter position is used as a child index, which holds only while the list shows its
        // first row at the top with nothing above it.
        products.getChildAt(indexOf(rows, "Green tea")).performClick();
        RecyclerView cart = fragment.requireView().findViewById(R.id.rvPOSCartProducts);
        // One cart line together with a count label of "1" shows that the tap reached both the
        // cart list and the summary.
        assertEquals(1, ((BaseQuickAdapter<?, ?>) cart.getAdapter()).getData().size());
        assertEquals("1", ((TextView) fragment.requireView().findViewById(R.id.tvPOSCartNum)).getText().toString());
    }
}
