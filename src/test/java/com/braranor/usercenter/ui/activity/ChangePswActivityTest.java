package com.braranor.usercenter.ui.activity;

import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.baselibrary.widgets.CommonMsgView;
import com.braranor.usercenter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My account: changing the signed-in user's password (MineActivity → ChangePswActivity). */
@RunWith(RobolectricTestRunner.class)
public class ChangePswActivityTest {

    private ChangePswActivity activity;

    @Before
    public void setUp() throws Exception {
        pointAppAtStandIn();
        // Stored before setup() so the id is already in preferences when the activity is created
        // and resumed.
        SharedPrefs.INSTANCE.putString("SP_USERID", "U1");
        activity = Robolectric.buildActivity(ChangePswActivity.class).setup().get();
    }

    private void enter(String now, String next, String again) {
        ((CommonMsgView) activity.findViewById(R.id.cmvNowPsw)).setRightEtValue(now);
        ((CommonMsgView) activity.findViewById(R.id.cmvNewPsw)).setRightEtValue(next);
        ((CommonMsgView) activity.findViewById(R.id.cmvConfirmPsw)).setRightEtValue(again);
        // The click only starts the change, so the success test polls for the resulting screen
        // instead of asserting at once.
        activity.findViewById(R.id.btConfirm).performClick();
    }

    @Test
    public void newPasswordIsSavedAndTheUserLogsInAgain() throws Exception {
        enter("123456", "654321", "654321");

        Intent[] next = new Intent[1];
        // Robolectric's getNextStartedActivity removes each intent it returns, so the lambda keeps
        // the one it polled in the one-element array, where a second call would no longer see it.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(activity.getString(R.string.psw_modify_success), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void differentConfirmationIsRefused() {
        enter("123456", "654321", "654322");

        assertEquals(activity.getString(R.string.two_psw_not_same), ShadowToast.getTextOfLatestToast());
        // Checked at once with no wait, because a mismatched confirmation is expected to be
        // refused before any request goes out.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
