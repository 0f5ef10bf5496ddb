/*
 * Scans a code with the camera and hands the result either to another screen or back to the
 * caller. onCreate picks a camera scanner and a ZBar decoder. The camera opens once the preview
 * surface exists, from onSurfaceTextureAvailable or onResume, and only when the CAMERA permission
 * is granted. When it opens, the scanner frame's bounds become the decode area and the decoder is
 * attached, and after that decodeComplete receives results. A code is accepted only after four
 * reads in a row; then a sound and a vibration play and the activity finishes, with onPause
 * closing the camera and onDestroy detaching the decoder and scanner.
 */
package com.braranor.ordercenter.ui.catering.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.SurfaceTexture
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.TextureView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.core.app.ActivityCompat

import cn.simonlee.xcodescanner.core.CameraScanner
import cn.simonlee.xcodescanner.core.GraphicDecoder
import cn.simonlee.xcodescanner.core.NewCameraScanner
import cn.simonlee.xcodescanner.core.OldCameraScanner
import cn.simonlee.xcodescanner.core.ZBarDecoder
import cn.simonlee.xcodescanner.view.AdjustTextureView
import cn.simonlee.xcodescanner.view.ScannerFrameView

import com.alibaba.android.arouter.launcher.ARouter
import com.braranor.baselibrary.binding.logD
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.ui.activity.BaseActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.ordercenter.R

class CateringScanCodeActivity : BaseActivity(), TextureView.SurfaceTextureListener,
        CameraScanner.CameraListener, GraphicDecoder.DecodeListener {

    private lateinit var cameraScanner: CameraScanner
    private lateinit var graphicDecoder: GraphicDecoder
    /**
     * Read from the REQUEST_SCAN_REQUEST extra. When true, an accepted code is routed to
     * /scan/result; when false, it is returned as an activity result.
     */
    private var isScanRequest: Boolean = false
    /**
     * Counts consecutive reads of lastScanCode and is reset to 1 when a different code arrives.
     */
    private var sameCodeCount: Int = 0
    /**
     * Set once a code is accepted, so any later decodeComplete calls return at once while the
     * activity finishes.
     */
    private var scanFinished: Boolean = false
    private var lastScanCode: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_catering_scan_code)
        val rlHeader = findViewById<RelativeLayout>(R.id.rlHeader)
        initTopBar(rlHeader)
        val ivBack = findViewById<ImageView>(R.id.ivBack)
        ivBack.setOnClickAction {
            finish()
        }
        initScanner()
    }

    fun initScanner() {
        // Without a camera the activity closes, and cameraScanner and graphicDecoder stay
        // uninitialized; onPause and onDestroy check for this.
        if (!CommonUtils.hasCamera()) {
            Toast.makeText(this, R.string.have_no_camera, Toast.LENGTH_SHORT).show()
            finish()
        } else {
            isScanRequest = intent.getBooleanExtra("REQUEST_SCAN_REQUEST", false)

            val textureView = findViewById<AdjustTextureView>(R.id.textureView)
            textureView.surfaceTextureListener = this
            // API levels above LOLLIPOP_MR1, that is 23 and up, use NewCameraScanner, and older
            // devices use OldCameraScanner.
            cameraScanner = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
                NewCameraScanner(this)
            else OldCameraScanner(this)
            graphicDecoder = ZBarDecoder(this, null)
        }

    }

    override fun onResume() {
        val textureView = findViewById<AdjustTextureView>(R.id.textureView)
        // A TextureView that kept its surface while paused or stopped does not call
        // onSurfaceTextureAvailable again, so the camera is started here.
        if (textureView.isAvailable) {
            startCamera(textureView.surfaceTexture, textureView.width, textureView.height)
        }
        super.onResume()
    }

    override fun onPause() {
        // The scanner is not created when the device has no camera
        if (::cameraScanner.isInitialized) {
            cameraScanner.closeCamera()
        }
        super.onPause()
    }

    override fun onDestroy() {
        val textureView = findViewById<AdjustTextureView>(R.id.textureView)
        // The listener is set only when initScanner found a camera, so a non-null listener also
        // means both lateinit fields are initialized. The decoder is unhooked from the scanner and
        // its listener cleared before either one is detached.
        if (textureView.surfaceTextureListener != null) {
            cameraScanner.setGraphicDecoder(null as GraphicDecoder?)
            graphicDecoder.setDecodeListener(null)
            graphicDecoder.detach()
            cameraScanner.detach()

        }
        super.onDestroy()
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {
        logD("${javaClass.name}.onSurfaceTextureSizeChanged() width = $width , height = $height")

    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {

    }

    override fun cameraBrightnessChanged(decodeTime: Int) {
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
        logD("${javaClass.name}.onSurfaceTextureDestroyed()")
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
        logD("${javaClass.name}.onSurfaceTextureAvailable() width = $width , height = $height")
        startCamera(surface, width, height)
    }

    private fun startCamera(surface: SurfaceTexture?, width: Int, height: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                cameraScanner.setPreviewTexture(surface)
                cameraScanner.setPreviewSize(width, height)
                cameraScanner.openCamera(this)
            } else {
                // Request code 222 is matched in onRequestPermissionsResult. The camera is not
                // opened on this call.
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 222)
            }
        } else {
            cameraScanner.setPreviewTexture(surface)
            cameraScanner.setPreviewSize(width, height)
            cameraScanner.openCamera(this)
        }
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 222) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, getString(R.string.no_camera_permission), Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }

    override fun cameraDisconnected() {
        Toast.makeText(this, getString(R.string.no_camera_connection), Toast.LENGTH_SHORT).show()
    }

    override fun openCameraError() {
        Toast.makeText(this, getString(R.string.error_pls_retry), Toast.LENGTH_SHORT).show()
    }

    override fun noCameraPermission() {
        Toast.makeText(this, getString(R.string.no_camera_permission), Toast.LENGTH_SHORT).show()
    }

    override fun openCameraSuccess(frameWidth: Int, frameHeight: Int, frameDegree: Int) {
        logD("${javaClass.name}.openCameraSuccess() frameWidth = $frameWidth , frameHeight = $frameHeight , frameDegree = $frameDegree")

        val textureView = findViewById<AdjustTextureView>(R.id.textureView)
        textureView.setImageFrameMatrix(frameWidth, frameHeight, frameDegree)

        val frameView = findViewById<ScannerFrameView>(R.id.scannerFrame)

        // The decode area comes from the scanner frame view's left, top, right and bottom, which
        // are measured relative to its parent.
        cameraScanner.setFrameRect(frameView.left, frameView.top, frameView.right, frameView.bottom)
        // Because the decoder is attached last, decodeComplete is only called after the preview
        // matrix and the frame rect are set.
        cameraScanner.setGraphicDecoder(graphicDecoder)
    }

    override fun decodeComplete(codeResult: String?, codeType: Int, codeWidth: Int, codeHeight: Int) {
        if (scanFinished) return
        codeResult?.run {
            if (codeResult.isEmpty()) {
                Toast.makeText(this@CateringScanCodeActivity, R.string.scan_fail, Toast.LENGTH_SHORT)
                    .show()
            } else {
                // Example: reads of A, A, A, A give counts 1, 2, 3, 4, and only the fourth passes
                // sameCodeCount > 3. A read of B in between resets the count to 1 for B. Empty
                // results show a toast but leave the count unchanged, and null results are
                // ignored.
                if (this == lastScanCode) {
                    sameCodeCount++
                    if (sameCodeCount > 3) {
                        scanFinished = true
                        playAlertAndVibrate()
                        if (isScanRequest){
                            ARouter.getInstance().build("/scan/result")
                                .withString("REQUEST_MEMBER_RESULT",codeResult)
                                .navigation()
                        } else {
                            Intent().apply {
                                putExtra("KEY_SCAN_RESULT",codeResult)
                                // The caller receives result code 215 with KEY_SCAN_RESULT, and
                                // the finish below delivers it.
                                setResult(215, this)
                            }
                        }
                        finish()
                    }
                } else {
                    sameCodeCount = 1
                    lastScanCode = this
                }
            }
        }
    }

    private fun playAlertAndVibrate() {
        // Plays the default notification sound, then vibrates for 200 ms.
        val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        RingtoneManager.getRingtone(applicationContext, uri)
            .play()
        val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and up, the one-shot effect uses amplitude 100 within the 1 to 255 range.
            // Older devices use the deprecated call that takes only a duration.
            vibrator.vibrate(
                VibrationEffect.createOneShot(
                    200,
                    100
                )
            )
        } else {
            vibrator.vibrate(200)
        }
    }
}
