/*
 * Drives the invoice-details screen for a QR-code order. The open method builds the screen with an
 * order JSON extra, turns the print-invoice switch off, picks phone-carrier mode, types a carrier
 * and confirms. An accepted carrier is posted on the default EventBus as an InvoiceUnDeal, which
 * the Issued subscriber captures, and the screen finishes. A refused carrier leaves a toast and
 * keeps the screen open. The last test checks that a switch state survives the window losing and
 * regaining focus.
 */
package com.braranor.invoicecenter.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.braranor.baselibrary.data.event.InvoiceUnDeal;
import com.braranor.baselibrary.widgets.CommonMsgView;
import com.braranor.invoicecenter.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Invoice details of a QR-code order: the buyer's phone carrier is checked and handed on for issuing. */
@RunWith(RobolectricTestRunner.class)
public class WriteQrcodeOrderInvoiceActivityTest {

    /**
     * Collects the InvoiceUnDeal posted on the default EventBus. task stays null until one
     * arrives, and a later post replaces an earlier one.
     */
    public static class Issued {
        InvoiceUnDeal task;

        @Subscribe
        public void on(InvoiceUnDeal task) {
            this.task = task;
        }
    }

    /**
     * Always ends with the confirm tap, so callers only assert on the outcome.
     */
    private WriteQrcodeOrderInvoiceActivity open(String carrier) {
        // The order extra carries the order number that later shows up as orderDetailInfo.orderId.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WriteQrcodeOrderInvoiceActivity.class)
                .putExtra("KEY_ORDER_INFO", "{\"orderNo\":\"QR-7\",\"orderPayAmt\":90,\"orderOriginalAmt\":100,"
                        + "\"productName\":\"Set meal\",\"createdTime\":\"2026-12-14 10:00:00\"}");
        WriteQrcodeOrderInvoiceActivity activity = Robolectric.buildActivity(WriteQrcodeOrderInvoiceActivity.class, intent).setup().get();
        ((CommonMsgView) activity.findViewById(R.id.cmvSwitchPrintInvoice)).setRightSwitchBtnStatus(false);
        ((RadioButton) activity.findViewById(R.id.rbPhoneCode)).setChecked(true);
        ((EditText) activity.findViewById(R.id.etDeviceValue)).setText(carrier);
        // No wait follows this tap; callers expect the event and the finish to have happened
        // during the click itself.
        activity.findViewById(R.id.btConfirm).performClick();
        return activity;
    }

    @Test
    public void phoneCarrierIsHandedOnForIssuing() {
        Issued issued = new Issued();
        // Registered before open so the event posted during the confirm tap is caught. It is
        // unregistered in finally so the subscriber does not stay on the shared default bus after
        // the test.
        EventBus.getDefault().register(issued);
        try {
            // An uppercase carrier, which the screen accepts.
            WriteQrcodeOrderInvoiceActivity activity = open("/ABC+123");
            assertNotNull(issued.task);
            assertEquals(2, issued.task.invoiceType);
            assertEquals("/ABC+123", issued.task.invoiceValue);
            // The order number from the intent extra must reach the event as
            // orderDetailInfo.orderId.
            assertEquals("QR-7", issued.task.orderDetailInfo.orderId);
            assertTrue(activity.isFinishing());
        } finally {
            EventBus.getDefault().unregister(issued);
        }
    }

    @Test
    public void lowercaseCarrierIsRefused() {
        // The same carrier as the accepted case in lowercase, so only the letter case differs.
        WriteQrcodeOrderInvoiceActivity activity = open("/abc+123");
        assertEquals(activity.getString(R.string.unuseful_invoice_device_phone_code), ShadowToast.getTextOfLatestToast());
        // After the refusal the screen stays open and nothing is handed on.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void chosenModeSurvivesAFocusChange() {
        // Built without an order extra, and given focus once before the switch is touched.
        ActivityController<WriteQrcodeOrderInvoiceActivity> controller =
                Robolectric.buildActivity(WriteQrcodeOrderInvoiceActivity.class).setup().windowFocusChanged(true);
        CommonMsgView company = controller.get().findViewById(R.id.cmvSwitchPrintInvoice);
        company.setRightSwitchBtnStatus(false);
        // The window loses focus and regains it after the change; the switch must keep the user's
        // choice rather than be reset.
        controller.windowFocusChanged(false).windowFocusChanged(true);
        assertFalse(company.getRightSwitchBtnStatus());
    }
}
