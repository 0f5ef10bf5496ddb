/*
 * Exercises the retail basic-settings screens by driving them as a user would and reading each
 * result where it is kept: a switch state in a second screen instance, a pay way in the
 * application's defined pay list, the acquirer address in SharedPrefs, the card-reader prompt in
 * the latest dialog, and a banner in the photo list. switchIn finds the SwitchButton nested inside
 * a CommonMsgView so that it can be clicked directly. Bluetooth, permissions and the gallery's
 * answer are all set through Robolectric shadows.
 */
package com.braranor.usercenter.ui.activity;

import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.settle;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.common.BaseApplication;
import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.baselibrary.widgets.CommonMsgView;
import com.braranor.baselibrary.widgets.SwitchButton;
import com.braranor.usercenter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/** Retail basic settings: a switch is saved on the stand-in and shown again; an own pay way; the acquirer address; the card reader; a banner picture. */
@RunWith(RobolectricTestRunner.class)
public class BasicSettingsTest {

    @Before
    public void setUp() throws Exception {
        pointAppAtStandIn();
    }

    /**
     * Searches depth-first and returns the first SwitchButton at or under v, or null if there is
     * none.
     */
    private static SwitchButton switchIn(View v) {
        if (v instanceof SwitchButton) return (SwitchButton) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                SwitchButton s = switchIn(((ViewGroup) v).getChildAt(i));
                if (s != null) return s;
            }
        }
        return null;
    }

    @Test
    public void switchIsSavedAndShownOnReturn() throws Exception {
        BascSettingActivity first = Robolectric.buildActivity(BascSettingActivity.class).setup().get();
        CommonMsgView stockSale = first.findViewById(R.id.cmvFuStockSale);
        // settle lets the screen's first load set the switch before its state is read.
        settle();
        // The test flips whatever state was loaded, so it passes from either starting state.
        boolean wanted = !stockSale.getRightSwitchBtnStatus();
        switchIn(stockSale).performClick();
        settle();

        // A second instance reads the setting afresh, so it shows the flipped state only if the
        // click was saved.
        BascSettingActivity again = Robolectric.buildActivity(BascSettingActivity.class).setup().get();
        CommonMsgView shown = again.findViewById(R.id.cmvFuStockSale);
        waitFor(() -> shown.getRightSwitchBtnStatus() == wanted);
        assertEquals(wanted, shown.getRightSwitchBtnStatus());
    }

    @Test
    public void ownPayWayIsAddedAndKeptForCheckout() throws Exception {
        // Appends a number below 10000 taken from the clock, so repeated runs against the same
        // backend are unlikely to reuse an earlier name.
        String name = "Voucher" + System.nanoTime() % 10000;
        ManagePayWayActivity activity = Robolectric.buildActivity(ManagePayWayActivity.class).setup().get();
        // The right pad opens an input dialog, which is the latest dialog when read next.
        activity.findViewById(R.id.tvRightPad).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.etInput)).setText(name);
        input.findViewById(R.id.btConfirm).performClick();

        // The new pay way is looked for in the application context's list, so it must be kept
        // beyond this screen, not only shown in it.
        waitFor(() -> BaseApplication.Companion.getContext().getDefinedPayInfos() != null
                && BaseApplication.Companion.getContext().getDefinedPayInfos().stream().anyMatch(p -> name.equals(p.getPwName())));
        assertEquals(activity.getString(R.string.add_success), ShadowToast.getTextOfLatestToast());
        assertTrue(BaseApplication.Companion.getContext().getDefinedPayInfos().stream().anyMatch(p -> name.equals(p.getPwName())));
    }

    @Test
    public void acquirerAddressIsKeptAndABadOneRefused() {
        SettingAcquirerIpActivity activity = Robolectric.buildActivity(SettingAcquirerIpActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etAcquireIp)).setText("10.0.0");
        ((EditText) activity.findViewById(R.id.etAcquirePort)).setText("9000");
        // An address with only three parts is refused with acquire_ip_error, and the screen stays
        // open.
        activity.findViewById(R.id.btAcquireIp).performClick();
        assertEquals(activity.getString(R.string.acquire_ip_error), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.etAcquireIp)).setText("10.0.0.8");
        // With four parts and the same port, the pair is stored as 'ip:port' in N5_IP_ADDRESS and
        // the screen closes.
        activity.findViewById(R.id.btAcquireIp).performClick();
        assertEquals("10.0.0.8:9000", SharedPrefs.INSTANCE.getString("N5_IP_ADDRESS"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void workKeyWithAnUnnamedPairedDeviceAsksForTheReader() {
        // Coarse location is granted and Bluetooth is enabled so that the work-key flow reaches
        // the paired-device check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The one paired device has an address but no name. That is the case that brings up the
        // prompt to pair the reader.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(
                Collections.singleton(ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")));
        BascSettingActivity activity = Robolectric.buildActivity(BascSettingActivity.class).setup().get();
        activity.findViewById(R.id.cmsLoadWorkKey).performClick();

        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tvMsg);
        assertEquals(activity.getString(R.string.pls_blue_tooth_k206), message.getText().toString());
    }

    @Test
    public void bannerPickedWhileTheScreenIsRecreatedIsAdded() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Writes a real 64 by 48 PNG to a temporary file so that the returned Uri points at an
        // image that can be decoded.
        File picture = File.createTempFile("banner", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ActivityController<EditBannerImgActivity> screen = Robolectric.buildActivity(EditBannerImgActivity.class).setup();
        screen.get().findViewById(R.id.ivAddCompanyPhoto).performClick();
        // The gallery request is captured before recreation, and its intent is replayed into the
        // new instance as the result.
        Intent gallery = shadowOf(screen.get()).getNextStartedActivityForResult().intent;

        // recreate replaces the activity, so the result below is delivered to the new instance,
        // which must still add the picture.
        screen.recreate();
        shadowOf(screen.get()).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Exactly one photo in the list means the result was handled once, by the recreated
        // screen.
        assertEquals(1, ((RecyclerView) screen.get().findViewById(R.id.rvPhotos)).getAdapter().getItemCount());
    }
}
