package com.braranor.stockcenter.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.standin.StandInSupport;
import com.braranor.stockcenter.R;
import com.braranor.stockcenter.data.protocol.ProductStockDetailInfo;
import com.braranor.stockcenter.ui.adapters.StockQueryAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Stock query (StockQueryActivity, StockDetailActivity) against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class StockQueryActivityTest {

    @Test
    public void listsStockAndShowsTheChosenProductsDetail() throws Exception {
        String tag = Long.toString(System.nanoTime(), 36);
        // Must come first: it resets settings and the client, and returns the port the posts below
        // need.
        int port = StandInSupport.pointAppAtStandIn();
        // the stock records as the backend holds them for this shop
        post(port, "{\"productId\":\"A" + tag + "\",\"productName\":\"Tea " + tag + "\",\"productCode\":\"690" + tag
                + "\",\"stockNum\":\"7\",\"unitName\":\"box\",\"attrName\":\"Green\",\"name\":\"Drinks\"}");
        // The rice record's 12 and "bag" are what the detail is checked against below.
        post(port, "{\"productId\":\"B" + tag + "\",\"productName\":\"Rice " + tag + "\",\"productCode\":\"691" + tag
                + "\",\"stockNum\":\"12\",\"unitName\":\"bag\",\"attrName\":\"5kg\",\"name\":\"Grain\"}");

        // setup() runs create, start and resume, which start the screen's loading.
        StockQueryActivity activity = Robolectric.buildActivity(StockQueryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvGoods);
        StockQueryAdapter adapter = (StockQueryAdapter) list.getAdapter();
        TextView name = activity.findViewById(R.id.tvGoodName);
        // At least two rows, not exactly two, because earlier tests may have stored records too;
        // the name field must also have been filled before the click.
        StandInSupport.waitFor(() -> adapter.getData().size() >= 2 && name.getText().length() > 0);
        int rice = -1;
        // Rows are found by productId, since the list's order isn't fixed.
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (("B" + tag).equals(adapter.getData().get(i).getProductId())) rice = i;
        }
        assertTrue("the stored record is listed", rice >= 0);
        // The type count shows the number of listed rows as plain text.
        assertEquals(String.valueOf(adapter.getData().size()),
                ((TextView) activity.findViewById(R.id.tvProductTypeCount)).getText().toString());

        // open the rice row: its detail is fetched and shown
        StandInSupport.layOut(activity.getWindow().getDecorView());
        // The first layout creates rows; scrolling and laying out again puts the rice row on
        // screen, because findViewHolderForAdapterPosition returns null for rows not laid out.
        list.scrollToPosition(rice);
        StandInSupport.layOut(activity.getWindow().getDecorView());
        list.findViewHolderForAdapterPosition(rice).itemView.performClick();
        StandInSupport.waitFor(() -> name.getText().toString().equals("Rice " + tag));
        assertEquals("Rice " + tag, name.getText().toString());
        // Count and unit are joined without a space: "12" and "bag" give "12bag".
        assertEquals("12bag", ((TextView) activity.findViewById(R.id.tvTotalStock)).getText().toString());
        // The code field is the barcode label string followed by the product code.
        assertEquals(activity.getString(R.string.barcode_str2) + "691" + tag,
                ((TextView) activity.findViewById(R.id.tvGoodCode)).getText().toString());
        assertEquals(activity.getString(R.string.catory_m) + "Grain",
                ((TextView) activity.findViewById(R.id.tvGoodCategory)).getText().toString());
    }

    @Test
    public void detailScreenShowsTheHandedProductWithoutUnit() {
        // Built directly and handed in the Intent, so no backend is involved.
        ProductStockDetailInfo info = new ProductStockDetailInfo();
        info.setProductName("Salt");
        info.setProductCode("6901");
        info.setStockNum("12");
        // no unit: the count stands alone
        Intent intent = new Intent().putExtra("KEY_PRODUCT", info);
        // The activity reads the product from the KEY_PRODUCT extra.
        StockDetailActivity activity = Robolectric.buildActivity(StockDetailActivity.class, intent).setup().get();
        assertEquals("Salt", ((TextView) activity.findViewById(R.id.tvGoodName)).getText().toString());
        assertEquals("12", ((TextView) activity.findViewById(R.id.tvTotalStock)).getText().toString());
    }

    private static void post(int port, String json) throws Exception {
        Request request = new Request.Builder().url("https://shop.example:" + port + "/v1/ume/pos/app/stock")
                .post(RequestBody.create(MediaType.get("application/json"), json)).build();
        try (Response r = new OkHttpClient().newCall(request).execute()) {
            assertTrue(r.isSuccessful());
        }
    }
}
