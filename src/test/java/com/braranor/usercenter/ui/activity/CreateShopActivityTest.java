package com.braranor.usercenter.ui.activity;

import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.post;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.widgets.RegisterMsgView;
import com.braranor.standin.StandInSupport;
import com.braranor.usercenter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Creating the merchant's shop after registering (CreateShopActivity → CreateSuccessActivity), type and area from their dialogs. */
@RunWith(RobolectricTestRunner.class)
public class CreateShopActivityTest {

    private CreateShopActivity activity;

    @Before
    public void setUp() throws Exception {
        pointAppAtStandIn();
        // The merchant id M-new is also the key the stored record is read back by, and the value
        // the success screen must receive.
        Intent intent = new Intent().putExtra("KEY_MER_ID", "M-new").putExtra("REG_TEL", "0912345678");
        activity = Robolectric.buildActivity(CreateShopActivity.class, intent).setup().get();
    }

    private void below(int id, String value) {
        ((RegisterMsgView) activity.findViewById(id)).setBelowEtValue(value);
    }

    @Test
    public void shopIsCreatedWithTheChosenType() throws Exception {
        // Seeded first so the type dialog has at least one entry; the test taps its first row and
        // expects "Grocery".
        post("rest/member/data/management/type", "{\"text\":\"Grocery\",\"value\":\"G1\"}");
        below(R.id.rmvMerName, "Lin Trading");
        below(R.id.rmvShopName, "Lin Corner");
        below(R.id.rmvDetailAdd, "1 Main Road");
        ((EditText) activity.findViewById(R.id.etTel)).setText("0912345678");

        activity.findViewById(R.id.rmvShopType).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog types = ShadowDialog.getLatestDialog();
        RecyclerView list = types.findViewById(R.id.rvShopType);
        // The dialog's list fills asynchronously, so the test polls until it has items before
        // laying it out.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Under Robolectric a RecyclerView creates no child views until it is measured and laid
        // out, so getChildAt(0) would return null without these two calls.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 800);
        list.getChildAt(0).performClick();
        assertEquals("Grocery", ((RegisterMsgView) activity.findViewById(R.id.rmvShopType)).getBelowValue());

        activity.findViewById(R.id.rmvShopAdd).performClick();
        Dialog areas = ShadowDialog.getLatestDialog();
        RecyclerView districts = areas.findViewById(R.id.rvAreas);
        StandInSupport.layOut(districts);
        // Row 1 is tapped, not row 0; both the expected label and the braArea checked in the
        // stored record depend on which row that is.
        districts.getChildAt(1).performClick();
        assertEquals("臺北市大同區", ((RegisterMsgView) activity.findViewById(R.id.rmvShopAdd)).getBelowValue());

        activity.findViewById(R.id.btCommit).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        assertEquals(CreateSuccessActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("M-new", next[0].getStringExtra("KEY_MER_ID"));
        String stored = StandInSupport.get("rest/member/ume/store?merId=M-new");
        assertTrue(stored, stored.contains("\"braArea\":\"63000,63000,103\""));
        String braId = next[0].getStringExtra("KEY_BRA_ID");
        // Ties the branch id handed to the success screen to the one in the stored record; the
        // isEmpty check stops an empty id from passing by matching an empty braId field.
        assertTrue(stored, !braId.isEmpty() && stored.contains("\"braId\":\"" + braId + "\""));
    }

    @Test
    public void shopWithoutMerchantNameIsNotSent() {
        // Nothing is filled in, so the merchant-name check has to stop the commit before any
        // screen starts.
        activity.findViewById(R.id.btCommit).performClick();

        assertEquals(activity.getString(R.string.pls_input_mer_name), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
