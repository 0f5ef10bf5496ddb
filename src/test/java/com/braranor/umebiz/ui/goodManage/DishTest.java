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
import org.robolectric.shadows.ShadowToast;

/**
 * Dishes: from the dish management screen's add button, a dish typed on the dish screen is sent to
 * the backend under the selected category; a blank name is refused on the spot.
 */
@RunWith(RobolectricTestRunner.class)
public class DishTest {

    @Before
    public void setUp() throws Exception {
        int port = StandInSupport.pointAppAtStandIn();
        StandInSupport.post(StandInSupport.cateringBase() + "qrcode/meal/category", "{\"categoryName\":\"Soups\"}");
    }

    /** Opens the dish management screen and presses its add button; the dish screen it starts. */
    private static EditFoodInfoActivity openAddDish() throws Exception {
        Intent manage = new Intent(RuntimeEnvironment.getApplication(), ManageFoodInfoActivity.class).putExtra("title", "Dishes");
        ManageFoodInfoActivity list = Robolectric.buildActivity(ManageFoodInfoActivity.class, manage).setup().get();
        RecyclerView categories = list.findViewById(R.id.rv_food_type);
        StandInSupport.waitFor(() -> categories.getAdapter().getItemCount() > 0);
        list.findViewById(R.id.btn_to_add_food).performClick();
        Intent add = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the add button opens the dish screen", add);
        assertEquals(EditFoodInfoActivity.class.getName(), add.getComponent().getClassName());
        EditFoodInfoActivity screen = Robolectric.buildActivity(EditFoodInfoActivity.class, add).setup().get();
        StandInSupport.settle();
        return screen;
    }

    @Test
    public void addedDishReachesTheBackend() throws Exception {
        EditFoodInfoActivity screen = openAddDish();
        ((EditText) screen.findViewById(R.id.edit_food_name)).setText("Miso soup");
        ((EditText) screen.findViewById(R.id.edit_food_price)).setText("120");
        screen.findViewById(R.id.btn_add_food).performClick();
        String added = screen.getString(R.string.add_success);
        StandInSupport.waitFor(() -> added.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(added, ShadowToast.getTextOfLatestToast());
        assertTrue("the screen closes", screen.isFinishing());

        String stored = StandInSupport.get(StandInSupport.cateringBase() + "qrcode/meal/product");
        assertTrue(stored, stored.contains("\"productName\":\"Miso soup\"") && stored.contains("\"productPrice\":\"120\"")
                && stored.contains("\"printName\":\"Miso soup\""));
    }

    @Test
    public void blankDishNameIsRefused() throws Exception {
        EditFoodInfoActivity screen = openAddDish();
        ((EditText) screen.findViewById(R.id.edit_food_name)).setText("   ");
        screen.findViewById(R.id.btn_add_food).performClick();
        assertEquals(screen.getString(R.string.please_enter_right_name), ShadowToast.getTextOfLatestToast());
        assertFalse("the screen stays open", screen.isFinishing());
    }
}
