/*
 * Drives the dish screens under Robolectric against a backend reached through StandInSupport,
 * seeding data with its post calls and reading what was stored with its get calls. Each test
 * builds an activity, fills its fields and clicks its buttons. Robolectric records a started
 * activity instead of running it, so the test takes the next started intent and builds that screen
 * itself. Replies arrive asynchronously, so the tests wait with waitFor and settle before
 * asserting on toasts, finishing state or stored JSON. The static helpers withText and
 * dragFirstOntoSecond are reused by the other tests of the package to find rows by their shown
 * text and to replay a drag.
 */
package com.braranor.umebiz.ui.goodManage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.data.protocol.CateringGoodInfo;
import com.braranor.baselibrary.data.protocol.FormatTypeBean;
import com.braranor.baselibrary.data.protocol.FormatTypeItemBean;
import com.braranor.standin.StandInSupport;
import com.braranor.umebiz.R;
import com.braranor.umebiz.ui.goodManage.adapter.CategoryInFoodManageAdapter;
import com.braranor.umebiz.ui.goodManage.adapter.FoodsInManageAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;


/**
 * Dishes and set meals: from the dish management screen's add button, a dish typed on the dish
 * screen is sent to the backend under the selected category (a blank name is refused on the spot);
 * dishes are found by part of the name; a set meal of dishes chosen in the picker is saved and listed
 * among the dishes (one without a group name is refused); a dragged dish keeps its new place; a
 * spec deleted on the dish screen is the one shown in the pressed row.
 */
@RunWith(RobolectricTestRunner.class)
public class DishTest {

    @Before
    public void setUp() throws Exception {
        int port = StandInSupport.pointAppAtStandIn();
        // Every test starts with the Soups category on the backend, so the dish management screen
        // has a category to list and select.
        StandInSupport.post(StandInSupport.cateringBase() + "qrcode/meal/category", "{\"categoryName\":\"Soups\"}");
    }

    /** Opens the dish management screen and presses its add button; the dish screen it starts. */
    private static EditFoodInfoActivity openAddDish() throws Exception {
        Intent manage = new Intent(RuntimeEnvironment.getApplication(), ManageFoodInfoActivity.class).putExtra("title", "Dishes");
        ManageFoodInfoActivity list = Robolectric.buildActivity(ManageFoodInfoActivity.class, manage).setup().get();
        RecyclerView categories = list.findViewById(R.id.rv_food_type);
        // Waiting for the category list to fill ensures there is a category before add is pressed,
        // since the dish is saved under the selected category.
        StandInSupport.waitFor(() -> categories.getAdapter().getItemCount() > 0);
        list.findViewById(R.id.btn_to_add_food).performClick();
        // Robolectric does not launch the started activity; getNextStartedActivity takes its
        // intent off the application's queue, and building from that intent gives the screen the
        // same extras the button put in.
        Intent add = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the add button opens the dish screen", add);
        assertEquals(EditFoodInfoActivity.class.getName(), add.getComponent().getClassName());
        EditFoodInfoActivity screen = Robolectric.buildActivity(EditFoodInfoActivity.class, add).setup().get();
        // Lets the new screen's start-up work run before the caller types into its fields.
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
        // The save reply comes back asynchronously, so the test waits for the success toast
        // instead of asserting right after the click; if it never comes, the assertion below fails
        // showing the last toast.
        StandInSupport.waitFor(() -> added.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(added, ShadowToast.getTextOfLatestToast());
        assertTrue("the screen closes", screen.isFinishing());

        // Reads back what the backend stored: the price typed as 120 is kept as the string "120",
        // and printName is expected to equal the product name although no print name was typed.
        String stored = StandInSupport.get(StandInSupport.cateringBase() + "qrcode/meal/product");
        assertTrue(stored, stored.contains("\"productName\":\"Miso soup\"") && stored.contains("\"productPrice\":\"120\"")
                && stored.contains("\"printName\":\"Miso soup\""));
    }

    /** The text view in a view tree showing the text, else null. */
    static View withText(View root, String text) {
        // contentEquals compares the characters of any CharSequence, so styled or spannable text
        // still matches a plain String.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        // The search is depth-first in child order and returns the first match, so when two views
        // show the same text the earlier one wins; a list that is not laid out may have no
        // children yet, which is why callers pass it through laidOut first.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View hit = withText(((ViewGroup) root).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        // Null when neither this view nor any descendant shows the text; callers assert on null to
        // check that a row is gone.
        return null;
    }

    @Test
    public void searchFindsTheDishByName() throws Exception {
        // The dish is posted without a categoryId and is expected to be found anyway, by the part
        // Seaweed of its name.
        StandInSupport.post(StandInSupport.cateringBase() + "qrcode/meal/product", "{\"productName\":\"Seaweed salad\",\"productPrice\":\"60\"}");
        ManageFoodSearchActivity search = Robolectric.buildActivity(ManageFoodSearchActivity.class).setup().get();
        EditText keyword = search.findViewById(R.id.et_search_keyword);
        keyword.setText("Seaweed");
        // onEditorAction with IME_ACTION_SEARCH replays the keyboard's search key, which is what
        // starts the search; no button is pressed.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = search.findViewById(R.id.rv_search_result);
        StandInSupport.waitFor(() -> results.getAdapter().getItemCount() > 0);
        assertNotNull("the dish is found", withText(laidOut(results), "Seaweed salad"));
        // Only one posted dish contains Seaweed, so exactly one row is expected.
        assertEquals(1, results.getAdapter().getItemCount());

        keyword.setText("No such dish");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        String none = search.getString(R.string.str_myzdsp);
        // A search with no match shows the str_myzdsp toast and must also empty the list, so the
        // Seaweed salad row from the previous search is not left behind.
        StandInSupport.waitFor(() -> none.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(none, ShadowToast.getTextOfLatestToast());
        assertEquals(0, results.getAdapter().getItemCount());
    }

    @Test
    public void setMealOfChosenDishesIsSaved() throws Exception {
        Intent manage = new Intent(RuntimeEnvironment.getApplication(), ManageFoodInfoActivity.class).putExtra("title", "Dishes");
        ManageFoodInfoActivity list = Robolectric.buildActivity(ManageFoodInfoActivity.class, manage).setup().get();
        RecyclerView categories = list.findViewById(R.id.rv_food_type);
        StandInSupport.waitFor(() -> categories.getAdapter().getItemCount() > 0);
        // The first category's id is used for the dish posted next, so that dish belongs to a
        // category the screens list and the picker below is expected to show it.
        String categoryId = ((CategoryInFoodManageAdapter) categories.getAdapter()).getItem(0).getCategoryId();
        StandInSupport.post(StandInSupport.cateringBase() + "qrcode/meal/product",
                "{\"productName\":\"Spring rolls\",\"productPrice\":\"50\",\"categoryId\":\"" + categoryId + "\"}");
        list.findViewById(R.id.btn_to_add_package).performClick();
        Intent add = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EditFoodPackageActivity.class.getName(), add.getComponent().getClassName());
        EditFoodPackageActivity meal = Robolectric.buildActivity(EditFoodPackageActivity.class, add).setup().get();
        StandInSupport.settle();
        ((EditText) meal.findViewById(R.id.edit_food_name)).setText("Lunch set");
        ((EditText) meal.findViewById(R.id.edit_food_price)).setText("150");
        RecyclerView groups = meal.findViewById(R.id.view_food_package);
        // The group rows exist only after layout; row 0 is the first set meal group, whose name
        // field and choose button are used below.
        StandInSupport.layOut(groups);
        ((EditText) groups.getChildAt(0).findViewById(R.id.tv_package_content)).setText("Starter");
        // The group name is typed before the dishes are chosen; setMealWithoutGroupNameIsRefused
        // shows that a save without it is refused.
        groups.getChildAt(0).findViewById(R.id.view_choose_package_detail).performClick();

        Intent choose = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChoosePackageItemFoodActivity.class.getName(), choose.getComponent().getClassName());
        ChoosePackageItemFoodActivity picker = Robolectric.buildActivity(ChoosePackageItemFoodActivity.class, choose).setup().get();
        RecyclerView dishes = picker.findViewById(R.id.rv_foods);
        // The picker loads its dishes asynchronously; laidOut runs on each check so newly bound
        // rows become children that withText can search.
        StandInSupport.waitFor(() -> withText(laidOut(dishes), "Spring rolls") != null);
        // Climbs from the name's parent until an ancestor contains tv_good_pic, the view whose
        // click ticks the dish; stopping at the first such ancestor keeps the click on the Spring
        // rolls row.
        View row = (View) withText(dishes, "Spring rolls").getParent();
        while (row.findViewById(R.id.tv_good_pic) == null) row = (View) row.getParent();
        row.findViewById(R.id.tv_good_pic).performClick();
        // Confirming closes the picker at once; the set meal saved later must list Spring rolls,
        // which shows the choice reached the set meal screen.
        picker.findViewById(R.id.btn_to_add_food).performClick();
        assertTrue(picker.isFinishing());

        meal.findViewById(R.id.btn_add_food).performClick();
        StandInSupport.waitFor(meal::isFinishing);
        assertEquals(meal.getString(R.string.add_success), ShadowToast.getTextOfLatestToast());
        // The regex uses (?s) so that . crosses line breaks, and [^]]* stops at the first ], so
        // Spring rolls must appear inside the packageDetails list and is not matched by the set
        // meal's own productName, which is Lunch set.
        String stored = StandInSupport.get(StandInSupport.cateringBase() + "qrcode/meal/package");
        assertTrue(stored, stored.contains("\"productName\":\"Lunch set\"") && stored.contains("\"packageContent\":\"Starter\"")
                && stored.matches("(?s).*\"packageDetails\":\\[\\{[^]]*\"productName\":\"Spring rolls\".*"));

        // the dish list shows it among the dishes, and it opens as a set meal
        RecyclerView foods = openDishes(1);
        // openDishes builds a fresh list screen, so finding Lunch set there shows it came from the
        // backend, not from the screen that saved it.
        StandInSupport.waitFor(() -> withText(laidOut(foods), "Lunch set") != null);
        // Climbs to the direct child of the RecyclerView, the item view that carries the row's
        // click.
        View set = withText(foods, "Lunch set");
        while (set.getParent() != foods) set = (View) set.getParent();
        set.performClick();
        // A set meal row must open EditFoodPackageActivity, while a dish row opens
        // EditFoodInfoActivity, as deletedDishLeavesTheBackend shows.
        assertEquals(EditFoodPackageActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void setMealWithoutGroupNameIsRefused() throws Exception {
        // The intent carries an empty CategoryBean and no group name is ever typed; the refusal is
        // checked right after the click with no wait, so it must come before any request.
        Intent add = new Intent(RuntimeEnvironment.getApplication(), EditFoodPackageActivity.class).putExtra("title", "Set meal")
                .putExtra("data_categorybean", new com.braranor.baselibrary.data.protocol.CategoryBean());
        EditFoodPackageActivity meal = Robolectric.buildActivity(EditFoodPackageActivity.class, add).setup().get();
        ((EditText) meal.findViewById(R.id.edit_food_name)).setText("Dinner set");
        meal.findViewById(R.id.btn_add_food).performClick();
        assertEquals(meal.getString(R.string.please_enter_package_type_name), ShadowToast.getTextOfLatestToast());
        assertFalse(meal.isFinishing());
    }

    /** Opens the dish list; its list of dishes once the first category's dishes have come. */
    private static RecyclerView openDishes(int atLeast) throws Exception {
        // Each call builds a new ManageFoodInfoActivity, so the rows come from a fresh load and
        // not from an earlier screen's adapter.
        Intent manage = new Intent(RuntimeEnvironment.getApplication(), ManageFoodInfoActivity.class).putExtra("title", "Dishes");
        ManageFoodInfoActivity list = Robolectric.buildActivity(ManageFoodInfoActivity.class, manage).setup().get();
        RecyclerView foods = list.findViewById(R.id.rv_foods);
        // atLeast is how many posted dishes the caller needs; draggedDishKeepsItsNewPlace passes 2
        // so both tea dishes are present before their ids are read.
        StandInSupport.waitFor(() -> foods.getAdapter().getItemCount() >= atLeast);
        return foods;
    }

    /** The user's drag: a long press on the list's first row, moved onto the second, then let go. */
    static void dragFirstOntoSecond(RecyclerView list) throws Exception {
        // Layout makes the view holders for positions 0 and 1 available, so the list must hold at
        // least two rows.
        StandInSupport.layOut(list);
        // The long press on row 0 is the gesture that starts the drag; the move and the drop are
        // then sent to the callback directly.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        ItemTouchHelper.Callback drag = null;
        // ItemTouchHelper is attached as an item decoration, so it is found here and its private
        // mCallback field is read by reflection; with several helpers the last one is used, and
        // the list must have one because drag is used below without a check.
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                drag = (ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(i));
            }
        }
        // The same holder is passed to both calls, as in a real drag that moves and then clears
        // one holder.
        RecyclerView.ViewHolder moved = list.findViewHolderForAdapterPosition(0);
        // onMove(row 0, row 1) is the step in which the first row passes over the second;
        // clearView then ends the drag, after which the new order is expected on the backend, as
        // the reopen checks confirm.
        drag.onMove(list, moved, list.findViewHolderForAdapterPosition(1));
        drag.clearView(list, moved);
        // Lets the work started by the drop finish before the caller reopens the list.
        StandInSupport.settle();
    }

    @Test
    public void draggedDishKeepsItsNewPlace() throws Exception {
        // The category reply is JSON with a data array; data[0].categoryId is the first category,
        // whose dishes openDishes waits for.
        String categories = StandInSupport.get(StandInSupport.cateringBase() + "qrcode/meal/category");
        String categoryId = JsonParser.parseString(categories).getAsJsonObject().getAsJsonArray("data")
                .get(0).getAsJsonObject().get("categoryId").getAsString();
        // Green tea is posted first and Oolong tea second, both at price 30, under that category.
        for (String dish : new String[]{"Green tea", "Oolong tea"}) {
            StandInSupport.post(StandInSupport.cateringBase() + "qrcode/meal/product",
                    "{\"productName\":\"" + dish + "\",\"productPrice\":\"30\",\"categoryId\":\"" + categoryId + "\"}");
        }
        RecyclerView foods = openDishes(2);
        FoodsInManageAdapter adapter = (FoodsInManageAdapter) foods.getAdapter();
        // The ids are read before the drag, so the checks below do not depend on how the backend
        // first ordered the two dishes.
        String first = adapter.getItem(0).productId, second = adapter.getItem(1).productId;
        dragFirstOntoSecond(foods);

        // A fresh screen reads the order from the backend; after the drag the former second dish
        // must come first and the former first dish second.
        FoodsInManageAdapter reopened = (FoodsInManageAdapter) openDishes(2).getAdapter();
        assertEquals("the new order came back from the backend", second, reopened.getItem(0).productId);
        assertEquals(first, reopened.getItem(1).productId);
    }

    @Test
    public void deletedDishLeavesTheBackend() throws Exception {
        String categories = StandInSupport.get(StandInSupport.cateringBase() + "qrcode/meal/category");
        String categoryId = JsonParser.parseString(categories).getAsJsonObject().getAsJsonArray("data")
                .get(0).getAsJsonObject().get("categoryId").getAsString();
        StandInSupport.post(StandInSupport.cateringBase() + "qrcode/meal/product",
                "{\"productName\":\"Fried tofu\",\"productPrice\":\"40\",\"categoryId\":\"" + categoryId + "\"}");
        RecyclerView foods = openDishes(1);
        View row = withText(laidOut(foods), "Fried tofu");
        while (row.getParent() != foods) row = (View) row.getParent();
        // A dish row's click starts EditFoodInfoActivity for that dish, and the screen is built
        // from that intent.
        row.performClick();
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        EditFoodInfoActivity screen = Robolectric.buildActivity(EditFoodInfoActivity.class, edit).setup().get();
        // tvRightPad deletes the dish being edited after a confirmation dialog, whose btConfirm is
        // pressed next.
        screen.findViewById(R.id.tvRightPad).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btConfirm).performClick();
        StandInSupport.waitFor(screen::isFinishing);
        assertEquals(screen.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        assertFalse(StandInSupport.get(StandInSupport.cateringBase() + "qrcode/meal/product").contains("Fried tofu"));
    }

    /**
     * Returns its argument so that layout can be forced inline within a withText call.
     */
    private static View laidOut(View v) {
        StandInSupport.layOut(v);
        return v;
    }

    @Test
    public void blankDishNameIsRefused() throws Exception {
        EditFoodInfoActivity screen = openAddDish();
        ((EditText) screen.findViewById(R.id.edit_food_name)).setText("   ");
        screen.findViewById(R.id.btn_add_food).performClick();
        assertEquals(screen.getString(R.string.please_enter_right_name), ShadowToast.getTextOfLatestToast());
        assertFalse("the screen stays open", screen.isFinishing());
    }

    @Test
    public void deletedSpecIsTheOneShownInItsRow() throws Exception {
        CateringGoodInfo dish = new CateringGoodInfo();
        dish.productId = "p1";
        dish.productName = "Ramen";
        // Size has no tastes, Spice holds Hot and Topping holds Egg. The assertions expect row 0
        // to show Spice, so a spec without tastes gets no row, and the delete must remove the spec
        // shown in the pressed row, not Size, which is at index 0 of tasteCategoryList.
        dish.tasteCategoryList = new ArrayList<>(Arrays.asList(spec("1", "Size", null), spec("2", "Spice", "Hot"), spec("3", "Topping", "Egg")));
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), EditFoodInfoActivity.class).putExtra("data", dish);
        EditFoodInfoActivity screen = Robolectric.buildActivity(EditFoodInfoActivity.class, edit).setup().get();
        RecyclerView specs = screen.findViewById(R.id.rv_food_format);
        laidOut(specs);
        specs.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        // Lays the list out again so the rows reflect the deletion before their text is searched.
        laidOut(specs);
        assertNull("the spec of the pressed row is gone", withText(specs, "Spice"));
        assertNotNull(withText(specs, "Topping"));
    }

    private static FormatTypeBean spec(String id, String name, String taste) {
        FormatTypeBean spec = new FormatTypeBean();
        spec.tasteCategoryId = id;
        spec.categoryName = name;
        spec.tasteItemList = new ArrayList<>();
        // A null taste leaves tasteItemList empty, not null.
        if (taste != null) {
            FormatTypeItemBean item = new FormatTypeItemBean();
            item.tasteName = taste;
            spec.tasteItemList.add(item);
        }
        return spec;
    }
}
