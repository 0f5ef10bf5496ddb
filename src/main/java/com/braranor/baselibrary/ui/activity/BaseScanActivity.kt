/*
 * Provides a base activity for camera code scanning that ties a texture view, a camera scanner and
 * a ZBar decoder together, and also handles presenter injection and loading and error display.
 * onCreate builds the injection component, lets the subclass set parameters and layout, then
 * creates the scanner and decoder without opening the camera. The camera opens when the texture
 * becomes available or on resume, and closes on pause. The decoder is attached only in
 * openCameraSuccess, after the preview geometry and frame rect are set. Decoded strings pass
 * through decodeComplete, which waits for a repeated non-empty result before alerting and calling
 * handleScanResult, and pauseScan/resumeScan gate that step.
 */
package com.braranor.baselibrary.ui.activity

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.SurfaceTexture
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.TextureView
import android.view.WindowManager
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
import com.braranor.baselibrary.R
import com.braranor.baselibrary.binding.logD
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.component.ActivityComponent
import com.braranor.baselibrary.module.ActivityModule
import com.braranor.baselibrary.module.LifecycleModule
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.baselibrary.rx.BaseException
import com.braranor.baselibrary.widgets.ProgressDialog
import javax.inject.Inject

/**
 * 活动基类
 *
 */
abstract class BaseScanActivity<T : BasePresenter<*>> : BaseActivity(), TextureView.SurfaceTextureListener,
    CameraScanner.CameraListener,
    GraphicDecoder.DecodeListener,
    BaseView {

    /**
     * Filled by field injection, and nothing in this class performs it. Reading it before
     * injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mPresenter: T

    /**
     * 上次扫描结果
     */
    private var lastResult: String? = null
    /**
     * 累计扫描次数
     */
    private var scanCount = 0
    /**
     * 当前是否已暂停扫描
     */
    private var scanPaused = false

    /**
     * Assigned in initScanner at the end of onCreate, so onResume, onPause and onDestroy can rely
     * on it being set.
     */
    private lateinit var mCameraScanner: CameraScanner;
    private lateinit var mGraphicDecoder: GraphicDecoder
    private lateinit var mProcessDialog: ProgressDialog;

    /**
     * Built first in onCreate, so it already exists when initParams and initViews run in the
     * subclass.
     */
    lateinit var activityComponent: ActivityComponent

    /**
     * The order matters: the component comes before initParams, the layout before initViews, and
     * initScanner runs last because it reads getCameraView() from the inflated layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectComponent()
        initParams();
        immersionBar.init()
        //注入路由框架
        ARouter.getInstance().inject(this);
        mProcessDialog = ProgressDialog.create(this)
        setContentView(getLayoutId())
        initViews();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initExtra()
        //初始化扫描控件
        initScanner();

    }
    open fun initExtra(){
    }

    private fun initScanner() {
        // The camera is not started here. It starts once the texture reports itself available in
        // onSurfaceTextureAvailable(), or again in onResume().
        getCameraView().surfaceTextureListener = this
        //初始化扫码器

        mCameraScanner = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Build.VERSION.SDK_INT above LOLLIPOP_MR1 (22) selects NewCameraScanner, so API 23
            // and up use it and 22 and below use OldCameraScanner.
            NewCameraScanner(this)
        } else {
            OldCameraScanner(this)
        }


        //初始化解码分析器
        mGraphicDecoder =
            ZBarDecoder(this, null)
    }

    abstract fun getCameraView(): AdjustTextureView

    /**
     * Its left/top/right/bottom become the decode area passed to setFrameRect in
     * openCameraSuccess.
     */
    abstract fun getFrameView(): ScannerFrameView

    /**
     * 注入Component
     */
    private fun injectComponent() {
        activityComponent =
            ActivityComponent.builder().setAppComponent((application as BaseApplication).appComponent)
                .setActivityModule(ActivityModule(this))
                .setLifecycleModule(LifecycleModule(this))
                .build()
    }

    /**
     * 初始化参数
     */
    abstract fun initParams()

    /**
     * 获取布局资源id
     */
    abstract fun getLayoutId(): Int

    /**
     * 初始化View
     */
    abstract fun initViews()

    /**
     * 隐藏加载
     */
    override fun hideLoading() {
        // The isFinishing check keeps the dialog from being shown or hidden on an activity that is
        // already closing.
        if (!isFinishing) {
            mProcessDialog.hideProgress()
        }
    }

    /**
     * 显示加载
     */
    override fun showLoading() {
        if (!isFinishing) {
            mProcessDialog.showProgress()
        }
    }


    /**
     * 显示错误
     */
    override fun showError(baseException: BaseException) {
        val toast = Toast.makeText(this, baseException.msg, Toast.LENGTH_SHORT)
        toast.show()
        // The toast is shown in every case. Status 401 or 407 also routes to the login path.
        if (baseException.status == 401 || baseException.status == 407) {//请重新登录
            ARouter.getInstance().build("/userCenter/login").navigation()
        }
        this.logD("======onError===" + baseException.status + "," + baseException.msg)
    }




    /**
     * A texture that survived the pause does not fire onSurfaceTextureAvailable() again, so the
     * camera is restarted here when the view is still available.
     */
    override fun onResume() {
        //如果视图已经可用,就重新打开
        if (getCameraView().isAvailable)
            startCamera(getCameraView().surfaceTexture, getCameraView().width, getCameraView().height);
        super.onResume()
    }

    override fun onPause() {
        // The camera is released on every pause and reopened through onResume while the texture
        // stays available.
        mCameraScanner.closeCamera()
        super.onPause()
    }

    /**
     * The scanner drops its decoder first so no frames reach it. Then the decoder loses its
     * listener and is detached, and the scanner is detached last.
     */
    override fun onDestroy() {
        // The cast to GraphicDecoder? picks the overload that takes a GraphicDecoder, since a bare null would match more
        // than one overload.
        mCameraScanner.setGraphicDecoder(null as GraphicDecoder?)
        if (mGraphicDecoder != null) {
            mGraphicDecoder.setDecodeListener(null)
            mGraphicDecoder.detach()
        }
        mCameraScanner.detach()
        super.onDestroy()
    }


    /********************下面是SurfaceTextureListener接口的方法回调,用于界面状态管理*******************/

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {
        this.logD(javaClass.name + ".onSurfaceTextureSizeChanged() width = " + width + " , height = " + height)
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
        this.logD(javaClass.name + ".onSurfaceTextureDestroyed()")
        // Returning true lets the TextureView release the SurfaceTexture itself, and no rendering
        // happens into it afterwards.
        return true
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
        this.logD(javaClass.name + ".onSurfaceTextureAvailable() width = " + width + " , height = " + height)
        startCamera(surface, width, height)
    }

    /**
     * 开始扫描
     */
    private fun startCamera(surface: SurfaceTexture?, width: Int, height: Int) { //请求Android摄像头权限
        // On API 23 and up, without CAMERA permission, this only requests it with code 222 and
        // opens nothing. After a grant the camera is opened on the following onResume, because the
        // texture is still available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) { //指定用于预览的surface
                // The texture and the size must be set before openCamera, since opening starts the
                // preview on them.
                mCameraScanner.setPreviewTexture(surface) //指定视图显示区域的宽度和高度
                mCameraScanner.setPreviewSize(width, height) //启动摄像头的打开和预览
                mCameraScanner.openCamera(this)
            } else ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.CAMERA), 222
            )
        } else { //指定用于预览的surface
            mCameraScanner.setPreviewTexture(surface) //指定视图显示区域的宽度和高度
            mCameraScanner.setPreviewSize(width, height) //启动摄像头的打开和预览
            mCameraScanner.openCamera(this)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 222 matches the request code used in startCamera. A denial shows a toast and closes the
        // activity. An empty grantResults array, from an interrupted request, changes nothing.
        if (requestCode == 222) {
            if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                val toast =
                    Toast.makeText(
                        this,
                        getString(R.string.no_camera_permission),
                        Toast.LENGTH_SHORT
                    )
                toast.show()
                finish()
            }
        }
    }

    /**
     * 提示摄像头无连接
     */
    override fun cameraDisconnected() {
        val toast =
            Toast.makeText(this, getString(R.string.no_camera_connection), Toast.LENGTH_SHORT)
        toast.show()
    }

    /**
     * 提示出错请重试
     */
    override fun openCameraError() {
        val toast =
            Toast.makeText(this, getString(R.string.error_pls_retry), Toast.LENGTH_SHORT)
        toast.show()
    }

    /**
     * 提示无摄像头权限
     */
    override fun noCameraPermission() {
        val toast =
            Toast.makeText(this, getString(R.string.no_camera_permission), Toast.LENGTH_SHORT)
        toast.show()
    }

    /**
     * 摄像头打开成功
     */
    override fun openCameraSuccess(frameWidth: Int, frameHeight: Int, frameDegree: Int) {
        this.logD(javaClass.name + ".openCameraSuccess() frameWidth = " + frameWidth + " , frameHeight = " + frameHeight + " , frameDegree = " + frameDegree)
        // The frame width, height and rotation let the view map camera frames onto its own size
        // before decoding starts.
        getCameraView().setImageFrameMatrix(frameWidth, frameHeight, frameDegree)
        mCameraScanner.setFrameRect(
            getFrameView().left,
            getFrameView().top,
            getFrameView().right,
            getFrameView().bottom
        )
        // The decoder is attached last, so decoding begins only after the frame rect is in place.
        mCameraScanner.setGraphicDecoder(mGraphicDecoder)
    }

    override fun cameraBrightnessChanged(errorCode: Int) {
    }

    /**
     * 解码结果在这里
     * 同一结果连续超过3次就冗余校验为正确
     */
    override fun decodeComplete(result: String?, format: Int, quality: Int, noise: Int) {
        // While paused, results are dropped and neither lastResult nor scanCount changes. Null and
        // empty results are ignored in the same way. Trace: starting from lastResult null and
        // scanCount 0, the first "A" sets count 1. The next three "A" raise it to 2, 3 and 4, and
        // at 4 (above 3) it fires, so four identical decodes in a row are needed. A different
        // string in between restarts the count at 1.
        if (!scanPaused) { //若扫描未暂停
            if (result != null) {
                if (result.isNotEmpty()) {
                    if (result == lastResult) //如果这次结果跟上次一样
                    {
                        if (++scanCount > 3) //同一结果超过3次
                        {
                            playAlertAndVibrate()
                            handleScanResult(result)
                            // The count resets to 1 rather than 0, so a code left in view fires
                            // again after three more matching frames, as 2, 3, 4.
                            scanCount = 1
                        }
                    } else {
                        scanCount = 1
                        lastResult = result
                    }
                }
            }
        }
    }

    /**
     * 暂停扫描
     */
    fun pauseScan() {
        // Frames are still decoded while paused; decodeComplete simply discards them.
        scanPaused = true
    }

    /**
     * 恢复扫描
     */
    fun resumeScan() {
        // lastResult is kept, so the same code still in view fires after three more matches. A new
        // code needs four matches.
        scanPaused = false
        scanCount = 1
    }

    /**
     * 扫描成功提示音和震动
     */
    private fun playAlertAndVibrate() {
        // Plays the default notification sound and then vibrates for 200 ms. On API 26 and up the
        // amplitude is 100 on the 1–255 scale. Older versions use the duration-only call.
        val notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val r = RingtoneManager.getRingtone(
            applicationContext,
            notification
        )
        r.play()
        val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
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

    /**
     * 处理扫描结果
     */
    abstract fun handleScanResult(result: String)

}
