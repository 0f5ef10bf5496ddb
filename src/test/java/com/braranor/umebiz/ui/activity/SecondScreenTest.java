/*
 * Checks that the main screens put a Presentation on a second display. setUp adds a second
 * Robolectric display, grants overlay drawing and stores a token and shop name; each test then
 * builds a main activity and looks for the presentation among the shown dialogs. The catering test
 * also posts a SecondScreenOrderInfo on the default EventBus and reads the goods, count and amount
 * back from the presentation. The retail test checks only the shop name.
 */
package com.braranor.umebiz.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.braranor.baselibrary.common.BaseApplication;
import com.braranor.baselibrary.data.beans.SecondScreenOrderInfo;
import com.braranor.baselibrary.data.protocol.CateringGoodInfo;
import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.standin.StandInSupport;
import com.braranor.umebiz.R;
import com.braranor.umebiz.ui.catering.activity.CateringMainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowSettings;

import java.util.Collections;

/**
 * The customer display: where the device has a second display (and the overlay permission), the
 * catering main screen shows the order being taken on it, and the retail main screen its shop.
 */
@RunWith(RobolectricTestRunner.class)
public class SecondScreenTest {

    /**
     * Runs before each test, so both start with the shop name that the presentations are expected
     * to show.
     */
    @Before
    public void setUp() throws Exception {
        StandInSupport.pointAppAtStandIn();
        SharedPrefs.INSTANCE.putString("SP_TOKEN", "token-second-screen");
        SharedPrefs.INSTANCE.putString("SP_BARNAME", "Harbour Bistro");
        // The qualifier string adds a display beside the default one, and a presentation placed
        // there has a display id above 0.
        ShadowDisplayManager.addDisplay("w800dp-h480dp");
        ShadowSettings.setCanDrawOverlays(true);
    }

    /**
     * Returns the first showing dialog of the given class, or null if none is showing.
     */
    private static <T extends Dialog> T shown(Class<T> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) return type.cast(d);
        }
        return null;
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void cateringMainShowsTheCartOnTheSecondDisplay() throws Exception {
        BaseApplication.context.setCateringMode(true);
        // Built in catering mode; settle lets the screen put up its presentation before the test
        // looks for it.
        Robolectric.buildActivity(CateringMainActivity.class).setup();
        StandInSupport.settle();
        SecondScreenPresentation screen = shown(SecondScreenPresentation.class);
        assertNotNull("no customer display", screen);
        // The default display has id 0, so a larger id shows the presentation went to the added
        // display.
        assertTrue("shown on the main display", screen.getDisplay().getDisplayId() > 0);
        assertEquals("Harbour Bistro", text(screen, R.id.tvSecondShopName));

        CateringGoodInfo dish = new CateringGoodInfo();
        dish.productName = "Beef noodles";
        dish.productQuantity = 2;
        dish.productPrice = 90.0;
        // One dish of 2 × 90.0 gives the count "2" and the amount "180.00" checked below; the
        // event reaches the presentation through EventBus.
        EventBus.getDefault().post(new SecondScreenOrderInfo(Collections.singletonList(dish), 0.0, 180.0, 2, 180.0));
        StandInSupport.settle();
        assertTrue(text(screen, R.id.tvSecondGoods).contains("Beef noodles"));
        assertEquals("2", text(screen, R.id.tvSecondCount));
        assertEquals("180.00", text(screen, R.id.tvSecondAmount));
    }

    @Test
    public void retailMainShowsTheShopOnTheSecondDisplay() throws Exception {
        // Retail mode needs a merchant with a bought package, unlike the catering test, which runs
        // on a fixed token alone.
        StandInSupport.packageBought(PosSaleTest.signInAsNewMerchant());
        BaseApplication.context.setCateringMode(false);
        Robolectric.buildActivity(POSMainActivity.class).setup();
        StandInSupport.settle();
        PosSecondScreenPresentation screen = shown(PosSecondScreenPresentation.class);
        assertNotNull("no customer display", screen);
        assertTrue(screen.getDisplay().getDisplayId() > 0);
        assertEquals("Harbour Bistro", text(screen, R.id.tvSecondShopName));
    }
}
