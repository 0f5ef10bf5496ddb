/*
 * Lets the user keep up to five banner images, picked from the gallery with cropping and
 * compression, and saves their paths as a JSON string array in shared preferences. The TakePhoto
 * object is wrapped by a permission-checking invocation handler. onCreate, onSaveInstanceState,
 * onActivityResult and onRequestPermissionsResult all forward to it, and picked images come back
 * through takeSuccess. Adds and deletions change imagePaths and then only call
 * notifyDataSetChanged, without handing the list to the adapter again. Saving writes the list,
 * posts a BannerImgEvent and closes the screen.
 */
package com.braranor.usercenter.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.event.BannerImgEvent
import com.braranor.baselibrary.ui.activity.BaseActivity
import com.braranor.baselibrary.utils.DateUtils
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.usercenter.R
import com.braranor.usercenter.ui.adapter.EditBannerImgAdapter
import java.io.File
import kotlinx.android.synthetic.main.activity_edit_banner_img.*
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
import org.greenrobot.eventbus.EventBus

class EditBannerImgActivity : BaseActivity(), TakePhoto.TakeResultListener, InvokeListener {

    /**
     * Order here is the order saved; the add button refuses a new pick once it holds five.
     */
    private val imagePaths = mutableListOf<String>()
    /**
     * Replaced by createTempFile before every pick, so each crop gets its own target file.
     */
    private lateinit var mTempFile: File
    //TakePhoto对象
    private lateinit var mTakePhoto: TakePhoto
    /**
     * Set only when a TakePhoto call has to wait for a permission answer.
     */
    private lateinit var invokeParam: InvokeParam
    private lateinit var editBannerImgAdapter: EditBannerImgAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_banner_img)
        // The wrapped object must exist before its onCreate is called with the saved bundle.
        mTakePhoto = createTakePhoto()
        mTakePhoto.onCreate(savedInstanceState)
        initTopBar(headerBar)
        initData()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // TakePhoto saves its state into the same bundle before the superclass saves.
        mTakePhoto.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    fun initData() {
        editBannerImgAdapter = EditBannerImgAdapter()
        rvPhotos.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // The clicked position is captured now and removed only after the user confirms.
        editBannerImgAdapter.setOnItemChildClickListener { adapter, view, position ->
            CommonDialog.Builder(this, 2).setMessage(getString(R.string.warn_delete))
                .setConfirmListener(object : CommonDialog.ConfirmListener {
                    override fun onConfirm(inputStr: String) {
                        imagePaths.removeAt(position)
                        editBannerImgAdapter.notifyDataSetChanged()
                    }

                }).create().show()
        }
        rvPhotos.adapter = editBannerImgAdapter
        ivAddCompanyPhoto.setOnClickAction {
            // With five paths a toast shows and the picker is not opened.
            if (imagePaths.size == 5) {
                Toast.makeText(this, R.string.most_img_5, Toast.LENGTH_SHORT).show()
                return@setOnClickAction
            }
            val takePhoto = mTakePhoto
            // Compression is turned on before each pick; takeSuccess reads the compressed path.
            takePhoto.onEnableCompress(CompressConfig.ofDefaultConfig(), false)
            createTempFile()
            takePhoto.onPickFromGalleryWithCrop(Uri.fromFile(mTempFile), CropOptions.Builder().create())
        }
        btSave.setOnClickAction {
            Toast.makeText(this, R.string.save_success, Toast.LENGTH_SHORT).show()
            // Two paths are stored as a JSON array of two strings and read back by parseArray
            // below.
            SharedPrefs.putString("SP_BANNER_IMG", JSON.toJSONString(imagePaths))
            EventBus.getDefault().post(BannerImgEvent())
            finish()
        }
        // A missing or empty value leaves the list empty.
        val string = SharedPrefs.getString("SP_BANNER_IMG")
        if (!string.isNullOrEmpty()) {
            imagePaths.addAll(JSON.parseArray(string, String::class.java))
        }
        editBannerImgAdapter.setNewData(imagePaths)
    }

    private fun createTakePhoto(): TakePhoto {
        // Calls on the returned object go through invoke() first, so permissions are checked
        // before the picker starts.
        return TakePhotoInvocationHandler.of(this).bind(TakePhotoImpl(this, this)) as TakePhoto
    }

    override fun takeSuccess(result: TResult?) {
        // A null result or image adds nothing.
        result?.image?.let {
            val imgPath = it.compressPath
            // The compressed path is what gets shown and later saved.
            imagePaths.add(imgPath)
            editBannerImgAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Cancelling leaves the list unchanged.
     */
    override fun takeCancel() {}

    /**
     * A failed pick is ignored and nothing is added.
     */
    override fun takeFail(result: TResult?, msg: String?) {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (mTakePhoto != null) {
            // Gallery and crop results must reach TakePhoto, which then calls takeSuccess,
            // takeCancel or takeFail.
            mTakePhoto.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Without a waiting call the lateinit field is unset, and reading it would throw.
        if (::invokeParam.isInitialized) {
            PermissionManager.handlePermissionsResult(this@EditBannerImgActivity, type, invokeParam, this)
        }
    }

    /**
     * Called before each wrapped TakePhoto method; the returned type decides whether that method
     * proceeds.
     */
    override fun invoke(invokeParam: InvokeParam): PermissionManager.TPermissionType {
        val method = invokeParam.method
        val permission = PermissionManager.checkPermission(TContextWrap.of(this), method)
        // Only a waiting call is kept, so the permission result can resume it.
        if (PermissionManager.TPermissionType.WAIT == permission) {
            this@EditBannerImgActivity.invokeParam = invokeParam
        }
        return permission
    }

    private fun createTempFile() {
        val tempFileName = "umePos" + DateUtils.getCurrentTime() + ".png"
        // Uses external storage when it is mounted, otherwise the app's own files directory.
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            mTempFile = File(Environment.getExternalStorageDirectory(), tempFileName)
            return
        }
        mTempFile = File(filesDir, tempFileName)
    }
}
