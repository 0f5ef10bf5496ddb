package com.braranor.usercenter.ui.activity;

import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.usercenter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Logging in from LoginActivity against the stand-in backend, in retail and in catering mode. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        pointAppAtStandIn();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Three fields are fixed and only the password varies: the tests expect 123456 to be accepted
     * and 654321 to be rejected.
     */
    private void fillIn(String password) {
        type(R.id.etAccount, "demo");
        type(R.id.etAccountNo, "0001");
        type(R.id.etOperator, "01");
        type(R.id.etOperatorPsw, password);
    }

    private Intent nextStarted() throws InterruptedException {
        Intent[] started = new Intent[1];
        // getNextStartedActivity consumes the intent it returns, so the polled intent is kept in
        // the array and handed back.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void retailLoginStoresTokenAndOpensRetailMain() throws Exception {
        // The mode is chosen before filling in, and it decides which main screen the login leads
        // to.
        activity.findViewById(R.id.dtvRetail).performClick();
        fillIn("123456");
        activity.findViewById(R.id.btLogin).performClick();

        Intent next = nextStarted();
        assertNotNull(next);
        String target = next.getComponent().getClassName();
        // Either screen is accepted, since a retail login may open the guide pages first.
        assertTrue(target, target.endsWith("GuidePagesActivity") || target.endsWith("POSMainActivity"));
        assertFalse(SharedPrefs.INSTANCE.getString("SP_TOKEN").isEmpty());
        assertEquals("1000", SharedPrefs.INSTANCE.getString("SP_BARID2"));
    }

    @Test
    public void cateringLoginStoresTokenAndOpensCateringMain() throws Exception {
        activity.findViewById(R.id.dtvCatering).performClick();
        fillIn("123456");
        activity.findViewById(R.id.btLogin).performClick();

        Intent next = nextStarted();
        assertNotNull(next);
        assertTrue(next.getComponent().getClassName().endsWith("CateringMainActivity"));
        assertFalse(SharedPrefs.INSTANCE.getString("SP_TOKEN").isEmpty());
        assertEquals("Demo Store", SharedPrefs.INSTANCE.getString("SP_BARNAME"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        activity.findViewById(R.id.dtvRetail).performClick();
        fillIn("654321");
        activity.findViewById(R.id.btLogin).performClick();

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
        assertTrue(SharedPrefs.INSTANCE.getString("SP_TOKEN").isEmpty());
        assertNull("no second login screen", shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loginStaysDisabledWhileThePasswordIsEmpty() {
        View login = activity.findViewById(R.id.btLogin);
        fillIn("");
        // The button follows the password field: disabled while it is empty and enabled once text
        // is typed, with no click in between.
        assertFalse(login.isEnabled());
        type(R.id.etOperatorPsw, "123456");
        assertTrue(login.isEnabled());
    }
}
