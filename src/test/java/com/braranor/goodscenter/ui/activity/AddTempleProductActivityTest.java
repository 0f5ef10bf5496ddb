/*
 * Fills the add-goods screen and presses save, then checks the outcome two ways. With a name, the
 * screen finishes with result code 219 and the backend's goods list holds the item with product
 * type temp. Without a name, a toast asks for one and the screen stays open.
 */
package com.braranor.goodscenter.ui.activity;

import static com.braranor.standin.StandInSupport.get;
import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.braranor.baselibrary.widgets.CommonMsgView;
import com.braranor.goodscenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Retail goods (AddTempleProductActivity, /goodsCenter4/addTempProduct): a new goods item is stored by the backend. */
@RunWith(RobolectricTestRunner.class)
public class AddTempleProductActivityTest {

    private static String goods() {
        // get throws a checked exception; it is rethrown unchecked so the helper can be called
        // inline.
        try {
            return get("v1/ume/pos/app/store/goods/query/list");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void newGoodsAreStored() throws Exception {
        pointAppAtStandIn();
        AddTempleProductActivity activity = Robolectric.buildActivity(AddTempleProductActivity.class).setup().get();
        ((CommonMsgView) activity.findViewById(R.id.cmvGoodNameTemp)).setRightEtValue("Green tea");
        ((CommonMsgView) activity.findViewById(R.id.cmvStorePriceTemp)).setRightEtValue("35");
        ((CommonMsgView) activity.findViewById(R.id.cmvGoodStock)).setRightEtValue("12");
        activity.findViewById(R.id.btSaveProduct).performClick();

        // Saving goes through the backend, so the test waits for the screen to finish.
        waitFor(activity::isFinishing);
        assertEquals(219, shadowOf(activity).getResultCode());
        String stored = goods();
        // The item is stored with product type temp even though the form never set a type.
        assertTrue(stored, stored.contains("\"productName\":\"Green tea\"") && stored.contains("\"productType\":\"temp\""));
    }

    @Test
    public void goodsWithoutNameAreRefused() throws Exception {
        pointAppAtStandIn();
        AddTempleProductActivity activity = Robolectric.buildActivity(AddTempleProductActivity.class).setup().get();
        ((CommonMsgView) activity.findViewById(R.id.cmvStorePriceTemp)).setRightEtValue("35");
        // No name is filled, so the request is refused before anything is stored.
        activity.findViewById(R.id.btSaveProduct).performClick();
        assertEquals(activity.getString(R.string.input_good_name), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
