/*
 * Seeds two advanced options on the backend, then drives SettingDecimalActivity and
 * ClearZeroSetActivity and reads back what the backend stored. After every tap the test waits for
 * the modify_success toast before querying, because saves complete on other threads. The saved
 * helper reads one option type at a time through a query parameter. The rounding test proves
 * persistence by opening a second, fresh instance of the screen.
 */
package com.braranor.umebiz.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;

import com.braranor.ordercenter.ui.activity.ClearZeroSetActivity;
import com.braranor.standin.StandInSupport;
import com.braranor.umebiz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * System settings, decimals: the screen shows the shop's saved choices (whole-number prices, the
 * total rounded), and a choice the user makes is saved on the backend; choosing one decimal place
 * offers how totals are treated. The rounding way chosen on the rounding screen is the one it shows
 * when opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class DecimalSettingsTest {

    /**
     * Relative path joined to cateringBase() both to post options and to read them.
     */
    private static final String OPTION = "qrcode/meal/advanced/option";

    @Before
    public void setUp() throws Exception {
        int port = StandInSupport.pointAppAtStandIn();
        // Seeds whole-number prices ("0") and the rounding method, which the first test expects to
        // see as rb_single_price_int and rb_total_price_int checked.
        StandInSupport.post(StandInSupport.cateringBase() + OPTION, "{\"optionType\":\"is_price_retain_decimal\",\"optionValue\":\"0\"}");
        StandInSupport.post(StandInSupport.cateringBase() + OPTION, "{\"optionType\":\"decimal_process_method\",\"optionValue\":\"rounding\"}");
    }

    private static String saved(String type) throws Exception {
        // For example, saved("decimal_process_method") asks for OPTION +
        // "?optionType=decimal_process_method".
        return StandInSupport.get(StandInSupport.cateringBase() + OPTION + "?optionType=" + type);
    }

    @Test
    public void chosenDecimalsAreSaved() throws Exception {
        SettingDecimalActivity screen = Robolectric.buildActivity(SettingDecimalActivity.class).setup().get();
        RadioButton whole = screen.findViewById(R.id.rb_single_price_int);
        RadioButton rounded = screen.findViewById(R.id.rb_total_price_int);
        StandInSupport.waitFor(() -> whole.isChecked() && rounded.isChecked());
        assertTrue("the saved choices are shown", whole.isChecked() && rounded.isChecked());
        // While prices are whole numbers, the total-handling group rg_total is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.rg_total).getVisibility());

        // Choosing one decimal place must save "1" for is_price_retain_decimal and show rg_total.
        screen.findViewById(R.id.rb_single_price_one).performClick();
        String done = screen.getString(R.string.modify_success);
        StandInSupport.waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(saved("is_price_retain_decimal"), saved("is_price_retain_decimal").contains("\"optionValue\":\"1\""));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rg_total).getVisibility());

        // Cleared because the next save shows the same success text, and the wait below would
        // otherwise pass on the old toast.
        ShadowToast.reset();
        screen.findViewById(R.id.rb_total_price_one).performClick();
        StandInSupport.waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        // The rb_total_price_one choice is stored as "giveup" for decimal_process_method.
        assertTrue(saved("decimal_process_method"), saved("decimal_process_method").contains("\"optionValue\":\"giveup\""));
    }

    @Test
    public void chosenRoundingIsShownAgain() throws Exception {
        // Seeds the common config with the switch on and the round way, so rbSiSheWuRu should
        // start checked.
        StandInSupport.post("v1/ume/pos/app/commonConfig", "{\"changeSwitch\":\"on\",\"changeWay\":\"round\"}");
        ClearZeroSetActivity screen = Robolectric.buildActivity(ClearZeroSetActivity.class).setup().get();
        RadioButton round = screen.findViewById(R.id.rbSiSheWuRu);
        StandInSupport.waitFor(round::isChecked);
        screen.findViewById(R.id.rbClearJiao).performClick();
        String done = screen.getString(R.string.modify_success);
        StandInSupport.waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));

        // A newly built screen gets its checked button only from what it loads, so rbClearJiao
        // being checked shows the change was saved.
        RadioButton angle = Robolectric.buildActivity(ClearZeroSetActivity.class).setup().get().findViewById(R.id.rbClearJiao);
        StandInSupport.waitFor(angle::isChecked);
        assertTrue("the saved rounding way is shown", angle.isChecked());
    }
}
