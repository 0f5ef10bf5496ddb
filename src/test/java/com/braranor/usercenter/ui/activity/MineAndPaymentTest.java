package com.braranor.usercenter.ui.activity;

import static com.braranor.usercenter.StandIn.pointAppAtStandIn;
import static com.braranor.usercenter.StandIn.post;
import static com.braranor.usercenter.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.baselibrary.widgets.MineMsgView;
import com.braranor.usercenter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My account (store info, payment status) and the online-payment application it leads to. */
@RunWith(RobolectricTestRunner.class)
public class MineAndPaymentTest {

    private String braId;

    @Before
    public void setUp() throws Exception {
        pointAppAtStandIn();
        braId = "B" + System.nanoTime();
        SharedPrefs.INSTANCE.putString("SP_BARID", braId);
        SharedPrefs.INSTANCE.putString("SP_BARNAME", "Corner Shop");
    }

    @Test
    public void storeInfoAndPaymentStatusLeadToTheApplication() throws Exception {
        post("rest/member/store/paymentStatus", "{\"braId\":\"" + braId
                + "\",\"paymentApplyStatus\":\"0\",\"paymentApplyStatusDesc\":\"Not applied\"}");
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        MineMsgView process = mine.findViewById(R.id.mmvProcess);
        waitFor(() -> "Not applied".equals(process.getRightTextValue()));
        assertEquals("Corner Shop", ((TextView) mine.findViewById(R.id.tvShopName)).getText().toString());
        assertEquals("Not applied", process.getRightTextValue());

        process.performClick();
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(OpenPayFunActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(braId, next.getStringExtra("KEY_BRA_ID"));
    }

    @Test
    public void applicationWithoutPayWayIsNotSent() {
        Intent intent = new Intent().putExtra("KEY_BRA_ID", braId).putExtra("KEY_MER_ID", "M1");
        OpenPayFunActivity apply = Robolectric.buildActivity(OpenPayFunActivity.class, intent).setup().get();
        apply.findViewById(R.id.btCommit).performClick();
        assertEquals(apply.getString(R.string.choose_receive_way), ShadowToast.getTextOfLatestToast());

        apply.findViewById(R.id.rmvWithDrawBranch).performClick();
        assertEquals(apply.getString(R.string.choose_bank_first), ShadowToast.getTextOfLatestToast());
    }
}
