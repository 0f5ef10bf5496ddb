/*
 * Provides a base activity that adds TakePhoto image capture or gallery pick with cropping to
 * presenter injection and loading and error display. The TakePhoto instance is wrapped by
 * TakePhotoInvocationHandler, so each call first passes a permission check through invoke(). The
 * activity forwards onCreate, onSaveInstanceState, onActivityResult and permission results to that
 * instance. showPhotoSelectDialog lets the user choose camera or gallery, and the picked image is
 * cropped into a freshly named temp file. Outcomes arrive at takeSuccess, takeFail or takeCancel,
 * which here only log or do nothing.
 */
package com.braranor.baselibrary.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.WindowManager
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.bigkoo.alertview.AlertView
import com.braranor.baselibrary.R
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.component.ActivityComponent
import com.braranor.baselibrary.module.ActivityModule
import com.braranor.baselibrary.module.LifecycleModule
import com.braranor.baselibrary.injector.BasePresenter
import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.baselibrary.rx.BaseException
import com.braranor.baselibrary.utils.DateUtils
import com.braranor.baselibrary.widgets.ProgressDialog
import org.devio.takephoto.app.TakePhoto
import org.devio.takephoto.app.TakePhotoImpl
import org.devio.takephoto.compress.CompressConfig
import org.devio.takephoto.model.CropOptions
import org.devio.takephoto.model.InvokeParam
import org.devio.takephoto.model.TContextWrap
import org.devio.takephoto.model.TResult
import org.devio.takephoto.permission.InvokeListener
import org.devio.takephoto.permission.PermissionManager
import org.devio.takephoto.permission.TakePhotoInvocationHandler
import java.io.File
import javax.inject.Inject

/**
 * 拍照活动基类
 *
 */
abstract class BaseTakePhotoActivity<T : BasePresenter<*>> : BaseActivity(), BaseView,
    org.devio.takephoto.app.TakePhoto.TakeResultListener, InvokeListener {

    @Inject
    lateinit var mPresenter: T

    /**
     * Stored by invoke() only when a permission request is pending (WAIT), and replayed in
     * onRequestPermissionsResult.
     */
    private lateinit var invokeParam: InvokeParam

    private lateinit var mTakePhoto: TakePhoto
    private lateinit var mProcessDialog: ProgressDialog
    /**
     * Replaced by createTempFile before every camera or gallery pick, so each pick writes to a new
     * file.
     */
    private lateinit var mTempFile: File;

    lateinit var activityComponent: ActivityComponent

    /**
     * mTakePhoto is created and given the saved state right after injection, before the layout and
     * listeners that may trigger it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectComponent()
        initPresenterHook();
        mTakePhoto = createTakePhoto()
        mTakePhoto.onCreate(savedInstanceState)
        immersionBar.init()
        mProcessDialog = ProgressDialog.create(this)
        //注入路由框架
        ARouter.getInstance().inject(this)
        setContentView(getLayoutId())
        initViews()
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        )
        initListeners();
    }

    /**
     * TakePhoto writes its own state into the bundle before the superclass saves the activity
     * state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        mTakePhoto.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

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
    abstract fun initPresenterHook()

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


    open fun initListeners() {

    }

    /**
     * 显示错误
     */
    override fun showError(baseException: BaseException) {
        val toast = Toast.makeText(this, baseException.msg, Toast.LENGTH_SHORT)
        toast.show()
        if (baseException.status == 401 || baseException.status == 407) {//请重新登录
            // Status 401 or 407 opens login with KEY_LOGOUT_JUMP set to true. Other statuses only
            // show the toast.
            ARouter.getInstance().build("/userCenter/login")
                .withBoolean("KEY_LOGOUT_JUMP", true).navigation()
        }
    }

    /**
     * 显示选择拍照
     */
    protected fun showPhotoSelectDialog() {
        // Shows an action sheet with a cancel label and two items. Position 0 takes a photo and
        // position 1 picks from the gallery, and any other position does nothing.
        AlertView(
            null, null,
            this.getString(R.string.cancel), null,
            arrayOf(getString(R.string.take_photo), getString(R.string.from_photo)), this,
            AlertView.Style.ActionSheet, object : com.bigkoo.alertview.OnItemClickListener {
                override fun onItemClick(o: Any?, position: Int) {
                    // Compression with the default config and a new temp file are set up on each
                    // selection, before either pick branch runs.
                    mTakePhoto.onEnableCompress(CompressConfig.ofDefaultConfig(), false);
                    createTempFile();
                    when (position) {
                        0 ->
                            mTakePhoto.onPickFromCaptureWithCrop(
                                Uri.fromFile(
                                    mTempFile
                                ),
                                CropOptions.Builder().create()
                            )
                        1 -> mTakePhoto.onPickFromGalleryWithCrop(
                            Uri.fromFile(
                                mTempFile
                            ), CropOptions.Builder().create()
                        )
                    }
                }
            }).show()
    }


    override fun takeFail(result: TResult?, msg: String?) {
        Log.e("takePhoto", msg);
    }

    override fun takeCancel() {
    }

    /**
     * Only logs the original path, which is null when the result or its image is null. Subclasses
     * override this to use the image.
     */
    override fun takeSuccess(result: TResult?) {
        val imagePath = result?.image?.originalPath
        Log.d(
            "TakePhoto",
            imagePath
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (mTakePhoto != null) {
            mTakePhoto.onActivityResult(requestCode, resultCode, data);
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The permission outcome is turned into a type and handed to handlePermissionsResult
        // together with the stored call, which resumes or reports the pending action.
        val type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // invokeParam is stored by invoke() with a WAIT result; a recreated activity has none.
        if (::invokeParam.isInitialized) {
            PermissionManager.handlePermissionsResult(this, type, invokeParam, this)
        }
    }

    /**
     * Runs before each wrapped TakePhoto call. A WAIT type means permissions were requested, so
     * the call is kept for the later permission result.
     */
    override fun invoke(invokeParam: InvokeParam): PermissionManager.TPermissionType {
        val method = invokeParam.method
        val type = PermissionManager.checkPermission(TContextWrap.of(this), method);
        if (PermissionManager.TPermissionType.WAIT === type) {
            this.invokeParam = invokeParam
        }
        return type
    }

    private fun createTakePhoto(): TakePhoto {
        return TakePhotoInvocationHandler.of(this)
            .bind(TakePhotoImpl(this, this)) as TakePhoto
    }

    private fun createTempFile() {
        // The name is "umePos", then the timestamp, then ".png". It goes in the external storage
        // root when storage is mounted, otherwise in the app's internal files directory.
        val tempFileName = "umePos" + DateUtils.getTimestamp() + ".png"
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState())
            mTempFile = File(Environment.getExternalStorageDirectory(), tempFileName)
        else
            mTempFile = File(filesDir, tempFileName)
    }

}
