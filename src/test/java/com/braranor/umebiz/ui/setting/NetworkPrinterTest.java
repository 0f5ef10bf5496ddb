/*
 * Drives the catering printer screens under Robolectric against the backend that StandInSupport
 * points the app at. Backend records are seeded with StandInSupport.post, and what the screens
 * saved is read back with StandInSupport.get. Each test opens an activity, fills its fields,
 * clicks save and waits for the screen to finish, then checks the toast and the stored JSON. The
 * choose and saveRoute helpers both click a row in the most recent picker dialog, so a click that
 * opens a picker must come just before them. setUp runs before each test and stores a token in
 * SharedPrefs.
 */
package com.braranor.umebiz.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.data.protocol.CateringFoodCategoryInfo;
import com.braranor.baselibrary.data.protocol.CateringGoodInfo;
import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.standin.StandInSupport;
import com.braranor.umebiz.R;
import com.braranor.umebiz.ui.adapter.FoodTypeInPrinterNewAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Catering printers: a network printer is added from the printer list by the address the user
 * enters (type and model picked from the backend's printer types) and listed; one saved without an
 * address is refused on the spot; the kitchen station is routed to a printer.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkPrinterTest {

    @Before
    public void setUp() throws Exception {
        // Runs before any activity is built, so the screens' requests reach the backend that the
        // tests seed and read.
        int port = StandInSupport.pointAppAtStandIn();
        // A login token is stored under SP_TOKEN before any screen is opened.
        SharedPrefs.INSTANCE.putString("SP_TOKEN", "token-printer");
    }

    /**
     * Builds the add-printer screen directly, through setup (create, start, resume), with a title
     * extra, without going through the list screen.
     */
    private static EditPrinterIPActivity openAddPrinter() {
        Intent add = new Intent(RuntimeEnvironment.getApplication(), EditPrinterIPActivity.class).putExtra("title", "New printer");
        return Robolectric.buildActivity(EditPrinterIPActivity.class, add).setup().get();
    }

    /** Picks the row of the latest picker dialog that shows the text. */
    static void choose(String text) {
        // Only the most recently shown dialog is searched, so the click that opens the picker must
        // come right before this call.
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView rows = picker.findViewById(R.id.recycler);
        // Lays out the list so its rows exist as child views; otherwise getChildCount can be zero
        // and every lookup falls through to the AssertionError.
        StandInSupport.layOut(rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // contentEquals compares against the label's CharSequence, so a styled label still
            // matches the plain string.
            if (text.contentEquals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_text)).getText())) {
                // Clicks the first matching row and stops, so a label that appears twice only ever
                // picks its first row.
                rows.getChildAt(i).performClick();
                return;
            }
        }
        // Reached when no laid-out row shows the text, for example when the backend returned no
        // rows for the picker.
        throw new AssertionError("no row " + text);
    }

    @Test
    public void printerAddedByAddressIsListed() throws Exception {
        // Seeds one printer type with one model, so the type and model pickers each offer exactly
        // the rows chosen below.
        StandInSupport.post(StandInSupport.cateringBase() + "qrcode/meal/printdevice/info", "{\"printType\":1,"
                + "\"printTypeName\":\"Receipt printer\",\"deviceModelList\":[{\"printDeviceModel\":\"TM80\",\"printDeviceModelName\":\"TM 80mm\"}]}");
        ActivityController<PrinterIPListActivity> listing = Robolectric.buildActivity(PrinterIPListActivity.class).setup();
        // btn_to only queues an intent; the test takes it from the application's started-activity
        // queue and builds the add screen itself.
        listing.get().findViewById(R.id.btn_to).performClick();
        Intent add = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the add button opens the printer screen", add);
        EditPrinterIPActivity screen = Robolectric.buildActivity(EditPrinterIPActivity.class, add).setup().get();
        // Lets the printer-type request finish so the pickers have rows before they are opened.
        StandInSupport.settle();

        ((EditText) screen.findViewById(R.id.edit_printer_name)).setText("Bar printer");
        ((EditText) screen.findViewById(R.id.edit_printer_ip)).setText("127.0.0.15");
        // The type is picked before the model; the row "TM 80mm" exists only in the seeded type's
        // deviceModelList.
        screen.findViewById(R.id.ci_printer_type_choose).performClick();
        choose("Receipt printer");
        screen.findViewById(R.id.ci_printer_code_name_choose).performClick();
        choose("TM 80mm");
        screen.findViewById(R.id.btn_save).performClick();
        // Saving completes asynchronously, so the test polls until the screen finishes before it
        // reads the toast.
        StandInSupport.waitFor(screen::isFinishing);
        assertEquals(screen.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());

        // Reads the saved list back; connectType "ip" is checked even though the user never typed
        // it.
        String stored = StandInSupport.get(StandInSupport.cateringBase() + "qrcode/meal/printdevice/list");
        assertTrue(stored, stored.contains("\"deviceIp\":\"127.0.0.15\"") && stored.contains("\"printDeviceModel\":\"TM80\"")
                && stored.contains("\"connectType\":\"ip\""));
        // Counts saved printers by occurrences of the deviceName key; a list holding two printers
        // splits into three pieces, so 3 − 1 = 2.
        int printerCount = stored.split("\"deviceName\"").length - 1;
        // Pausing and resuming the list screen is how the test gets it to show the newly saved
        // printer.
        listing.pause().resume();
        RecyclerView printers = listing.get().findViewById(R.id.recycler_view);
        // The row count must equal the backend count exactly, so the printer type seeded by the
        // info call may not appear as a row.
        StandInSupport.waitFor(() -> printers.getAdapter().getItemCount() == printerCount);
        assertEquals("the new printer is listed, and printer types are not", printerCount, printers.getAdapter().getItemCount());
    }

    @Test
    public void kitchenStationIsRoutedToAPrinter() throws Exception {
        String catering = StandInSupport.cateringBase();
        // Seeds a printer, a product and a cashier route (deviceType 1) before the station screen
        // loads its rows.
        StandInSupport.post(catering + "qrcode/meal/printdevice", "{\"deviceName\":\"Wok printer\",\"deviceIp\":\"127.0.0.16\","
                + "\"printType\":\"1\",\"connectType\":\"ip\",\"printDeviceModel\":\"TM80\"}");
        StandInSupport.post(catering + "qrcode/meal/product", "{\"productName\":\"Fried rice\",\"productPrice\":\"90\"}");
        StandInSupport.post(catering + "qrcode/meal/printmanager", "{\"deviceType\":1,\"printBillsName\":\"Front desk\"}");
        PrinterLocationSettingActivity stations = Robolectric.buildActivity(PrinterLocationSettingActivity.class).setup().get();
        RecyclerView rows = stations.findViewById(R.id.recycler_view);
        // At least two station rows must load; row 1 is the one expected to open the kitchen
        // station.
        StandInSupport.waitFor(() -> rows.getAdapter().getItemCount() >= 2);
        StandInSupport.layOut(rows);
        // view_content belongs to the R class of com.braranor.provide, so it is named with its
        // full package.
        rows.getChildAt(1).findViewById(com.braranor.provide.R.id.view_content).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the kitchen station opens", open);
        assertEquals(KitchenMainPrinterActivity.class.getName(), open.getComponent().getClassName());

        KitchenMainPrinterActivity kitchen = Robolectric.buildActivity(KitchenMainPrinterActivity.class, open).setup().get();
        // Routes the kitchen station to the seeded printer and names it "Kitchen".
        saveRoute(kitchen, "Wok printer", "Kitchen");
        assertEquals(kitchen.getString(R.string.add_success), ShadowToast.getTextOfLatestToast());

        String routes = StandInSupport.get(catering + "qrcode/meal/printmanager");
        String printers = StandInSupport.get(catering + "qrcode/meal/printdevice/list");
        // Extracts the printer's deviceId from the list JSON: (?s) lets .* cross lines, [^}]*
        // keeps the match inside the same object, and \w+ captures the id, so {"deviceName":"Wok
        // printer",…,"deviceId":"d7"} yields d7. With no match replaceAll returns the whole text
        // and the check below fails.
        String deviceId = printers.replaceAll("(?s).*\"deviceName\":\"Wok printer\"[^}]*\"deviceId\":\"(\\w+)\".*", "$1");
        // The kitchen route must carry deviceType 2 plus the printer's name and id, which is what
        // ties the station to that printer.
        assertTrue(routes, routes.contains("\"deviceType\":2") && routes.contains("\"printBillsName\":\"Kitchen\"")
                && routes.contains("\"deviceName\":\"Wok printer\"") && routes.contains("\"deviceId\":\"" + deviceId + "\""));
        // Saving the kitchen route must leave the seeded Front desk route in place.
        assertTrue("the cashier station keeps its route", routes.contains("\"printBillsName\":\"Front desk\""));
    }

    @Test
    public void stationWithoutSavedRouteIsSaved() throws Exception {
        String catering = StandInSupport.cateringBase();
        StandInSupport.post(catering + "qrcode/meal/printdevice", "{\"deviceName\":\"Grill printer\",\"deviceIp\":\"127.0.0.17\","
                + "\"printType\":\"1\",\"connectType\":\"ip\",\"printDeviceModel\":\"TM80\"}");
        StandInSupport.post(catering + "qrcode/meal/product", "{\"productName\":\"Skewers\",\"productPrice\":\"60\"}");
        // The station gets a title and a key_data extra, and no route for it is seeded beforehand,
        // so the save has to create one.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), KitchenPrinter1Activity.class)
                .putExtra("title", "Grill").putExtra("key_data", 7);
        saveRoute(Robolectric.buildActivity(KitchenPrinter1Activity.class, open).setup().get(), "Grill printer", "Grill");
        assertTrue(StandInSupport.get(catering + "qrcode/meal/printmanager").contains("\"printBillsName\":\"Grill\""));
    }

    @Test
    public void selectedCategoryTakesItsOwnProductsWhenTheListChanges() throws Exception {
        // Built without extras; settle lets the screen's first requests finish before the adapter
        // data is replaced.
        KitchenPrinter1Activity station = Robolectric.buildActivity(KitchenPrinter1Activity.class).setup().get();
        StandInSupport.settle();
        RecyclerView rows = station.findViewById(R.id.recycler_view);
        FoodTypeInPrinterNewAdapter categories = (FoodTypeInPrinterNewAdapter) rows.getAdapter();
        CateringFoodCategoryInfo drinks = new CateringFoodCategoryInfo("Drinks", new ArrayList<>(Arrays.asList(new CateringGoodInfo())));
        // The first data set binds an unselected Drinks category to row 0.
        categories.setNewData(new ArrayList<>(Arrays.asList(drinks)));
        StandInSupport.layOut(rows);
        CateringFoodCategoryInfo grill = new CateringFoodCategoryInfo("Grill", new ArrayList<>(Arrays.asList(new CateringGoodInfo())));
        grill.selected = true;
        // A selected Grill category replaces it in the same row position; the row must select
        // Grill's own products and not those of the category it showed before.
        categories.setNewData(new ArrayList<>(Arrays.asList(grill)));
        StandInSupport.layOut(rows);
        assertTrue("the selected category's products are selected", grill.productList.get(0).isSelected);
        assertFalse("the category that held the row before is left alone", drinks.productList.get(0).isSelected);
    }

    /** Picks the printer on the station screen, names the station and saves it. */
    private static void saveRoute(Activity station, String printer, String name) throws Exception {
        // Lets the printer list load so the picker opened below has rows.
        StandInSupport.settle();
        station.findViewById(R.id.ci_ip_choose).performClick();
        choose(printer);
        ((EditText) station.findViewById(R.id.edit_cash_ip)).setText(name);
        // tvRightPad saves; waiting for the screen to finish ensures the caller's toast check sees
        // the save's result.
        station.findViewById(R.id.tvRightPad).performClick();
        StandInSupport.waitFor(station::isFinishing);
    }

    @Test
    public void networkPrinterWithoutAddressIsRefused() {
        EditPrinterIPActivity screen = openAddPrinter();
        ((EditText) screen.findViewById(R.id.edit_printer_name)).setText("Bar");
        // Network connection is chosen while the address field is still empty.
        screen.findViewById(R.id.rbSocket).performClick();
        screen.findViewById(R.id.btn_save).performClick();
        // The refusal happens on the click itself, so the toast is read without waiting.
        assertEquals(screen.getString(R.string.please_enter_printer_ip), ShadowToast.getTextOfLatestToast());
        assertFalse("the screen stays open", screen.isFinishing());
    }
}
