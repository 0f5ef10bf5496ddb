/*
 * Checks the brand manager against the brand list the backend returns from get. A brand seeded
 * with post is renamed and then deleted through its row buttons and confirm dialogs. With the
 * selecting extra set, a named brand is added from the toolbar. Each step waits either on the
 * adapter data, which is what the screen lists, or on the brands endpoint, which is what was
 * stored, because both change asynchronously after a dialog is confirmed.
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
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.goodscenter.R;
import com.braranor.goodscenter.data.protocol.BrandInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Retail brands (ManageBrandActivity, /goodsCenter2/brand): a listed brand is renamed, then deleted, in the backend; the picker adds a named brand. */
@RunWith(RobolectricTestRunner.class)
public class ManageBrandActivityTest {

    /**
     * Wraps get for use inside waitFor lambdas, which cannot throw checked exceptions; a failed
     * request becomes an IllegalStateException and fails the test.
     */
    private static String brands() {
        try {
            return get("v1/ume/pos/app/brand");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void brandIsRenamedThenDeleted() throws Exception {
        pointAppAtStandIn();
        post("v1/ume/pos/app/brand", "{\"brandName\":\"Acme\",\"sortNum\":\"1\"}");
        ManageBrandActivity activity = Robolectric.buildActivity(ManageBrandActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvInfoList);
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitFor(() -> at(rows, "Acme") >= 0);
        // Laying out after the row is in the adapter gives getChildAt real views. The adapter
        // index is used as the child index, which holds while all rows fit.
        layOut(activity.getWindow().getDecorView());

        list.getChildAt(at(rows, "Acme")).findViewById(R.id.tvRename).performClick();
        // The latest dialog is the one the rename tap just opened, so its etInput receives the new
        // name.
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.etInput)).setText("Acme Tea");
        rename.findViewById(R.id.btConfirm).performClick();
        waitFor(() -> brands().contains("Acme Tea"));
        // The quotes make this match only the old name as a whole value, since Acme Tea also
        // contains Acme.
        assertFalse(get("v1/ume/pos/app/brand").contains("\"Acme\""));

        waitFor(() -> at(rows, "Acme Tea") >= 0);
        // Laid out again because the adapter changed after the rename, and the row must be rebound
        // before its delete button is found by position.
        layOut(activity.getWindow().getDecorView());
        list.getChildAt(at(rows, "Acme Tea")).findViewById(R.id.tvDelete).performClick();
        // Only confirming the dialog removes the brand; the row's delete tap alone just asks.
        ShadowDialog.getLatestDialog().findViewById(R.id.btConfirm).performClick();
        waitFor(() -> at(rows, "Acme Tea") < 0);
        assertEquals(-1, at(rows, "Acme Tea"));
        // Unquoted, so neither the old nor the new name may be left among the stored brands.
        assertFalse(get("v1/ume/pos/app/brand").contains("Acme"));
    }

    /** The list position of the brand of that name, -1 when it is not listed. */
    private static int at(BaseQuickAdapter<?, ?> rows, String name) {
        // Linear search by exact brand name; the first match wins.
        for (int i = 0; i < rows.getData().size(); i++) if (name.equals(((BrandInfo) rows.getData().get(i)).getBrandName())) return i;
        return -1;
    }

    @Test
    public void namedBrandIsAddedFromThePicker() throws Exception {
        pointAppAtStandIn();
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), ManageBrandActivity.class).putExtra("KEY_For_SELECT", true);
        ManageBrandActivity activity = Robolectric.buildActivity(ManageBrandActivity.class, pick).setup().get();
        activity.findViewById(R.id.tvRightPad).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        EditText name = add.findViewById(R.id.etInput);
        // setText would still succeed on a hidden field, so visibility is asserted on its own.
        assertEquals("the name field shows", View.VISIBLE, name.getVisibility());
        name.setText("Picked Brand 5");
        add.findViewById(R.id.btConfirm).performClick();
        // Matching the whole brandName pair keeps a brand with a longer or shorter name from
        // counting.
        waitFor(() -> brands().contains("\"brandName\":\"Picked Brand 5\""));
        assertTrue(brands(), brands().contains("\"brandName\":\"Picked Brand 5\""));
    }
}
