/*
 * Follows one dish through the hot-dish screens. The dish is seeded on the backend, picked on
 * EditFoodHotActivity and shown on ManageFoodHotActivity after that screen resumes. It is then
 * marked in edit mode, deleted after confirmation and checked gone. The manage screen's controller
 * is kept so that pause and resume can make it reload, and rows are found by their text through
 * DishTest.withText.
 */
package com.braranor.umebiz.ui.goodManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Hot dishes: a dish picked on the hot-dish screen joins the hot list and is listed there; marked
 * in edit mode and deleted, it leaves the list again.
 */
@RunWith(RobolectricTestRunner.class)
public class HotDishTest {

    @Before
    public void setUp() throws Exception {
        int port = StandInSupport.pointAppAtStandIn();
        StandInSupport.post(StandInSupport.cateringBase() + "qrcode/meal/category", "{\"categoryName\":\"Mains\"}");
    }

    private static View laidOut(View v) {
        StandInSupport.layOut(v);
        return v;
    }

    /** The list row holding the text. */
    private static View rowOf(RecyclerView list, String text) {
        // Climbs from the view showing the text to the direct child of the list, the row whose
        // click the adapter handles; the text must be shown, or the climb fails with a
        // NullPointerException.
        View v = DishTest.withText(laidOut(list), text);
        while (v.getParent() != list) v = (View) v.getParent();
        return v;
    }

    @Test
    public void pickedDishJoinsAndLeavesTheHotList() throws Exception {
        StandInSupport.post(StandInSupport.cateringBase() + "qrcode/meal/product", "{\"productName\":\"Mapo tofu\",\"productPrice\":\"110\"}");
        ActivityController<ManageFoodHotActivity> hot = Robolectric.buildActivity(ManageFoodHotActivity.class).setup();
        StandInSupport.settle();
        // Outside edit mode this button starts the dish picker for the hot list.
        hot.get().findViewById(R.id.btn_to_add_food_type).performClick();
        Intent add = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EditFoodHotActivity.class.getName(), add.getComponent().getClassName());
        EditFoodHotActivity pick = Robolectric.buildActivity(EditFoodHotActivity.class, add).setup().get();
        RecyclerView dishes = pick.findViewById(R.id.rv_foods);
        StandInSupport.waitFor(() -> DishTest.withText(laidOut(dishes), "Mapo tofu") != null);
        // Clicking the row picks the dish, and btn_to_add_food then adds the picked dishes and
        // closes the picker.
        rowOf(dishes, "Mapo tofu").performClick();
        pick.findViewById(R.id.btn_to_add_food).performClick();
        StandInSupport.waitFor(pick::isFinishing);
        assertEquals(pick.getString(R.string.add_success), ShadowToast.getTextOfLatestToast());

        // Pausing and resuming brings the hot screen back to the front so it loads its list again.
        hot.pause().resume();
        RecyclerView list = hot.get().findViewById(R.id.rv_food_type);
        StandInSupport.waitFor(() -> DishTest.withText(laidOut(list), "Mapo tofu") != null);
        assertNotNull("the dish is on the hot list", DishTest.withText(list, "Mapo tofu"));

        hot.get().findViewById(R.id.tvRightPad).performClick();
        // In edit mode the row's view_content, from the provide module's resources, marks the row;
        // the same btn_to_add_food_type then asks in a dialog to delete it.
        rowOf(list, "Mapo tofu").findViewById(com.braranor.provide.R.id.view_content).performClick();
        hot.get().findViewById(R.id.btn_to_add_food_type).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btConfirm).performClick();
        String deleted = hot.get().getString(R.string.delete_success);
        // Two waits: first for the delete toast, then for the reloaded list to lose the row.
        StandInSupport.waitFor(() -> deleted.equals(ShadowToast.getTextOfLatestToast()));
        StandInSupport.waitFor(() -> DishTest.withText(laidOut(list), "Mapo tofu") == null);
        assertNull("the dish left the hot list", DishTest.withText(list, "Mapo tofu"));
    }
}
