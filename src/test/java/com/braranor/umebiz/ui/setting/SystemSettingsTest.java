/*
 * Opens the system settings screen after seeding the backend with an enabled reservation option
 * and one reservation slot, whose id setUp keeps in slotId. Each test then works on the screen
 * setUp built. The voice-prompt test confirms a CommonDialog and then checks the device preference
 * and the views. The slot test picks minutes through choose, which waits for the success toast
 * after each pick, and then finds the slot on the backend by that id.
 */
package com.braranor.umebiz.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.baselibrary.widgets.ChooseNumberDialog;
import com.braranor.baselibrary.widgets.CommonDialog;
import com.braranor.baselibrary.widgets.CommonItem;
import com.braranor.standin.StandInSupport;
import com.braranor.umebiz.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * System settings: the new-order voice prompt is switched off on the device, and the reservation
 * slot intervals chosen on the screen are saved on the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingsTest {

    /**
     * Backend path of the reservation slots, used both to seed a slot and to read the slots back.
     */
    private static final String SLOTS = "qrcode/meal/bespeaktime";

    private SettingSystemActivity screen;
    private String slotId;

    @Before
    public void setUp() throws Exception {
        int port = StandInSupport.pointAppAtStandIn();
        // Seeded before the screen is built, so the reservation rows load with the option already
        // on.
        StandInSupport.post(StandInSupport.cateringBase() + "qrcode/meal/advanced/option", "{\"optionType\":\"togo_bespeak\",\"optionValue\":\"1\"}");
        // The post's response carries the new slot's id in 'data'. The read-back in the slot test
        // compares it with each slot's 'id'.
        slotId = JsonParser.parseString(StandInSupport.post(StandInSupport.cateringBase() + SLOTS, "{\"togoBespeakId\":\"71\",\"bespeakType\":1,\"startHour\":9,"
                + "\"startMinute\":0,\"endHour\":21,\"endMinute\":30,\"firstMinute\":15,\"stepMinute\":15}")).getAsJsonObject().get("data").getAsString();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SettingSystemActivity.class).putExtra("title", "System");
        screen = Robolectric.buildActivity(SettingSystemActivity.class, i).setup().get();
    }

    @Test
    public void voicePromptIsSwitchedOff() throws Exception {
        // The prompt starts switched on, which shows as the selected state of its icon.
        assertTrue(screen.findViewById(R.id.iv_onfirmed_order_state).isSelected());
        screen.findViewById(R.id.rl_onfirmed_order_prompt).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof CommonDialog);
        ask.findViewById(R.id.btConfirm).performClick();

        // The preference is read with a default of true, so false here means the confirm actually
        // wrote false.
        assertFalse(SharedPrefs.INSTANCE.getBoolean("DEFAUL_CNFIRMEDORDER_BEEP", true));
        assertFalse(screen.findViewById(R.id.iv_onfirmed_order_state).isSelected());
        // Switching the prompt off also hides the prompt-time row.
        assertEquals(View.GONE, screen.findViewById(R.id.ci_onfirmed_order_prompt_time).getVisibility());
    }

    @Test
    public void reservationIntervalsAreSaved() throws Exception {
        CommonItem first = screen.findViewById(R.id.ci_first_time_minute);
        // Waits until the seeded first interval of 15 has loaded into the row.
        StandInSupport.waitFor(() -> first.getValue().startsWith("15"));
        assertEquals(View.VISIBLE, first.getVisibility());

        // The picks are expected to save position plus one: position 29 saves 30 and position 9
        // saves 10.
        choose(R.id.ci_first_time_minute, 29);
        choose(R.id.ci_next_time_minute, 9);
        JsonObject slot = null;
        for (JsonElement e : JsonParser.parseString(StandInSupport.get(StandInSupport.cateringBase() + SLOTS))
                .getAsJsonObject().getAsJsonArray("data")) {
            if (slotId.equals(e.getAsJsonObject().get("id").getAsString())) slot = e.getAsJsonObject();
        }
        assertEquals(30, slot.get("firstMinute").getAsInt());
        assertEquals(10, slot.get("stepMinute").getAsInt());
        // The end hour must still be the seeded 21, so saving the intervals leaves the rest of the
        // slot unchanged.
        assertEquals(21, slot.get("endHour").getAsInt());
    }

    /** Opens the minute list from a row and picks the given position, until the save is confirmed. */
    private void choose(int row, int position) throws Exception {
        // Clears earlier toasts so that the success check cannot pass on the toast of a previous
        // pick.
        ShadowToast.reset();
        screen.findViewById(row).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // If no picker is showing, the failure message carries the latest toast, which may say
        // why.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), d instanceof ChooseNumberDialog && d.isShowing());
        RecyclerView list = d.findViewById(R.id.recycler);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        // Calls the item listener directly instead of clicking a laid-out row, so any position can
        // be reached without scrolling.
        adapter.getOnItemClickListener().onItemClick(adapter, list, position);
        String done = screen.getString(R.string.modify_success);
        // The pick is saved to the backend. The step counts as done only once the modify_success
        // toast appears.
        StandInSupport.waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(done, ShadowToast.getTextOfLatestToast());
    }
}
