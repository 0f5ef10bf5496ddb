/*
 * Drives PosProductsFragment inside a bare FragmentActivity under Robolectric, after
 * pointAppAtStandIn and records seeded with post, and then acts on its views. One test waits for a
 * seeded goods row to load, taps it, and checks both the cart list and the cart count label. The
 * other resumes a parked sale by posting a HungOrderBean on the default EventBus, opens the cart
 * line's popup, picks another spec option, and checks that the line's own ProductInfo takes the
 * SKU seeded for that option. Each test seeds its records before the fragment is added.
 */
package com.braranor.goodscenter.ui.fragment;

import static com.braranor.standin.StandInSupport.layOut;
import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.post;
import static com.braranor.standin.StandInSupport.settle;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.data.beans.HungOrderBean;
import com.braranor.baselibrary.data.protocol.ProductInfo;
import com.braranor.goodscenter.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Retail selling (PosProductsFragment, the goods tab of the retail main screen): a tapped goods item goes into the cart; a cart line's spec is changed. */
@RunWith(RobolectricTestRunner.class)
public class PosProductsFragmentTest {

    /**
     * Scans the adapter's data in order and returns the position of the first row whose product
     * name equals name, casting each item to ProductInfo. It returns -1 when nothing matches,
     * including while the list is still empty, and the first test's wait polls on that.
     */
    private static int indexOf(BaseQuickAdapter<?, ?> rows, String name) {
        for (int i = 0; i < rows.getData().size(); i++) {
            // Calling equals on name rather than on the row's name keeps a row with a null product
            // name from throwing.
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
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView products = fragment.requireView().findViewById(R.id.rvProducts);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) products.getAdapter();
        // The goods list fills asynchronously, so the test polls until the seeded row is in the
        // adapter before touching any row view.
        waitFor(() -> indexOf(rows, "Green tea") >= 0);
        // Adapter data alone creates no child views; laying out the decor view makes the
        // RecyclerView bind rows so that getChildAt can reach them.
        layOut(host.getWindow().getDecorView());

        // The data index doubles as the child index because the freshly laid out list has not
        // scrolled, so child 0 is position 0.
        products.getChildAt(indexOf(rows, "Green tea")).performClick();
        RecyclerView cart = fragment.requireView().findViewById(R.id.rvPOSCartProducts);
        assertEquals(1, ((BaseQuickAdapter<?, ?>) cart.getAdapter()).getData().size());
        assertEquals("1", ((TextView) fragment.requireView().findViewById(R.id.tvPOSCartNum)).getText().toString());
    }

    @Test
    public void aResumedCartLineTakesTheSkuOfTheSpecPickedForIt() throws Exception {
        pointAppAtStandIn();
        // the spec list of product 501 and, under the ids of its "Large" option, that product's SKU
        post("v1/ume/pos/app/specAttr", "{\"productId\":501,\"specName\":\"Size\",\"specAttrVoList\":[{\"attrId\":\"11\",\"attrName\":\"Small\"},"
                + "{\"attrId\":\"12\",\"attrName\":\"Large\"}],\"attrIdStr\":\"12\",\"skuId\":\"tea-large\",\"skuName\":\"Tea large\",\"storePrice\":40}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PosProductsFragment fragment = new PosProductsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // a parked sale resumed: no goods with specs was added through the add dialog
        ProductInfo tea = new ProductInfo();
        // The line carries a spec: spec flag 1, specsIds holding the Small option's id 11 in
        // comma-terminated form, and SKU tea-small, which the spec change must replace.
        tea.setProductId("501");
        tea.setGoodsId("g501");
        tea.setSkuId("tea-small");
        tea.setSpecsIds("11,");
        tea.setSpecFlag(1);
        tea.setSelectNum(1);
        HungOrderBean parked = new HungOrderBean();
        parked.setGoodList(Collections.singletonList(tea));
        // The fragment was committed with commitNow before this post, so it is already in place
        // when the parked sale arrives on the default EventBus.
        EventBus.getDefault().post(parked);
        RecyclerView cart = fragment.requireView().findViewById(R.id.rvPOSCartProducts);
        // Lays out the cart list so the resumed line has a child view to tap.
        layOut(cart);
        cart.getChildAt(0).performClick();

        // The cart line opens a PopupWindow rather than a dialog, so it is reached through the
        // application shadow's latest popup.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ViewGroup specs = popup.findViewById(R.id.ssvSpecs);
        // tvEditProperty is tapped, the spec list is awaited, and it is tapped once more; the
        // assertion below expects two children, the count a single listing of the one seeded spec
        // gives, not a repeat of them.
        popup.findViewById(R.id.tvEditProperty).performClick();
        waitFor(() -> specs.getChildCount() > 0);
        popup.findViewById(R.id.tvEditProperty).performClick();
        // settle lets the second request run to completion before counting, so any repeated
        // listing would already be present.
        settle();
        assertEquals("asked twice, the spec is listed once", 2, specs.getChildCount());

        ((ViewGroup) specs.getChildAt(1)).getChildAt(1).performClick();
        // The tap above takes the spec's second child as its option row and picks its second
        // option, Large (attr id 12). The name switching to the seeded skuName shows that the SKU
        // lookup for that option has come back.
        TextView name = popup.findViewById(R.id.tvFoodName);
        waitFor(() -> "Tea large".equals(name.getText().toString()));
        // Confirm writes the chosen SKU into the very ProductInfo object the test posted, so the
        // check reads it straight from tea.
        popup.findViewById(R.id.btPropertyConfirm).performClick();
        assertEquals("tea-large", tea.getSkuId());
    }
}
