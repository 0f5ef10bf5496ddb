package com.braranor.goodscenter.ui.activity;

import static com.braranor.standin.StandInSupport.get;
import static com.braranor.standin.StandInSupport.layOut;
import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.post;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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

/** Retail brands (ManageBrandActivity, /goodsCenter2/brand): a listed brand is renamed, then deleted, in the backend. */
@RunWith(RobolectricTestRunner.class)
public class ManageBrandActivityTest {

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
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        layOut(activity.getWindow().getDecorView());

        list.getChildAt(0).findViewById(R.id.tvRename).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.etInput)).setText("Acme Tea");
        rename.findViewById(R.id.btConfirm).performClick();
        waitFor(() -> brands().contains("Acme Tea"));
        assertFalse(get("v1/ume/pos/app/brand").contains("\"Acme\""));

        layOut(activity.getWindow().getDecorView());
        list.getChildAt(0).findViewById(R.id.tvDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btConfirm).performClick();
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) list.getAdapter();
        waitFor(() -> rows.getData().isEmpty());
        assertEquals(0, rows.getData().size());
        assertFalse(get("v1/ume/pos/app/brand").contains("Acme"));
    }
}
