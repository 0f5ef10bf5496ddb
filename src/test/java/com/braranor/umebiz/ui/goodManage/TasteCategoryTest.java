package com.braranor.umebiz.ui.goodManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.common.AppConfig;
import com.braranor.baselibrary.utils.SharedPrefs;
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
 * Tastes and specs: a new taste category (name and how many tastes a guest picks) is added on its
 * screen and listed on the taste management screen; a name over 16 characters is refused.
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
        boolean found = false;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(h, i);
            found |= "Spice level".contentEquals(((TextView) h.itemView.findViewById(R.id.tv_food_type_name)).getText());
        }
        assertTrue("the new taste category is listed", found);
    }

    @Test
    public void tooLongNameIsRefused() {
        EditFoodFormatTypeActivity add = openAddScreen();
        ((EditText) add.findViewById(R.id.edit_type_name)).setText("Seventeen letters");
        ((Button) add.findViewById(R.id.btn_add_food_type)).performClick();
        assertEquals(add.getString(R.string.food_format_length_limit), ShadowToast.getTextOfLatestToast());
    }
}
