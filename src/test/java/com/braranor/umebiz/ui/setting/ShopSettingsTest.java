/*
 * Covers the shop settings kept on the backend by driving each screen's views directly. Each test
 * opens a screen with a 'title' extra, clicks its save or row controls, and then checks one of
 * these: the list another screen loads, the activity that gets started, the latest dialog, or the
 * record read straight back from the backend through StandInSupport. waitFor pumps the main looper
 * so that network callbacks posted to it run. listed binds every adapter position by hand. tapRow
 * and openDiscount reach the discount editor the way a user would, and storedDiscount returns the
 * saved record to compare.
 */
package com.braranor.umebiz.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.common.AppConfig;
import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.standin.StandInSupport;
import com.braranor.umebiz.R;
import com.braranor.umebiz.ui.adapter.ChooseDiscountAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Shop settings kept on the backend: a custom pay type (system settings) and a table zone
 * (operating settings), each added on its screen and then listed on the screen that manages them;
 * a zone opens its tables, bound QR codes are previewed, discounts (percent or amount) are added, edited and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopSettingsTest {

    @Before
    public void setUp() throws Exception {
        int port = StandInSupport.pointAppAtStandIn();
    }

    /**
     * Runs at most 200 rounds, about 20 s of looper time plus 6 s of real sleep, and returns
     * quietly on timeout so the caller's assertion reports the failure. Each round advances the
     * main looper 100 ms so posted and delayed work runs, then sleeps 30 ms of real time so
     * background threads can deliver.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    /**
     * setup() takes the screen through create, start and resume, so its views exist and its first
     * loads have been started when it returns.
     */
    private static <T extends Activity> T open(Class<T> screen, String title) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("title", title);
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    /** True when some row of the list shows the text in the given view. */
    private static boolean listed(RecyclerView list, int textId, String text) throws InterruptedException {
        // Waits only until an adapter is set and holds at least one row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Creating and binding a holder for each position, instead of reading laid-out
            // children, also checks rows that would be off screen. Each holder is discarded once
            // its text is read.
            RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(h, i);
            TextView v = h.itemView.findViewById(textId);
            // contentEquals compares the view's CharSequence character by character, so styled
            // text still matches. Rows without that view id are skipped.
            if (v != null && text.contentEquals(v.getText())) return true;
        }
        return false;
    }

    @Test
    public void customPayTypeIsAddedAndListed() throws Exception {
        AddPayTypeActivity add = open(AddPayTypeActivity.class, "Add pay type");
        ((EditText) add.findViewById(R.id.etPayTypeName)).setText("Voucher");
        ((Button) add.findViewById(R.id.btnSavePayType)).performClick();
        // The test treats the screen finishing as the sign that the save was answered, so the
        // toast and the list checked next reflect it.
        waitFor(add::isFinishing);
        assertEquals(add.getString(R.string.add_success), ShadowToast.getTextOfLatestToast());

        CustomizePayTypeListActivity list = open(CustomizePayTypeListActivity.class, "Pay types");
        // The list screen loads its rows from the backend, so the new type appears only if the
        // save was stored there.
        assertTrue(listed(list.findViewById(R.id.recycler_view), R.id.tv_printer_name, "Voucher"));
    }

    @Test
    public void zoneIsAddedAndListed() throws Exception {
        // The zone screen uses the same view ids for its name field and save button as the
        // pay-type screen.
        AddZoonDivisionActivity add = open(AddZoonDivisionActivity.class, "Add zone");
        ((EditText) add.findViewById(R.id.etPayTypeName)).setText("Terrace");
        ((Button) add.findViewById(R.id.btnSavePayType)).performClick();
        waitFor(add::isFinishing);

        ZoonDivisionManageActivity zones = open(ZoonDivisionManageActivity.class, "Zones");
        RecyclerView rows = zones.findViewById(R.id.rv_qrcode);
        assertTrue(listed(rows, R.id.tv_table, "Terrace"));

        // the zone's arrow opens its table management
        StandInSupport.layOut(rows);
        // The layOut call above is needed because findViewHolderForAdapterPosition returns null
        // for positions that are not laid out. Only the row whose name matches has its arrow
        // clicked.
        for (int n = 0; n < rows.getAdapter().getItemCount(); n++) {
            View row = rows.findViewHolderForAdapterPosition(n).itemView;
            if ("Terrace".contentEquals(((TextView) row.findViewById(R.id.tv_table)).getText())) row.findViewById(R.id.iv_to_next).performClick();
        }
        // Under Robolectric the click only records the intent it starts, so the intent is read
        // from the application shadow and the table screen is built from it.
        Intent tables = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TableManageActivity.class.getName(), tables.getComponent().getClassName());
        // Building the table screen from that exact intent checks that the extras the arrow passes
        // are enough for the screen to stay open.
        assertFalse(Robolectric.buildActivity(TableManageActivity.class, tables).setup().get().isFinishing());
    }

    @Test
    public void boundQrCodeIsPreviewed() throws Exception {
        // Seeds a code already bound to a table, which the preview is expected to show by its
        // number.
        StandInSupport.post(StandInSupport.cateringBase() + "qrcode/meal/code",
                "{\"codeNum\":\"Q-77\",\"codeStatus\":\"binded\",\"tableCode\":\"A7\",\"codeContent\":\"https://fnb-qrcode.example/A7\"}");
        QRCodeManageActivity codes = open(QRCodeManageActivity.class, "QR codes");
        RecyclerView list = codes.findViewById(R.id.rv_qrcode);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The display button is clicked before the add button, and the dialog shown last is then
        // taken as the preview.
        codes.findViewById(R.id.btn_to_add_qrcode_display).performClick();
        codes.findViewById(R.id.btn_to_add_qrcode).performClick();

        // The preview is read through the dialog list's laid-out children, so only codes that were
        // laid out are counted.
        ViewGroup images = ShadowDialog.getLatestDialog().findViewById(R.id.rv_qrcode_image);
        boolean shown = false;
        for (int n = 0; n < images.getChildCount(); n++) {
            TextView num = images.getChildAt(n).findViewById(R.id.tv_qrcode_id);
            // A preview label is the title_number string followed directly by the code number,
            // with nothing between them.
            shown |= num != null && (codes.getString(R.string.title_number) + "Q-77").contentEquals(num.getText());
        }
        assertTrue("the bound code is in the preview", shown);
    }

    /** Taps the given view of the discount list's row of that name. */
    private static void tapRow(DiscountManagerActivity manager, String row, int viewId) throws Exception {
        RecyclerView list = manager.findViewById(R.id.recycler_view);
        // Waits on the adapter's data objects, not on views, until a discount with exactly that
        // name exists.
        waitFor(() -> ((ChooseDiscountAdapter) list.getAdapter()).getData().stream().anyMatch(d -> row.equals(d.discountName)));
        StandInSupport.layOut(list);
        for (int n = 0; n < list.getAdapter().getItemCount(); n++) {
            View v = list.findViewHolderForAdapterPosition(n).itemView;
            // The match uses startsWith, so every row whose text begins with the name is tapped;
            // for example 'Staff' would also match a row 'Staff2'.
            if (((TextView) v.findViewById(R.id.tv_text)).getText().toString().startsWith(row)) v.findViewById(viewId).performClick();
        }
    }

    /** Opens the discount editor from the discount list, a row's (data) or its add button (null). */
    private static EditDiscountActivity openDiscount(DiscountManagerActivity manager, String row) throws Exception {
        // A null row uses the list's add button. Any other name taps that row's content view,
        // whose id comes from the com.braranor.provide resources, not from this app's R.
        if (row == null) manager.findViewById(R.id.btn_to).performClick();
        else tapRow(manager, row, com.braranor.provide.R.id.view_content);
        // Either path only records the started intent, so the editor is built from it and gets
        // exactly the extras the list passed.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(EditDiscountActivity.class, i).setup().get();
    }

    /**
     * Fetches the whole discount list on each call and returns the last entry with exactly that
     * name, or null when none matches; the assertNull checks below rely on that null.
     */
    private static JsonObject storedDiscount(String name) throws Exception {
        JsonObject found = null;
        // The response wraps the discounts in a 'data' array. An entry without 'discountName'
        // would throw here rather than be skipped.
        for (JsonElement d : JsonParser.parseString(StandInSupport.get(StandInSupport.cateringBase() + "qrcode/meal/discount"))
                .getAsJsonObject().getAsJsonArray("data")) {
            if (name.equals(d.getAsJsonObject().get("discountName").getAsString())) found = d.getAsJsonObject();
        }
        return found;
    }

    @Test
    public void percentAndAmountDiscountsAreAddedEditedAndDeleted() throws Exception {
        ActivityController<DiscountManagerActivity> manager = Robolectric.buildActivity(DiscountManagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DiscountManagerActivity.class).putExtra("title", "Discounts")).setup();
        // Two discounts are added through the add button: the first by percent, the second with
        // only its amount field filled.
        EditDiscountActivity staff = openDiscount(manager.get(), null);
        ((EditText) staff.findViewById(R.id.edit_discount_name)).setText("Staff");
        staff.findViewById(R.id.cb_discount_percent).performClick();
        // Choosing percent must leave the amount option unchecked.
        assertFalse("percent and amount exclude each other", ((RadioButton) staff.findViewById(R.id.cb_discount_price)).isChecked());
        ((EditText) staff.findViewById(R.id.edit_modify_percent)).setText("10");
        staff.findViewById(R.id.btn_save).performClick();
        waitFor(staff::isFinishing);
        EditDiscountActivity late = openDiscount(manager.get(), null);
        ((EditText) late.findViewById(R.id.edit_discount_name)).setText("Late");
        ((EditText) late.findViewById(R.id.edit_modify_del_price)).setText("5");
        late.findViewById(R.id.btn_save).performClick();
        waitFor(late::isFinishing);
        // The stored record must carry type 1 for the percent choice, and the percentage exactly
        // as typed.
        assertEquals(1, storedDiscount("Staff").get("discountType").getAsInt());
        assertEquals(10.0, storedDiscount("Staff").get("discountPercentage").getAsDouble(), 0);
        // The amount is stored with its sign flipped: 5 typed, -5 stored.
        assertEquals(-5.0, storedDiscount("Late").get("discountAmount").getAsDouble(), 0);

        // an edit from the list changes that discount and adds none
        manager.pause().resume();
        // Reached through the list row, so the editor opens on the stored discount. Saving under a
        // new name must replace the old record, not add a second one.
        EditDiscountActivity edit = openDiscount(manager.get(), "Staff");
        ((EditText) edit.findViewById(R.id.edit_discount_name)).setText("Staff2");
        edit.findViewById(R.id.btn_save).performClick();
        waitFor(edit::isFinishing);
        assertNull(storedDiscount("Staff"));
        assertEquals(10.0, storedDiscount("Staff2").get("discountPercentage").getAsDouble(), 0);

        // a row's delete removes that discount only (here the editor renamed the list's own row object: let the reload arrive)
        manager.pause().resume();
        StandInSupport.settle();
        tapRow(manager.get(), "Staff2", R.id.view_delete);
        // Deletion is recognised by the delete_success toast. The backend is then checked to have
        // lost only the deleted discount.
        waitFor(() -> manager.get().getString(R.string.delete_success).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(storedDiscount("Staff2"));
        assertNotNull(storedDiscount("Late"));
    }

    @Test
    public void serviceChargeChoiceIsSaved() throws Exception {
        // Seeds an amount discount with the service-charge flag set. Its generated id is read back
        // below so that the editor updates this record.
        StandInSupport.post(StandInSupport.cateringBase() + "qrcode/meal/discount",
                "{\"discountName\":\"Svc\",\"discountType\":2,\"discountAmount\":-5,\"isDiscountSrv\":1}");
        // The editor receives this object as its 'data' extra. Its fields mirror the seeded
        // record, and its id is the one the backend assigned.
        com.braranor.baselibrary.data.protocol.CateringDiscountInfo svc = new com.braranor.baselibrary.data.protocol.CateringDiscountInfo();
        svc.discountId = storedDiscount("Svc").get("discountId").getAsString();
        svc.discountName = "Svc";
        svc.discountType = 2;
        svc.discountAmount = -5;
        svc.isDiscountSrv = 1;
        EditDiscountActivity edit = Robolectric.buildActivity(EditDiscountActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                EditDiscountActivity.class).putExtra("title", "Edit").putExtra("data", svc)).setup().get();
        // cb_no_discount turns the service-charge choice off, so after the save the stored flag
        // must go from 1 to 0.
        edit.findViewById(R.id.cb_no_discount).performClick();
        edit.findViewById(R.id.btn_save).performClick();
        waitFor(edit::isFinishing);
        assertEquals(0, storedDiscount("Svc").get("isDiscountSrv").getAsInt());
    }

    @Test
    public void zoneWithoutNameIsRefused() {
        // Without a name the save is refused on the device with a toast. No wait is needed, and
        // the screen stays open.
        AddZoonDivisionActivity add = open(AddZoonDivisionActivity.class, "Add zone");
        ((Button) add.findViewById(R.id.btnSavePayType)).performClick();
        assertEquals(add.getString(R.string.table_partition_name_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }
}
