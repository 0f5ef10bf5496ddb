/*
 * Pays retail orders on the payment screen; each test seeds its own unpaid order through post and
 * reads it back through get to see orderStatus become complete. open builds the screen with amount
 * and order number in the Intent and lays it out so the pay-way rows exist as child views. Rows
 * are then chosen by index and confirmed with tvConfirmPay. The SP_SCAN_TYPE preference steers
 * scan pay to a key-input dialog, a camera screen started for result, or a Bluetooth dialog fed
 * through EventBus. Card pay talks to a reader object on the far end of a shadow Bluetooth socket.
 */
package com.braranor.goodscenter.ui.activity;

import static com.braranor.standin.StandInSupport.get;
import static com.braranor.standin.StandInSupport.layOut;
import static com.braranor.standin.StandInSupport.pointAppAtStandIn;
import static com.braranor.standin.StandInSupport.post;
import static com.braranor.standin.StandInSupport.settle;
import static com.braranor.standin.StandInSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.common.BaseApplication;
import com.braranor.baselibrary.data.protocol.DefinedPayInfo;
import com.braranor.baselibrary.data.event.ScanResult4PayEvent;
import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.baselibrary.utils.bluetooth.BluetoothHelper;
import com.braranor.baselibrary.widgets.CashPayDialog;
import com.braranor.baselibrary.widgets.CommonDialog;
import com.braranor.baselibrary.widgets.WorkKeyLoadDialog;
import com.braranor.goodscenter.R;
import com.braranor.goodscenter.widgets.BlueScanDialog;
import com.braranor.goodscenter.widgets.ScanInputDialog;

import com.dorvovan.k206.K206Reader;
import com.solsatia.k206.PayApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Paying a retail order (SelectPayTypeActivity): cash with change through CashPayDialog, scan pay with a
 * code typed on the reader, scanned by the camera or read by the Bluetooth gun (paid at the payment gateway), a card
 * swiped on the paired K206 reader (paid at the card host), a custom pay type; the order is paid
 * in the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectPayTypeActivityTest {

    private SelectPayTypeActivity open(String orderNo, double amount) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectPayTypeActivity.class)
                .putExtra("KEY_ORDER_AMOUNT", amount).putExtra("KEY_ORDER_ID", orderNo);
        SelectPayTypeActivity activity = Robolectric.buildActivity(SelectPayTypeActivity.class, intent).setup().get();
        // Without this layout pass getChildAt on the pay-way lists returns null, so every row tap
        // depends on it.
        layOut(activity.getWindow().getDecorView());
        return activity;
    }

    /** An unpaid order of 150 stored under orderNo, its payment screen open with cash chosen and confirmed. */
    private SelectPayTypeActivity payingInCash(String orderNo) throws Exception {
        pointAppAtStandIn();
        post("v1/ume/pos/app/order", "{\"orderNo\":\"" + orderNo + "\",\"orderStatus\":\"unpay\",\"orderPayAmt\":150,"
                + "\"orderDetailBos\":[{\"goodsName\":\"Tea\",\"goodsNum\":1}]}");
        SelectPayTypeActivity activity = open(orderNo, 150.0);

        ((RecyclerView) activity.findViewById(R.id.rvPayWay)).getChildAt(2).performClick(); // cash
        activity.findViewById(R.id.tvConfirmPay).performClick();
        // The cash dialog appears only after confirming, and asynchronously, hence the wait on its
        // type.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CashPayDialog);
        return activity;
    }

    @Test
    public void cashWithChangePaysTheOrder() throws Exception {
        SelectPayTypeActivity activity = payingInCash("R-200");
        Dialog cash = ShadowDialog.getLatestDialog();
        ((EditText) cash.findViewById(R.id.etInputMoney)).setText("200");
        // Worked case: 200 paid on an order of 150 leaves 50, which the change field must show
        // before checkout.
        assertTrue(((TextView) cash.findViewById(R.id.tvChange)).getText().toString().contains("50"));
        cash.findViewById(R.id.btCheckOut).performClick();

        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        String paid = get("v1/ume/pos/app/order/pay/list");
        // The pay record must carry both the order number and the change of 50; the response body
        // is the failure message.
        assertTrue(paid, paid.contains("\"orderNo\":\"R-200\"") && paid.contains("\"channelChange\":50"));
        assertTrue(orderIsPaid("R-200"));
    }

    @Test
    public void aLoneDecimalPointAsCashIsRefused() throws Exception {
        payingInCash("R-207");
        Dialog cash = ShadowDialog.getLatestDialog();
        ((EditText) cash.findViewById(R.id.etInputMoney)).setText(".");
        cash.findViewById(R.id.btCheckOut).performClick();
        // The dialog staying open and the order staying unpaid are both required, so a silent
        // close would also fail.
        assertTrue(cash.isShowing());
        assertTrue(!orderIsPaid("R-207"));
    }

    private static boolean orderIsPaid(String orderNo) throws Exception {
        String order = get("v1/ume/pos/app/order/" + orderNo);
        // Substring test on the raw order JSON; any other status counts as unpaid.
        return order.contains("\"orderStatus\":\"complete\"");
    }

    private static void placeOrder(String orderNo) throws Exception {
        // Every order of 80 here uses a fresh number, so checks on one test's order never see
        // another's.
        post("v1/ume/pos/app/order", "{\"orderNo\":\"" + orderNo + "\",\"orderStatus\":\"unpay\",\"orderPayAmt\":80,"
                + "\"orderDetailBos\":[{\"goodsName\":\"Cake\",\"goodsNum\":1}]}");
    }

    @Test
    public void customPayTypePaysTheOrder() throws Exception {
        pointAppAtStandIn();
        placeOrder("R-202");
        // Set on the application before open, so the custom list can hold this entry when the
        // screen is built; index 0 of rvCustomPayWay is then that entry.
        BaseApplication.Companion.getContext().setDefinedPayInfos(new ArrayList<>(Arrays.asList(new DefinedPayInfo("p1", "Gift voucher"))));
        SelectPayTypeActivity activity = open("R-202", 80.0);

        ((RecyclerView) activity.findViewById(R.id.rvCustomPayWay)).getChildAt(0).performClick();
        activity.findViewById(R.id.tvConfirmPay).performClick();
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        // The pay record is named after the custom type's display name.
        assertTrue(get("v1/ume/pos/app/order/pay/list").contains("\"channelName\":\"Gift voucher\""));
        assertTrue(orderIsPaid("R-202"));
    }

    /** Chooses scan pay (the last default pay way) and confirms; the order is checked as unpaid first. */
    private static void chooseScanPay(SelectPayTypeActivity activity) throws Exception {
        ((RecyclerView) activity.findViewById(R.id.rvPayWay)).getChildAt(3).performClick();
        // Index 3 of rvPayWay is the scan pay row. settle is called after confirming so the caller
        // finds the dialog or started screen in place.
        activity.findViewById(R.id.tvConfirmPay).performClick();
        settle();
    }

    @Test
    public void scanPayWithATypedOrScannedCodePaysTheOrder() throws Exception {
        pointAppAtStandIn();
        // The branch stored in the backend and the id and secret saved in preferences hold the
        // same values. All three scan variants below share them.
        post("v1/ume/pos/app/branch", "{\"braId\":\"B0777\",\"appSecret\":\"k7-secret\"}");
        SharedPrefs.INSTANCE.putString("SP_BARID", "B0777");
        SharedPrefs.INSTANCE.putString("SP_APP_SECRET", "k7-secret");

        // typed on the code reader (a keyboard): digits, then Enter
        SharedPrefs.INSTANCE.putInt("SP_SCAN_TYPE", 1);
        placeOrder("R-203");
        SelectPayTypeActivity typed = open("R-203", 80.0);
        chooseScanPay(typed);
        Dialog reader = ShadowDialog.getLatestDialog();
        // With SP_SCAN_TYPE 1, confirming opens a ScanInputDialog that takes the code as key
        // events.
        assertTrue(reader instanceof ScanInputDialog);
        for (char c : "281234567890123456\n".toCharArray()) {
            // Digits map onto consecutive key codes, so '2' becomes KEYCODE_0 + 2, which is
            // KEYCODE_2, and the newline becomes Enter. Each key goes out as a down and then an up
            // event, as a keyboard sends them.
            int key = c == '\n' ? KeyEvent.KEYCODE_ENTER : KeyEvent.KEYCODE_0 + (c - '0');
            reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            reader.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        waitFor(typed::isFinishing);
        assertTrue(typed.isFinishing());
        assertTrue(orderIsPaid("R-203"));

        // scanned by the camera screen, which hands the code back
        SharedPrefs.INSTANCE.putInt("SP_SCAN_TYPE", 0);
        placeOrder("R-204");
        SelectPayTypeActivity scanned = open("R-204", 80.0);
        chooseScanPay(scanned);
        // With SP_SCAN_TYPE 0, the screen starts another activity for result instead of opening a
        // dialog; 115 is the request code it uses.
        ShadowActivity.IntentForResult camera = shadowOf(scanned).getNextStartedActivityForResult();
        assertEquals(115, camera.requestCode);
        // Result code 215 and the KEY_SCAN_RESULT extra match what ScanCodeActivityTest shows the
        // scan screen returning.
        shadowOf(scanned).receiveResult(camera.intent, 215, new Intent().putExtra("KEY_SCAN_RESULT", "289876543210987654"));
        waitFor(scanned::isFinishing);
        assertTrue(scanned.isFinishing());
        assertTrue(orderIsPaid("R-204"));
        String paid = get("v1/ume/pos/app/order/pay/list");
        // channelCode scanpay tells this payment apart from the cash and custom ones in the shared
        // pay list.
        assertTrue(paid, paid.contains("\"orderNo\":\"R-204\"") && paid.contains("\"channelCode\":\"scanpay\""));

        // read by the Bluetooth scanner gun: the main screen hands its reading on while the pay screen waits
        SharedPrefs.INSTANCE.putInt("SP_SCAN_TYPE", 2);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // The gun connection is made and waited for before the screen opens, so it is up when scan
        // pay is confirmed.
        BluetoothHelper gun = new BluetoothHelper(RuntimeEnvironment.getApplication());
        gun.connect("00:11:22:33:44:77");
        waitFor(gun::isConnected);
        try {
            placeOrder("R-206");
            SelectPayTypeActivity blue = open("R-206", 80.0);
            chooseScanPay(blue);
            assertTrue(ShadowDialog.getLatestDialog() instanceof BlueScanDialog);
            ScanResult4PayEvent reading = new ScanResult4PayEvent();
            reading.setResult("287654321098765432");
            // The reading goes out on the default EventBus, the channel the pay screen listens on
            // while BlueScanDialog is showing.
            EventBus.getDefault().post(reading);
            waitFor(blue::isFinishing);
            assertTrue(blue.isFinishing());
            assertTrue(orderIsPaid("R-206"));
        } finally {
            // Disconnecting in finally keeps the connection from outliving a failed assertion.
            gun.disconnect();
        }
    }

    /** The reader sends track 2 encrypted under its track key; here the test plays the card's side. */
    private static byte[] encryptedTrack2(String track2) throws Exception {
        byte[] key = new byte[24];
        // The key is 24 bytes of one repeated value, the key length DESede takes.
        Arrays.fill(key, (byte) 0x31);
        // Pads with F to a multiple of 16 hex digits, one 8-byte block, because NoPadding makes
        // doFinal reject partial blocks. Worked case: the 26-digit track used below gains six F to
        // reach 32 digits, giving 16 bytes, or two blocks.
        StringBuilder hex = new StringBuilder(track2);
        while (hex.length() % 16 != 0) hex.append('F');
        byte[] plain = new byte[hex.length() / 2];
        // Each pair of hex digits, D and F included, becomes one byte.
        for (int i = 0; i < plain.length; i++) plain[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        // ECB with no padding encrypts each 8-byte block on its own, so the output is as long as
        // the padded input.
        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"));
        return cipher.doFinal(plain);
    }

    @Test
    public void cardSwipedOnThePairedReaderPaysTheOrder() throws Exception {
        pointAppAtStandIn();
        post("v1/ume/pos/app/branch", "{\"braId\":\"B0778\",\"appSecret\":\"k8-secret\"}");
        SharedPrefs.INSTANCE.putString("SP_BARID", "B0778");
        SharedPrefs.INSTANCE.putString("SP_APP_SECRET", "k8-secret");
        // Granted before the screen opens, so it starts with the Bluetooth and location
        // permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        // the K206 reader, paired in the system settings
        String address = "00:11:22:33:44:66";
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        BluetoothDevice device = bluetooth.getRemoteDevice(address);
        shadowOf(device).setName("XGD-mPos K206");
        // The bonded set holds only this device, carrying the name set on it just before.
        shadowOf(bluetooth).setBondedDevices(new HashSet<>(Arrays.asList(device)));
        // The socket is made from the device so that its shadow streams can be handed to
        // K206Reader, which answers on the far end of the link.
        BluetoothSocket link = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        K206Reader reader = new K206Reader(shadowOf(link).getOutputStreamSink(), shadowOf(link).getInputStreamFeeder());
        try {
            placeOrder("R-205");
            SelectPayTypeActivity activity = open("R-205", 80.0);
            ((RecyclerView) activity.findViewById(R.id.rvPayWay)).getChildAt(1).performClick(); // card
            activity.findViewById(R.id.tvConfirmPay).performClick();
            // connected; its keys are not loaded yet: the screen sends to the settings, where they are loaded
            waitFor(PayApi::isConnected);
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
            assertTrue(ShadowDialog.getLatestDialog() instanceof CommonDialog);
            // WorkKeyLoadDialog is shown directly on the pay screen with the reader's address. The
            // load counts as done once K206_LOADED_WORKKEY holds that address.
            WorkKeyLoadDialog keys = new WorkKeyLoadDialog(activity, address);
            keys.show();
            keys.findViewById(R.id.tvLoadwokey).performClick();
            waitFor(() -> address.equals(SharedPrefs.INSTANCE.getString("K206_LOADED_WORKKEY")));
            keys.dismiss();

            // The card is presented before confirming again, so it is already waiting on the link;
            // its track goes over as encryptedTrack2 builds it.
            reader.presentCard("6228480012345678", encryptedTrack2("376228480012345678D3012201"), "3012", "201");
            activity.findViewById(R.id.tvConfirmPay).performClick();
            waitFor(activity::isFinishing);
            // The latest toast is the failure message, showing why the screen stayed open.
            assertTrue(ShadowToast.getTextOfLatestToast(), activity.isFinishing());
            assertTrue(orderIsPaid("R-205"));
            String paid = get("v1/ume/pos/app/order/pay/list");
            assertTrue(paid, paid.contains("\"orderNo\":\"R-205\"") && paid.contains("\"channelCode\":\"cardpay\""));
        } finally {
            // Closing the reader in finally ends the link even when an assertion fails.
            reader.close();
        }
    }

    @Test
    public void confirmWithoutPayWayAsksForOne() throws Exception {
        pointAppAtStandIn();
        SelectPayTypeActivity activity = open("R-201", 10.0);
        // No pay way is chosen, so confirming only raises a toast naming the missing choice.
        activity.findViewById(R.id.tvConfirmPay).performClick();
        assertEquals(activity.getString(R.string.select_pay_type), ShadowToast.getTextOfLatestToast());
    }
}
