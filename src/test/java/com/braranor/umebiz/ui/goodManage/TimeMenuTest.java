package com.braranor.umebiz.ui.goodManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.standin.StandInSupport;
import com.braranor.umebiz.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Time-slot menus: a menu added from the menu list (every day, all day, as a new menu starts) is
 * saved with its seven time slots and listed; one without a name is refused on the spot.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeMenuTest {

    @Before
    public void setUp() throws Exception {
        int port = StandInSupport.pointAppAtStandIn();
    }

    /**
     * Fails at once if the click started nothing, because getNextStartedActivity returns null
     * then; the activity returned has already been set up through resume.
     */
    private static EditFoodTimeMenuActivity openAdd(ActivityController<ManageFoodTimeMenuActivity> menus) {
        menus.get().findViewById(R.id.btn_to_add_food_type).performClick();
        Intent add = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the add button opens the menu screen", add);
        return Robolectric.buildActivity(EditFoodTimeMenuActivity.class, add).setup().get();
    }

    @Test
    public void addedMenuIsListed() throws Exception {
        ActivityController<ManageFoodTimeMenuActivity> menus = Robolectric.buildActivity(ManageFoodTimeMenuActivity.class).setup();
        EditFoodTimeMenuActivity add = openAdd(menus);
        ((EditText) add.findViewById(R.id.edit_menu_name)).setText("Breakfast");
        add.findViewById(R.id.btn_to_save).performClick();
        // Saving goes through the backend, so the add screen finishes only once the answer
        // arrives, and the toast is read only after that.
        StandInSupport.waitFor(add::isFinishing);
        assertEquals(add.getString(R.string.add_success), ShadowToast.getTextOfLatestToast());

        // Pausing and resuming the list screen, as when the user comes back from the add screen,
        // lets it show the new menu.
        menus.pause().resume();
        RecyclerView list = menus.get().findViewById(R.id.rv_food_type);
        // laidOut runs inside the wait so that each retry lays the list out again and rows that
        // arrived since the last try get views.
        StandInSupport.waitFor(() -> DishTest.withText(laidOut(list), "Breakfast") != null);
        assertNotNull("the new menu is listed", DishTest.withText(list, "Breakfast"));
        String stored = StandInSupport.get(StandInSupport.cateringBase() + "qrcode/meal/timemenu");
        // (?s) lets .* cross line breaks. Matches are counted as pieces minus one: seven matches
        // inside the answer split it into eight pieces, so the count reaches seven.
        assertTrue(stored, stored.matches("(?s).*\"menuName\":\"Breakfast\".*")
                && stored.split("\"endHour\":23").length - 1 >= 7);
    }

    @Test
    public void menuWithoutNameIsRefused() throws Exception {
        EditFoodTimeMenuActivity add = openAdd(Robolectric.buildActivity(ManageFoodTimeMenuActivity.class).setup());
        add.findViewById(R.id.btn_to_save).performClick();
        assertEquals(add.getString(R.string.please_enter_right_name), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    /**
     * Returns the same view after laying it out, so a layout can happen inline inside an
     * expression such as the wait's lambda.
     */
    private static android.view.View laidOut(android.view.View v) {
        StandInSupport.layOut(v);
        return v;
    }
}
