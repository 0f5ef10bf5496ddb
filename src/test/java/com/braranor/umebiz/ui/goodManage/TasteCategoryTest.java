/*
 * Walks the taste screens. EditFoodFormatTypeActivity adds a taste category and
 * ManageFoodFormatTypeActivity lists it. Its row opens ManageFoodFormatTypeItemActivity, whose add
 * and edit buttons open EditFoodFormatTypeItemActivity to save a taste, and the same list then
 * stops, restarts and deletes that taste. Each started screen is built from the intent Robolectric
 * recorded, and the item list's controller is kept so pause and resume make it reload after every
 * change. The validation tests expect their refusal toast right after the click, and the last test
 * checks that a ticked taste survives a pause and resume.
 */
package com.braranor.umebiz.ui.goodManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.common.AppConfig;
import com.braranor.baselibrary.data.protocol.FormatTypeBean;
import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.standin.StandInSupport;
import com.braranor.umebiz.R;
import com.braranor.umebiz.ui.goodManage.adapter.ChooseFoodTypeItemAdapter;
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

/**
 * Tastes and specs: a new taste category (name and how many tastes a guest picks) is added on its
 * screen and listed on the taste management screen; a taste added under it is listed there, edited,
 * stopped and restarted, and deleted from that list; a name over 16 characters, or a taste price
 * that is no number, is refused; a taste ticked on a dish's taste picker stays ticked when the
 * screen comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class TasteCategoryTest {

    @Before
    public void setUp() throws Exception {
        int port = StandInSupport.pointAppAtStandIn();
    }

    /**
     * Builds a fresh add screen for each test that uses it.
     */
    private static EditFoodFormatTypeActivity openAddScreen() {
        Intent add = new Intent(RuntimeEnvironment.getApplication(), EditFoodFormatTypeActivity.class).putExtra("title", "Add taste");
        return Robolectric.buildActivity(EditFoodFormatTypeActivity.class, add).setup().get();
    }

    @Test
    public void addedTasteCategoryIsListed() throws Exception {
        EditFoodFormatTypeActivity add = openAddScreen();
        ((EditText) add.findViewById(R.id.edit_type_name)).setText("Spice level");
        ((EditText) add.findViewById(R.id.edit_type_name2)).setText("1");
        ((Button) add.findViewById(R.id.btn_add_food_type)).performClick();
        // The add screen finishes once the category is saved, and the success toast is read after
        // that.
        FoodTypeTest.waitFor(add::isFinishing);
        assertEquals(add.getString(R.string.add_food_format_type_success), ShadowToast.getTextOfLatestToast());

        Intent manage = new Intent(RuntimeEnvironment.getApplication(), ManageFoodFormatTypeActivity.class).putExtra("title", "Tastes");
        ManageFoodFormatTypeActivity tastes = Robolectric.buildActivity(ManageFoodFormatTypeActivity.class, manage).setup().get();
        RecyclerView list = tastes.findViewById(R.id.rv_food_type);
        FoodTypeTest.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // The list is laid out before withText so the bound rows are children of it.
        StandInSupport.layOut(list);
        View row = DishTest.withText(list, "Spice level");
        assertNotNull("the new taste category is listed", row);

        // its tastes: the row opens them, their add button the taste screen, which saves under the category
        ((View) row.getParent()).performClick();
        Intent items = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The controller is kept so that the list can be paused and resumed after each change.
        ActivityController<ManageFoodFormatTypeItemActivity> opened = Robolectric.buildActivity(ManageFoodFormatTypeItemActivity.class, items).setup();
        ManageFoodFormatTypeItemActivity tastesOf = opened.get();
        tastesOf.findViewById(R.id.btn_to_add_food_type).performClick();
        Intent addItem = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        EditFoodFormatTypeItemActivity taste = Robolectric.buildActivity(EditFoodFormatTypeItemActivity.class, addItem).setup().get();
        ((EditText) taste.findViewById(R.id.edit_type_name)).setText("Mild");
        taste.findViewById(R.id.btn_add_food_format_item_type).performClick();
        // The taste screen finishes once Mild is saved under the category.
        FoodTypeTest.waitFor(taste::isFinishing);

        // back on the list it is shown; in edit mode its edit button opens it, and the change is saved
        opened.pause().resume();
        RecyclerView rows = tastesOf.findViewById(R.id.rv_food_type);
        // Exactly one row, because the category was just created and Mild is its only taste.
        FoodTypeTest.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertNotNull("the taste is listed", DishTest.withText(laidOut(rows), "Mild"));
        // tvRightPad switches the list into edit mode, in which row 0's iv_edit opens the taste
        // for editing.
        tastesOf.findViewById(R.id.tvRightPad).performClick();
        laidOut(rows).getChildAt(0).findViewById(R.id.iv_edit).performClick();
        Intent editItem = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        EditFoodFormatTypeItemActivity edit = Robolectric.buildActivity(EditFoodFormatTypeItemActivity.class, editItem).setup().get();
        ((EditText) edit.findViewById(R.id.edit_type_name)).setText("Hot");
        edit.findViewById(R.id.btn_add_food_format_item_type).performClick();
        FoodTypeTest.waitFor(edit::isFinishing);
        opened.pause().resume();
        FoodTypeTest.waitFor(() -> DishTest.withText(laidOut(rows), "Hot") != null);
        // The list must show Hot and no longer Mild, so the edit changed the existing taste
        // instead of adding a second one.
        assertNull(DishTest.withText(rows, "Mild"));

        // stopped, then restarted: each confirmed, the row then offers the other action
        for (int action : new int[]{R.string.start, R.string.stop}) {
            // The first round stops the taste, after which the row offers R.string.start; the
            // second round restarts it, after which the row offers R.string.stop. The wait lays
            // the list out on each check because the rows are rebound after the reply.
            laidOut(rows).getChildAt(0).findViewById(R.id.tvStop).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btConfirm).performClick();
            String offered = tastesOf.getString(action);
            FoodTypeTest.waitFor(() -> offered.contentEquals(((TextView) laidOut(rows).getChildAt(0).findViewById(R.id.tvStop)).getText()));
            assertEquals(offered, ((TextView) rows.getChildAt(0).findViewById(R.id.tvStop)).getText().toString());
        }

        // deleted after its confirmation
        laidOut(rows).getChildAt(0).findViewById(R.id.view_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btConfirm).performClick();
        // Deleting the only taste leaves the list empty.
        FoodTypeTest.waitFor(() -> rows.getAdapter().getItemCount() == 0);
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    /**
     * Generic so that the view keeps its own type, which lets calls such as getChildAt be chained
     * on the result.
     */
    private static <T extends View> T laidOut(T v) {
        StandInSupport.layOut(v);
        return v;
    }

    @Test
    public void tooLongNameIsRefused() {
        EditFoodFormatTypeActivity add = openAddScreen();
        ((EditText) add.findViewById(R.id.edit_type_name)).setText("Seventeen letters");
        ((Button) add.findViewById(R.id.btn_add_food_type)).performClick();
        // Seventeen letters has 17 characters (9, a space, then 7), one over the limit of 16; the
        // toast shows right after the click.
        assertEquals(add.getString(R.string.food_format_length_limit), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void priceThatIsNoNumberIsRefused() {
        // A category with only an id is enough to open the taste screen.
        FormatTypeBean category = new FormatTypeBean();
        category.tasteCategoryId = "1";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), EditFoodFormatTypeItemActivity.class).putExtra("data", category);
        EditFoodFormatTypeItemActivity taste = Robolectric.buildActivity(EditFoodFormatTypeItemActivity.class, open).setup().get();
        ((EditText) taste.findViewById(R.id.edit_type_name)).setText("Mild");
        ((EditText) taste.findViewById(R.id.edit_price)).setText(".");
        // A lone dot cannot be read as a number, so saving is refused with please_enter_price
        // although the name is filled.
        taste.findViewById(R.id.btn_add_food_format_item_type).performClick();
        assertEquals(taste.getString(R.string.please_enter_price), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tickedTasteStaysTickedWhenTheScreenComesBack() throws Exception {
        String catering = StandInSupport.cateringBase();
        // The tasteCategory post answers with JSON whose data field is the new category's id, and
        // the taste Soy is then posted under it.
        String id = JsonParser.parseString(StandInSupport.post(catering + "qrcode/meal/tasteCategory", "{\"categoryName\":\"Sauce\"}"))
                .getAsJsonObject().get("data").getAsString();
        StandInSupport.post(catering + "qrcode/meal/tasteItem", "{\"tasteCategoryId\":\"" + id + "\",\"tasteName\":\"Soy\"}");
        FormatTypeBean sauce = new FormatTypeBean();
        sauce.tasteCategoryId = id;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), EditFoodChooseFormatTypeItemActivity.class).putExtra("data", sauce);
        ActivityController<EditFoodChooseFormatTypeItemActivity> opened = Robolectric.buildActivity(EditFoodChooseFormatTypeItemActivity.class, open).setup();
        RecyclerView rows = opened.get().findViewById(R.id.rv_food_type);
        // The picker lists the single taste Soy.
        FoodTypeTest.waitFor(() -> rows.getAdapter().getItemCount() == 1);
        StandInSupport.settle();
        // Clicking the row ticks Soy; after the pause and resume the adapter's first item must
        // still have selected set, so coming back must not lose the tick.
        laidOut(rows).getChildAt(0).performClick();
        opened.pause().resume();
        StandInSupport.settle();
        assertTrue("the tick is kept", ((ChooseFoodTypeItemAdapter) rows.getAdapter()).getData().get(0).selected);
    }
}
