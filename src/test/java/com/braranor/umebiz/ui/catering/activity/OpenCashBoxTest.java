package com.braranor.umebiz.ui.catering.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.braranor.baselibrary.common.AppConfig;
import com.braranor.baselibrary.common.BaseApplication;
import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.standin.StandInSupport;
import com.braranor.umebiz.R;
import com.braranor.umebiz.ui.activity.FlashActivityTest;
import com.braranor.umebiz.ui.widgets.OpenCashBoxDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The cash drawer from the catering main screen: the drawer button asks for confirmation, then for
 * the operator's account and password; a missing one is named, a full entry goes to the backend and
 * the dialog closes on its answer.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenCashBoxTest {

    @Test
    public void openCashBoxAsksForOperatorThenAsksTheBackend() throws Exception {
        int port = StandInSupport.pointAppAtStandIn();
        SharedPrefs.INSTANCE.putString("SP_TOKEN", "token-cashbox");
        StandInSupport.routerOnThisApp();
        BaseApplication.context.setCateringMode(true);
        Application app = RuntimeEnvironment.getApplication();

        CateringMainActivity main = Robolectric.buildActivity(CateringMainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.ivOpenCashBox).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btConfirm).performClick();
        idle();

        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof OpenCashBoxDialog);
        d.findViewById(R.id.btnOpenCashBox).performClick();
        assertEquals(app.getString(R.string.input_operator), ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.etOpenCashBoxAccount)).setText("0001");
        d.findViewById(R.id.btnOpenCashBox).performClick();
        assertEquals(app.getString(R.string.input_operator_psw_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());

        ((EditText) d.findViewById(R.id.etOpenCashBoxPwd)).setText("123456");
        d.findViewById(R.id.btnOpenCashBox).performClick();
        for (int i = 0; i < 100 && d.isShowing(); i++) idle();
        assertFalse("no answer from the backend closed the drawer dialog", d.isShowing());
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(50);
    }
}
