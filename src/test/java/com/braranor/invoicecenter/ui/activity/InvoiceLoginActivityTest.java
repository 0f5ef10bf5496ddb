/*
 * Logs the shop in to the e-invoice platform on InvoiceLoginActivity and checks what is stored and
 * shown afterwards. loggedIn posts a new platform account, fills the company code, account and
 * password fields, presses btLogin and waits for the login_success toast. The tests check the
 * stored token and office id and the hidden login button, an unbind in catering mode, and a
 * refused login with no company code.
 */
package com.braranor.invoicecenter.ui.activity;

import static com.braranor.invoicecenter.InvoiceStandIn.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.post;
import static com.braranor.standin.StandInSupport.settle;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;

import com.braranor.baselibrary.common.BaseApplication;
import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.invoicecenter.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** E-invoice account: the shop logs in to the invoice platform with its company code, account and password. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceLoginActivityTest {

    /** The screen with the shop logged in to a new platform account (in the app's mode set after pointAppAtStandIn). */
    private static InvoiceLoginActivity loggedIn(String office) throws Exception {
        // An empty SP_INVOICE_TOKEN makes the screen start logged out, with btLogin to press.
        SharedPrefs.INSTANCE.putString("SP_INVOICE_TOKEN", "");
        // The account carries the invoiceToken "T" plus office, which the login must store as
        // SP_INVOICE_TOKEN.
        post("https://openapi.einvoice.example/invoice/account", "{\"officeId\":\"" + office
                + "\",\"userName\":\"clerk" + office + "\",\"passWord\":\"s3cret\",\"invoiceToken\":\"T" + office + "\"}");

        InvoiceLoginActivity activity = Robolectric.buildActivity(InvoiceLoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etCompanyCode)).setText(office);
        ((EditText) activity.findViewById(R.id.etAccount)).setText("clerk" + office);
        ((EditText) activity.findViewById(R.id.etPsw)).setText("s3cret");
        activity.findViewById(R.id.btLogin).performClick();
        // The login_success toast is taken as the sign that the login has finished.
        waitFor(() -> activity.getString(R.string.login_success).equals(ShadowToast.getTextOfLatestToast()));
        return activity;
    }

    @Test
    public void loginKeepsThePlatformAccount() throws Exception {
        // Office ids start with 8 here and with 7 in the catering test, followed by up to seven
        // nanoTime digits, so the two tests never share an account.
        String office = "8" + (System.nanoTime() % 10000000);
        pointAppAtStandIn("IV" + office);
        InvoiceLoginActivity activity = loggedIn(office);

        assertEquals("T" + office, SharedPrefs.INSTANCE.getString("SP_INVOICE_TOKEN"));
        assertEquals(office, SharedPrefs.INSTANCE.getString("SP_INVOICE_OFFICEID"));
        // Once logged in, the login button is gone.
        assertEquals(View.GONE, activity.findViewById(R.id.btLogin).getVisibility());
    }

    @Test
    public void cateringUnbindRemovesTheOptionOnceAndStays() throws Exception {
        String office = "7" + (System.nanoTime() % 10000000);
        pointAppAtStandIn("IV" + office);
        // Catering mode must be set after pointAppAtStandIn, which starts from fresh settings, and
        // before loggedIn builds the screen.
        BaseApplication.context.setCateringMode(true);
        InvoiceLoginActivity activity = loggedIn(office);

        // Toasts are reset so that only the unbind's toasts are counted, not the login's.
        ShadowToast.reset();
        // tvRightPad starts the unbind, and the unbind is confirmed in its dialog.
        activity.findViewById(R.id.tvRightPad).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btConfirm).performClick();
        waitFor(() -> activity.findViewById(R.id.btLogin).getVisibility() == View.VISIBLE);
        settle();

        // Exactly one toast after settle means the logout message was shown once and not repeated.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.invoice_logout_success), ShadowToast.getTextOfLatestToast());
        // The screen stays open after unbinding, with btLogin visible again.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void loginWithoutCompanyCodeIsRefused() throws Exception {
        pointAppAtStandIn("IV" + System.nanoTime());
        // The token is cleared so the login form is active; the company code is deliberately left
        // empty.
        SharedPrefs.INSTANCE.putString("SP_INVOICE_TOKEN", "");
        InvoiceLoginActivity activity = Robolectric.buildActivity(InvoiceLoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etAccount)).setText("clerk");
        ((EditText) activity.findViewById(R.id.etPsw)).setText("s3cret");
        activity.findViewById(R.id.btLogin).performClick();

        // The pls_input_code toast is shown and the login button stays visible, so no login took
        // place.
        assertEquals(activity.getString(R.string.pls_input_code), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btLogin).getVisibility());
    }
}
