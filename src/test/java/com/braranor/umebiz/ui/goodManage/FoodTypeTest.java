/*
 * Checks the dish category screens: a category added on EditFoodTypeActivity is found on
 * ManageFoodTypeActivity, two categories reordered by drag come back in the new order, and an
 * empty name is refused. Screens are built from intents with Robolectric, and asynchronous replies
 * are awaited with the polling loop waitFor defined here, which TasteCategoryTest also uses.
 */
package com.braranor.umebiz.ui.goodManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.common.AppConfig;
import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.standin.StandInSupport;
import com.braranor.umebiz.R;
import com.braranor.umebiz.ui.goodManage.adapter.ManageFoodTypeAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Dish categories: a name typed on the add screen is sent to the backend and then listed on the
 * category management screen; a dragged category keeps its new place; an empty name is refused on the spot.
 */
@RunWith(RobolectricTestRunner.class)
public class FoodTypeTest {

    @Before
    public void setUp() throws Exception {
        int port = StandInSupport.pointAppAtStandIn();
    }

    /**
     * Polls up to 200 times. Each round advances the main looper by 100 ms of virtual time and
     * sleeps 30 ms of real time so background replies can arrive, which gives at most about 6 s
     * real and 20 s virtual. When time runs out it returns quietly, and the caller's next
     * assertion reports the failure.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    private static String nameAt(RecyclerView list, int position) {
        // Creates and binds a fresh view holder for the position instead of reading a laid-out
        // child, so any row can be read without layout or scrolling.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.tv_food_type_name)).getText().toString();
    }

    @Test
    public void addedCategoryIsListed() throws Exception {
        Intent add = new Intent(RuntimeEnvironment.getApplication(), EditFoodTypeActivity.class).putExtra("title", "Add");
        EditFoodTypeActivity addScreen = Robolectric.buildActivity(EditFoodTypeActivity.class, add).setup().get();
        ((EditText) addScreen.findViewById(R.id.edit_type_name)).setText("Noodles");
        ((Button) addScreen.findViewById(R.id.btn_add_food_type)).performClick();
        String added = addScreen.getString(R.string.add_food_type_success);
        waitFor(() -> added.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(added, ShadowToast.getTextOfLatestToast());

        Intent manage = new Intent(RuntimeEnvironment.getApplication(), ManageFoodTypeActivity.class).putExtra("title", "Categories");
        ActivityController<ManageFoodTypeActivity> c = Robolectric.buildActivity(ManageFoodTypeActivity.class, manage).setup();
        RecyclerView list = c.get().findViewById(R.id.rv_food_type);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        boolean found = false;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // |= keeps found true once any row matches, while the loop still reads every row.
            found |= "Noodles".equals(nameAt(list, i));
        }
        assertTrue("the new category is listed", found);
    }

    @Test
    public void draggedCategoryKeepsItsNewPlace() throws Exception {
        // Two categories are seeded so that at least two rows exist to drag.
        for (String name : new String[]{"Starters", "Desserts"}) {
            StandInSupport.post(StandInSupport.cateringBase() + "qrcode/meal/category", "{\"categoryName\":\"" + name + "\"}");
        }
        Intent manage = new Intent(RuntimeEnvironment.getApplication(), ManageFoodTypeActivity.class).putExtra("title", "Categories");
        ActivityController<ManageFoodTypeActivity> c = Robolectric.buildActivity(ManageFoodTypeActivity.class, manage).setup();
        RecyclerView list = c.get().findViewById(R.id.rv_food_type);
        waitFor(() -> list.getAdapter().getItemCount() >= 2);
        ManageFoodTypeAdapter rows = (ManageFoodTypeAdapter) list.getAdapter();
        String first = rows.getItem(0).getCategoryId(), second = rows.getItem(1).getCategoryId();
        // tvRightPad is pressed before the drag, as a user would before reordering.
        c.get().findViewById(R.id.tvRightPad).performClick();
        DishTest.dragFirstOntoSecond(list);

        // Emptying the adapter means the wait below passes only after the resumed screen has
        // reloaded from the backend; otherwise the in-memory order left by the drag would satisfy
        // the assertions.
        rows.setNewData(null);
        // Pausing and resuming brings the screen back to the front, and that is when it reloads
        // the list.
        c.pause().resume();
        waitFor(() -> rows.getItemCount() >= 2);
        assertEquals("the new order came back from the backend", second, rows.getItem(0).getCategoryId());
        assertEquals(first, rows.getItem(1).getCategoryId());
    }

    @Test
    public void emptyNameIsRefused() {
        Intent add = new Intent(RuntimeEnvironment.getApplication(), EditFoodTypeActivity.class).putExtra("title", "Add");
        EditFoodTypeActivity addScreen = Robolectric.buildActivity(EditFoodTypeActivity.class, add).setup().get();
        ((Button) addScreen.findViewById(R.id.btn_add_food_type)).performClick();
        // Nothing was typed, so the name is empty; the toast is checked right after the click,
        // with no wait.
        assertEquals(addScreen.getString(R.string.please_enter_food_type_name), ShadowToast.getTextOfLatestToast());
        assertTrue("the screen stays open", !addScreen.isFinishing());
    }
}
