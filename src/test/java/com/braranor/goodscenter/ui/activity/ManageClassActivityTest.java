/*
 * Takes one class through adding, renaming, dragging and deleting on the class manager, checking
 * each step both in the adapter and in the stored classes. The steps run in order on one activity
 * and always find rows by name, since each earlier step shifts positions. Helpers read the stored
 * classes as JSON, type into and confirm the newest dialog, pull the drag callback out of the
 * list's ItemTouchHelper, and return a row's view once it is listed and laid out.
 */
package com.braranor.goodscenter.ui.activity;

import static com.braranor.standin.StandInSupport.get;
import static com.braranor.standin.StandInSupport.layOut;
import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.post;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.braranor.goodscenter.R;
import com.braranor.goodscenter.data.protocol.ClassItemBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Retail classes (ManageClassActivity, from the left menu): add, rename, reorder by drag, delete, in the backend. */
@RunWith(RobolectricTestRunner.class)
public class ManageClassActivityTest {

    private static final String CLASSES = "v1/ume/pos/app/store/category";

    /**
     * Wraps get so waitFor lambdas can call it; checked failures become IllegalStateException.
     */
    private static String classes() {
        try {
            return get(CLASSES);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stored class of that name, as the backend lists it. */
    private static com.google.gson.JsonObject stored(String name) {
        JsonElement data = JsonParser.parseString(classes()).getAsJsonObject().get("data");
        // The data member is accepted either as an object holding list or as the array itself.
        // null comes back when no element has that name, and callers compare against that while
        // waiting.
        JsonElement list = data.isJsonObject() ? data.getAsJsonObject().get("list") : data;
        for (JsonElement e : list.getAsJsonArray()) {
            if (name.equals(e.getAsJsonObject().get("name").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * The add and the rename dialog both carry etInput and btConfirm, so one helper serves both.
     */
    private static void typeIntoLatestDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etInput)).setText(text);
        dialog.findViewById(R.id.btConfirm).performClick();
    }

    private static ItemTouchHelper.Callback dragCallbackOf(RecyclerView list) throws Exception {
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            // ItemTouchHelper attaches itself to the list as an item decoration. The decorations
            // are therefore searched for it, and its private mCallback field is read by
            // reflection.
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                return (ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(i));
            }
        }
        // Fails the test outright when no ItemTouchHelper is attached, rather than returning null.
        throw new AssertionError("no drag helper on the list");
    }

    private static int rowOf(BaseQuickAdapter<?, ?> rows, String name) {
        for (int i = 0; i < rows.getData().size(); i++) {
            if (name.equals(((ClassItemBean) rows.getData().get(i)).getName())) return i;
        }
        return -1;
    }

    /** The row of that class on screen, once it is listed. */
    private static android.view.View row(ManageClassActivity activity, RecyclerView list, String name) throws Exception {
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitFor(() -> rowOf(rows, name) >= 0);
        layOut(activity.getWindow().getDecorView());
        // findViewHolderForAdapterPosition yields null for a position with no bound view, hence
        // the wait and the layout pass first.
        return list.findViewHolderForAdapterPosition(rowOf(rows, name)).itemView;
    }

    @Test
    public void classesAreAddedRenamedReorderedAndDeleted() throws Exception {
        pointAppAtStandIn();
        post(CLASSES, "{\"name\":\"Juices\",\"sortNum\":1}");
        ManageClassActivity activity = Robolectric.buildActivity(ManageClassActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvClassList);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Waiting for the seeded class first means the add below starts from a known one-row list.
        waitFor(() -> rowOf(rows, "Juices") >= 0);

        // add
        activity.findViewById(R.id.tvRightPad).performClick();
        typeIntoLatestDialog("Fruit cups");
        waitFor(() -> rowOf(rows, "Fruit cups") >= 0);
        // With Juices alone at index 0, the added class must land at index 1, right after it.
        assertEquals(rowOf(rows, "Juices") + 1, rowOf(rows, "Fruit cups"));
        assertTrue(classes().contains("\"Fruit cups\""));

        // rename
        row(activity, list, "Juices").findViewById(R.id.tvRename).performClick();
        typeIntoLatestDialog("Smoothies");
        // Waits on the backend rather than the adapter, since the stored rename is what is checked
        // next.
        waitFor(() -> stored("Smoothies") != null);
        assertFalse(classes().contains("\"Juices\""));

        // drag Smoothies below Fruit cups: it takes its neighbour's sort number
        int below = ((ClassItemBean) rows.getData().get(rowOf(rows, "Fruit cups"))).getSortNum();
        row(activity, list, "Smoothies").performLongClick();
        ItemTouchHelper.Callback drag = dragCallbackOf(list);
        RecyclerView.ViewHolder moved = list.findViewHolderForAdapterPosition(rowOf(rows, "Smoothies"));
        // The move is fed straight to the drag callback instead of synthesized touches. onMove
        // reorders the adapter, and clearView ends the drag as a release would.
        drag.onMove(list, moved, list.findViewHolderForAdapterPosition(rowOf(rows, "Fruit cups")));
        drag.clearView(list, moved);
        // Worked case: before the move Smoothies is at 0 and Fruit cups at 1; after it Fruit cups
        // is at 0 and Smoothies at 1.
        assertEquals(rowOf(rows, "Fruit cups") + 1, rowOf(rows, "Smoothies"));
        // stored re-reads the backend on every poll until Smoothies carries the remembered number.
        waitFor(() -> stored("Smoothies").get("sortNum").getAsInt() == below);
        assertEquals(below, stored("Smoothies").get("sortNum").getAsInt());

        // delete
        row(activity, list, "Fruit cups").findViewById(R.id.tvDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btConfirm).performClick();
        waitFor(() -> rowOf(rows, "Fruit cups") < 0);
        assertEquals(-1, rowOf(rows, "Fruit cups"));
        // Quoted so that only a class named exactly Fruit cups counts.
        assertFalse(classes().contains("\"Fruit cups\""));
    }
}
