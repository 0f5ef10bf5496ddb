/*
 * Adds one unit through the unit manager's toolbar dialog. It then checks that the list holds
 * exactly one row and that the units endpoint returns the typed name; the list starts empty, so a
 * count of one identifies the new unit.
 */
package com.braranor.goodscenter.ui.activity;

import static com.braranor.standin.StandInSupport.get;
import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.goodscenter.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Retail units (ManageUnitActivity): a unit typed into the add dialog is stored by the backend and listed. */
@RunWith(RobolectricTestRunner.class)
public class ManageUnitActivityTest {

    @Test
    public void addedUnitIsStoredAndListed() throws Exception {
        pointAppAtStandIn();
        ManageUnitActivity activity = Robolectric.buildActivity(ManageUnitActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvInfoList);

        activity.findViewById(R.id.tvRightPad).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etInput)).setText("Box");
        dialog.findViewById(R.id.btConfirm).performClick();

        // Read after confirming; waiting on the size covers the asynchronous save and reload.
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitFor(() -> rows.getData().size() == 1);
        assertEquals(1, rows.getData().size());
        // A plain substring test on the raw response, so any stored text containing Box passes.
        assertTrue(get("v1/ume/pos/app/unit").contains("Box"));
    }
}
