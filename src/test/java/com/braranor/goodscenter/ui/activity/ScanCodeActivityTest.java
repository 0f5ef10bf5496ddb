/*
 * Hands a generated QR picture to BaseCameraScanner, starts the scan screen, and checks that the
 * decoded text comes back as the activity result. The picture is set before the activity is built
 * and cleared after every test. The surface callback is invoked by hand, and the main looper is
 * advanced until the screen finishes.
 */
package com.braranor.goodscenter.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.provider.Settings;

import cn.simonlee.xcodescanner.core.BaseCameraScanner;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Scanning a code (ScanCodeActivity, /goodsCenter5/scanCode): the code seen by the camera goes back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class ScanCodeActivityTest {

    @After
    public void takePictureAway() {
        // showPicture is a static call, so without this the picture would carry into later tests.
        BaseCameraScanner.showPicture(null);
    }

    /**
     * BitMatrix is only a grid of set and unset cells. Each of the 300 by 300 pixels is therefore
     * painted black where its cell is set and white elsewhere.
     */
    private static Bitmap qr(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        }
        return b;
    }

    @Test
    public void scannedCodeIsReturned() throws Exception {
        // the device's notification sound, which the screen plays on a hit
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Settings.System.DEFAULT_NOTIFICATION_URI), new ShadowMediaPlayer.MediaInfo(200, 0));
        // Granted before the activity is built, so the screen starts with the camera permission
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        BaseCameraScanner.showPicture(qr("4710088620019"));
        ScanCodeActivity activity = Robolectric.buildActivity(ScanCodeActivity.class).setup().get();
        android.view.View lens = activity.findViewById(com.braranor.goodscenter.R.id.textureView);
        // The texture callback is called directly with the lens view's laid-out size, as no
        // surface is created in the test.
        activity.onSurfaceTextureAvailable(new SurfaceTexture(0), lens.getWidth(), lens.getHeight());

        // Advances the looper in 100 ms steps for at most 100 rounds, ten seconds in all, stopping
        // once the screen finishes; the assertTrue after it fails if it never did.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertTrue(activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        // The result code and the KEY_SCAN_RESULT extra are what a calling screen reads back.
        assertEquals(215, shadow.getResultCode());
        assertEquals("4710088620019", shadow.getResultIntent().getStringExtra("KEY_SCAN_RESULT"));
    }
}
