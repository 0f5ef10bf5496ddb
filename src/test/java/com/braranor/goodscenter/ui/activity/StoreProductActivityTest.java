/*
 * Edits and then deletes one seeded goods item on the goods manager, and checks that a save
 * without edits keeps its logo and deduction percentage. openOn builds a fresh screen each time
 * and waits for the first tab's goods. It then types the name into the search field and waits
 * until the edit panel's name field shows it, the sign that the first hit was loaded. Results are
 * read from the goods list endpoint by keyword.
 */
package com.braranor.goodscenter.ui.activity;

import static com.braranor.standin.StandInSupport.get;
import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.post;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.braranor.baselibrary.widgets.CommonMsgView;
import com.braranor.goodscenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Retail goods (StoreProductActivity, from the left menu): a listed goods item is edited, then deleted, in the backend. */
@RunWith(RobolectricTestRunner.class)
public class StoreProductActivityTest {

    private static final String GOODS = "v1/ume/pos/app/store/goods";

    /**
     * Searches by the keyword Oolong, so it sees only the first test's item; wrapped so that
     * waitFor lambdas can call it.
     */
    private static String goods() {
        try {
            return get("v1/ume/pos/app/store/goodsList?keyWord=Oolong");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The manager screen, searching for the goods item: the first hit fills the edit panel. */
    private static StoreProductActivity openOn(String name) throws Exception {
        StoreProductActivity activity = Robolectric.buildActivity(StoreProductActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.rvGoodList);
        waitFor(() -> list.getAdapter().getItemCount() > 0); // the first tab's goods, before the search
        ((EditText) activity.findViewById(R.id.etSearch)).setText(name);
        CommonMsgView shown = activity.findViewById(R.id.cmvGoodName);
        // The panel fills asynchronously after the search, so the wait is on the shown name rather
        // than on the list.
        waitFor(() -> name.equals(shown.getRightEdTextValue()));
        assertEquals(name, shown.getRightEdTextValue());
        return activity;
    }

    @Test
    public void listedGoodsAreEditedThenDeleted() throws Exception {
        pointAppAtStandIn();
        post("v1/ume/pos/app/category", "{\"categoryId\":7,\"name\":\"Drinks\"}");
        // Seeded after its category so that the item can point at categoryId 7; storePrice goes in
        // as the number 40.
        post(GOODS, "{\"productName\":\"Oolong tea\",\"productType\":\"normal\",\"categoryId\":7,\"categoryName\":\"Drinks\","
                + "\"name\":\"Tea\",\"costPrice\":\"20\",\"storePrice\":40,\"storeMemberPrice\":38,\"storeStockNum\":9,\"rateType\":\"TX\","
                + "\"exchangeFlag\":0,\"goodsStatus\":\"on\"}");

        StoreProductActivity editing = openOn("Oolong tea");
        ((CommonMsgView) editing.findViewById(R.id.cmvStorePrice)).setRightEtValue("48");
        editing.findViewById(R.id.btSaveProduct).performClick();
        waitFor(editing::isFinishing);
        // Saving is expected to close the screen; the latest toast is the failure message when it
        // does not.
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), editing.isFinishing());
        // The edited price comes back as the string 48, unlike the seeded number 40, so the quotes
        // belong in the match.
        assertTrue(goods(), goods().contains("\"storePrice\":\"48\""));

        // A second screen is opened because the first one finished after saving.
        StoreProductActivity deleting = openOn("Oolong tea");
        deleting.findViewById(R.id.tvGoodDel).performClick();
        // Deleting needs the confirm dialog's button, and the screen finishing afterwards is what
        // is waited on.
        ShadowDialog.getLatestDialog().findViewById(R.id.btConfirm).performClick();
        waitFor(deleting::isFinishing);
        assertTrue(deleting.isFinishing());
        // No hit for the name in the keyword search means the item is gone from the store.
        assertFalse(goods(), goods().contains("Oolong tea"));
    }

    @Test
    public void savingKeepsTheLogoAndTheDeductionPercentage() throws Exception {
        pointAppAtStandIn();
        post("v1/ume/pos/app/category", "{\"categoryId\":7,\"name\":\"Drinks\"}");
        post(GOODS, "{\"productName\":\"Pu-erh tea\",\"productType\":\"normal\",\"categoryId\":7,\"categoryName\":\"Drinks\","
                + "\"name\":\"Tea\",\"costPrice\":\"20\",\"storePrice\":40,\"storeMemberPrice\":38,\"storeStockNum\":9,\"rateType\":\"TX\",\"goodsLogo\":\"logo-77\","
                + "\"integralDeductionFlag\":1,\"integralDeductionValue\":0.25,\"goodsStatus\":\"on\"}");

        StoreProductActivity editing = openOn("Pu-erh tea");
        // Saved without touching any field, so any value lost here was dropped by the save itself.
        editing.findViewById(R.id.btSaveProduct).performClick();
        waitFor(editing::isFinishing);
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), editing.isFinishing());
        String stored = get("v1/ume/pos/app/store/goodsList?keyWord=Pu-erh");
        // The logo must come back unchanged, and the deduction value as the string 0.25, although
        // it was seeded as a number.
        assertTrue(stored, stored.contains("\"goodsLogo\":\"logo-77\"") && stored.contains("\"integralDeductionValue\":\"0.25\""));
    }
}
