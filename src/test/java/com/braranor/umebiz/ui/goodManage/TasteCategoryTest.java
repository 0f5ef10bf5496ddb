package com.braranor.umebiz.ui.goodManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.common.AppConfig;
import com.braranor.baselibrary.data.protocol.FormatTypeBean;
import com.braranor.baselibrary.data.protocol.FormatTypeItemBean;
import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.standin.StandInSupport;
import com.braranor.umebiz.R;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * Tastes and specs: a new taste category (name and how many tastes a guest picks) is added on its
 * screen and listed on the taste management screen, a taste is added under it and edited; a name over 16 characters is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class TasteCategoryTest {

    @Before
    public void setUp() throws Exception {
        int port = StandInSupport.pointAppAtStandIn();
    }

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
        FoodTypeTest.waitFor(add::isFinishing);
        assertEquals(add.getString(R.string.add_food_format_type_success), ShadowToast.getTextOfLatestToast());

        Intent manage = new Intent(RuntimeEnvironment.getApplication(), ManageFoodFormatTypeActivity.class).putExtra("title", "Tastes");
        ManageFoodFormatTypeActivity tastes = Robolectric.buildActivity(ManageFoodFormatTypeActivity.class, manage).setup().get();
        RecyclerView list = tastes.findViewById(R.id.rv_food_type);
        FoodTypeTest.waitFor(() -> list.getAdapter().getItemCount() > 0);
        StandInSupport.layOut(list);
        View row = DishTest.withText(list, "Spice level");
        assertNotNull("the new taste category is listed", row);

        // its tastes: the row opens them, their add button the taste screen, which saves under the category
        ((View) row.getParent()).performClick();
        Intent items = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ManageFoodFormatTypeItemActivity tastesOf = Robolectric.buildActivity(ManageFoodFormatTypeItemActivity.class, items).setup().get();
        tastesOf.findViewById(R.id.btn_to_add_food_type).performClick();
        Intent addItem = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        EditFoodFormatTypeItemActivity taste = Robolectric.buildActivity(EditFoodFormatTypeItemActivity.class, addItem).setup().get();
        ((EditText) taste.findViewById(R.id.edit_type_name)).setText("Mild");
        taste.findViewById(R.id.btn_add_food_format_item_type).performClick();
        FoodTypeTest.waitFor(taste::isFinishing);
        String stored = StandInSupport.get(StandInSupport.cateringBase() + "qrcode/meal/tasteItem");
        assertTrue(stored, stored.contains("\"tasteName\":\"Mild\""));

        // editing that taste (handed over as the list's edit does) changes that taste
        FormatTypeBean of = new FormatTypeBean();
        of.tasteItemList = Collections.singletonList(new Gson().fromJson(
                JsonParser.parseString(stored).getAsJsonObject().getAsJsonArray("data").get(0), FormatTypeItemBean.class));
        of.tasteCategoryId = of.tasteItemList.get(0).tasteCategoryId;
        EditFoodFormatTypeItemActivity edit = Robolectric.buildActivity(EditFoodFormatTypeItemActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditFoodFormatTypeItemActivity.class).putExtra("data", of)).setup().get();
        ((EditText) edit.findViewById(R.id.edit_type_name)).setText("Hot");
        edit.findViewById(R.id.btn_add_food_format_item_type).performClick();
        FoodTypeTest.waitFor(edit::isFinishing);
        stored = StandInSupport.get(StandInSupport.cateringBase() + "qrcode/meal/tasteItem");
        assertTrue(stored, stored.contains("\"tasteName\":\"Hot\"") && !stored.contains("\"tasteName\":\"Mild\""));
    }

    @Test
    public void tooLongNameIsRefused() {
        EditFoodFormatTypeActivity add = openAddScreen();
        ((EditText) add.findViewById(R.id.edit_type_name)).setText("Seventeen letters");
        ((Button) add.findViewById(R.id.btn_add_food_type)).performClick();
        assertEquals(add.getString(R.string.food_format_length_limit), ShadowToast.getTextOfLatestToast());
    }
}
