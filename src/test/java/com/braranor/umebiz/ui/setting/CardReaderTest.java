/*
 * Builds one bonded Bluetooth device in Robolectric's shadow adapter and attaches a K206Reader to
 * the streams of an RFCOMM socket for it, so the reader answers what is written there.
 * BlueDeviceActivity is then taken through listing the device, the load-work-key dialog and
 * finishing. Success is judged by the success toast, by SharedPrefs holding the device's address
 * and by the screen finishing. The reader is closed in finally whether or not the checks pass.
 */
package com.braranor.umebiz.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.standin.StandInSupport;
import com.braranor.umebiz.R;
import com.dorvovan.k206.K206Reader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.UUID;

/**
 * Device settings, card reader: the paired K206 reader is listed, connected over Bluetooth (the
 * reader stand-in answers on the socket) and its work key is loaded, which the device remembers.
 */
@RunWith(RobolectricTestRunner.class)
public class CardReaderTest {

    /**
     * Address given to the shadow device; the same string must come back from SharedPrefs under
     * K206_LOADED_WORKKEY.
     */
    private static final String ADDRESS = "00:11:22:33:44:77";

    @Before
    public void setUp() throws Exception {
        int port = StandInSupport.pointAppAtStandIn();
        // The Bluetooth permissions are granted before any screen is built, so the screen's
        // Bluetooth calls are not refused.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
    }

    @Test
    public void pairedReaderIsConnectedAndLoadsItsWorkKey() throws Exception {
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        // The adapter is enabled and this device is named, bonded and set as the only bonded
        // device, so it is the one entry the screen can find.
        shadowOf(bluetooth).setEnabled(true);
        BluetoothDevice reader = bluetooth.getRemoteDevice(ADDRESS);
        shadowOf(reader).setName("XGD-K206");
        shadowOf(reader).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(bluetooth).setBondedDevices(Collections.singleton(reader));
        // The socket is created before the screen starts, and K206Reader reads what is written to
        // its output sink and feeds replies into its input.
        BluetoothSocket socket = reader.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        ShadowBluetoothSocket line = shadowOf(socket);
        K206Reader device = new K206Reader(line.getOutputStreamSink(), line.getInputStreamFeeder());
        try {
            BlueDeviceActivity screen = Robolectric.buildActivity(BlueDeviceActivity.class).setup().get();
            // Broadcasts the end of discovery before the label is checked, so the screen acts as
            // if a scan has just finished.
            screen.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
            StandInSupport.settle();
            // Once the reader is found, the load control must read str_load_workkey.
            assertEquals(screen.getString(R.string.str_load_workkey),
                    ((android.widget.TextView) screen.findViewById(R.id.tvLoadWorkKey)).getText().toString());

            screen.findViewById(R.id.tvLoadWorkKey).performClick();
            // getLatestDialog can be null before any dialog opens, so it is null-checked before
            // the dialog's tvLoadwokey is looked up.
            StandInSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.tvLoadwokey) != null);
            Dialog workKey = ShadowDialog.getLatestDialog();
            workKey.findViewById(R.id.tvLoadwokey).performClick();
            // The screen finishing marks the end of loading, so the toast and the stored address
            // are read only after it.
            StandInSupport.waitFor(screen::isFinishing);
            assertEquals(screen.getString(R.string.str_load_workkey_succ), ShadowToast.getTextOfLatestToast());
            assertEquals("the loaded reader is remembered", ADDRESS, SharedPrefs.INSTANCE.getString("K206_LOADED_WORKKEY"));
            assertTrue(screen.isFinishing());
        } finally {
            // Closing the reader ends its use of the socket streams even when an assertion above
            // fails.
            device.close();
        }
    }
}
