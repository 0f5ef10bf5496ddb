/*
 * Shows a live camera preview in a TextureView and decodes barcodes from it with a ZBar decoder.
 * The camera opens when the preview surface becomes available, or in onResume if it already is,
 * and closes in onPause. On API 23 and up it first checks the camera permission. Once the camera
 * reports success, the decode region is set to the bounds of scannerFrame and the decoder is
 * attached. A code is accepted only after the same string has been decoded four times in a row.
 * The result is then routed to "/scan/result" or returned to the caller with result code 215, and
 * the activity finishes.
 */
package com.braranor.goodscenter.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.SurfaceTexture
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.TextureView
import android.widget.Toast

import androidx.core.app.ActivityCompat

import cn.simonlee.xcodescanner.core.CameraScanner
import cn.simonlee.xcodescanner.core.GraphicDecoder
import cn.simonlee.xcodescanner.core.NewCameraScanner
import cn.simonlee.xcodescanner.core.OldCameraScanner
import cn.simonlee.xcodescanner.core.ZBarDecoder

import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.barlibrary.ImmersionBar
import com.braranor.baselibrary.binding.logD
import com.braranor.baselibrary.ui.activity.BaseActivity
import com.braranor.goodscenter.R

import kotlinx.android.synthetic.main.activity_scan_code.*

class ScanCodeActivity : BaseActivity(), TextureView.SurfaceTextureListener, CameraScanner.CameraListener, GraphicDecoder.DecodeListener {

    // Both lateinit fields are assigned in initScanner from onCreate, and every later lifecycle
    // callback relies on that having run.
    private lateinit var mCameraScanner: CameraScanner
    private lateinit var mGraphicDecoder: GraphicDecoder
    // Once set, decodeComplete ignores all further callbacks, so feedback, navigation and finish
    // happen only once.
    private var scanFinished = false
    // Counts consecutive identical decodes. For results A, A, A, A the count goes 1, 2, 3, 4, and
    // the fourth one passes the "> 3" check. A different result B in between resets the count to 1
    // and makes B the new lastResult.
    private var sameResultCount = 0
    private var lastResult: String? = null
    // Chooses how the accepted result leaves: ARouter navigation when true, setResult when false.
    private var requestScan = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_code)
        val immersionBar = ImmersionBar.with(this)
        this.immersionBar = immersionBar
        this.immersionBar.init()
        ImmersionBar.setTitleBar(this, headerBar)
        initScanner()
    }

    fun initScanner() {
        //收到/scan/result请求
        requestScan = intent.getBooleanExtra("REQUEST_SCAN_REQUEST", false)

        textureView.surfaceTextureListener = this
        // SDK_INT greater than LOLLIPOP_MR1 (22) means API 23 or newer uses NewCameraScanner;
        // older devices use OldCameraScanner.
        mCameraScanner = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) NewCameraScanner(this) else
            OldCameraScanner(this)
        // The decoder stays unattached to the scanner until openCameraSuccess, so no frames are
        // decoded before the frame matrix and region are set.
        mGraphicDecoder = ZBarDecoder(this, null)
    }

    override fun onResume() {
        // If the TextureView's surface is still available after a pause, onSurfaceTextureAvailable
        // does not fire again, so the camera is opened here.
        if (textureView.isAvailable) openCamera(textureView.surfaceTexture, textureView.width, textureView.height)
        super.onResume()
    }

    override fun onPause() {
        // Pairs with the reopen in onResume or onSurfaceTextureAvailable.
        mCameraScanner.closeCamera()
        super.onPause()
    }

    override fun onDestroy() {
        // Unhooks the decoder from the scanner before the decoder is detached.
        mCameraScanner.setGraphicDecoder(null as GraphicDecoder?)
        if (mGraphicDecoder != null) {
            mGraphicDecoder.setDecodeListener(null)
            mGraphicDecoder.detach()
        }
        mCameraScanner.detach()
        super.onDestroy()
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {
        logD("${javaClass.name}.onSurfaceTextureSizeChanged() width = $width , height = $height")
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
        logD("${javaClass.name}.onSurfaceTextureDestroyed()")
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
        logD("${javaClass.name}.onSurfaceTextureAvailable() width = $width , height = $height")
        openCamera(surface, width, height)
    }
    private fun openCamera(surface: SurfaceTexture?, width: Int, height: Int) {
        // Below M no runtime permission is needed, so the camera opens directly. Both branches set
        // the texture, then the size, then open.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                mCameraScanner.setPreviewTexture(surface)
                mCameraScanner.setPreviewSize(width, height)
                mCameraScanner.openCamera(this)
            } else {
                // Request code 222 is matched in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.CAMERA), 222)
            }
        else {
            mCameraScanner.setPreviewTexture(surface)
            mCameraScanner.setPreviewSize(width, height)
            mCameraScanner.openCamera(this)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grantResults array, as on a cancelled request, counts as a denial and closes
        // the activity.
        if (requestCode == 222 && (grantResults.isEmpty() || grantResults[0] != android.content.pm.PackageManager.PERMISSION_GRANTED)) {
            Toast.makeText(this, R.string.no_camera_permission, Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    override fun cameraDisconnected() {
        Toast.makeText(this, R.string.no_camera_connection, Toast.LENGTH_SHORT).show()
    }

    override fun openCameraError() {
        Toast.makeText(this, R.string.error_pls_retry, Toast.LENGTH_SHORT).show()
    }

    override fun noCameraPermission() {
        Toast.makeText(this, R.string.no_camera_permission, Toast.LENGTH_SHORT).show()
    }

    override fun openCameraSuccess(frameWidth: Int, frameHeight: Int, frameDegree: Int) {
        logD("${javaClass.name}.openCameraSuccess() frameWidth = $frameWidth , frameHeight = $frameHeight , frameDegree = $frameDegree")
        textureView.setImageFrameMatrix(frameWidth, frameHeight, frameDegree)
        // Restricts decoding to the scanner frame view's left, top, right and bottom, which are
        // relative to its parent.
        mCameraScanner.setFrameRect(scannerFrame.left, scannerFrame.top, scannerFrame.right, scannerFrame.bottom)
        mCameraScanner.setGraphicDecoder(mGraphicDecoder)
    }

    override fun decodeComplete(result: String?, pointsWidth: Int, pointsHeight: Int, rotateDegree: Int) {
        if (scanFinished) return
        // A null result is ignored. An empty result shows scan_fail and leaves the counter and
        // lastResult unchanged.
        if (result != null){
            if (result.isEmpty()) {
                Toast.makeText(this, R.string.scan_fail, Toast.LENGTH_SHORT).show()
                return
            } else if (result == lastResult) {
                if (++sameResultCount > 3) {
                    scanFinished = true
                    playResultFeedback()
                    if(requestScan){
                        // The activity still finishes after navigating, so nothing is returned
                        // through setResult in this path.
                        ARouter.getInstance().build("/scan/result").withString("REQUEST_MEMBER_RESULT", result).navigation()
                    }else{
                        val data = Intent()
                        data.putExtra("KEY_SCAN_RESULT", result)
                        // Callers read KEY_SCAN_RESULT when the result code is 215.
                        setResult(215, data)
                    }
                    finish()
                }
            } else {
                sameResultCount = 1
                lastResult = result
            }
        }
    }

    override fun cameraBrightnessChanged(code: Int) {
    }

    /**
     * 使用系统的音频口通知用户扫描到了条码
     */
    private fun playResultFeedback() {
        // 播放系统提示音
        val ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // Uses the application context, so the ringtone does not hold onto the activity that is
        // finishing.
        val ringtone = RingtoneManager.getRingtone(applicationContext, ringtoneUri)
        ringtone.play()
        // 设置震动单位
        val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            // A 200 ms vibration at amplitude 100 on a 1–255 scale. Before O there is only the
            // duration form, also 200 ms.
            vibrator.vibrate(VibrationEffect.createOneShot(200, 100))
        else
            vibrator.vibrate(200)
    }
}
