/*
 * Shows the list of QR codes the presenter loads and lets the user delete or limit a code from its
 * swipe menu, filter by status, or switch to a select mode. Select mode lists only bound codes so
 * they can be previewed and saved to the gallery as images. Loading runs through searchQRCodes and
 * the presenter, then back into showQrCodes, which fills both the adapter and the allQRCodes copy.
 * toggleFilterMode swaps the adapter between that copy and the bound subset built from it.
 * selectedPosition is shared by the click handler, the delete dialog and showQrCode, and
 * selectedQRCodes carries the chosen codes across the permission prompt.
 */
package com.braranor.umebiz.ui.setting

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.pm.PackageManager
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.solsatia.core.task.Task
import com.solsatia.core.task.TaskScheduler
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.QRCodeBean
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.baselibrary.widgets.QRCodeDialog
import com.braranor.baselibrary.widgets.QRCodeStatusDialog
import com.braranor.umebiz.R
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.presenter.QRCodePresenter
import com.braranor.umebiz.view.QRCodeView
import com.braranor.umebiz.ui.adapter.QRCodeManageAdapter
import kotlinx.android.synthetic.main.activity_manage_qrcode.*
import org.jetbrains.anko.startActivity

/**
 *  描述：二维码管理
 */
class QRCodeManageActivity : BaseMvpActivity<QRCodePresenter>(), QRCodeView {

    /**
     * Last status chosen in the status dialog, starting as null. onResume and the presenter
     * callbacks reload with it, so the filter survives refreshes.
     */
    private var searchKeyword: String? = null

    private var adapter: QRCodeManageAdapter? = null

    /**
     * Adapter position of the item whose delete or limit action is pending, with -1 meaning none.
     * The item click handler sets it, the delete dialog buttons clear it, and showQrCode reads it
     * to pick its message.
     */
    private var selectedPosition: Int = -1
    /**
     * Full copy of the last loaded list. Leaving select mode restores the adapter from it without
     * a reload, and entering select mode builds the bound subset from it.
     */
    private val allQRCodes = mutableListOf<QRCodeBean>()
    /**
     * Codes chosen in the preview dialog, kept so that onRequestPermissionsResult can still save
     * them after the permission prompt returns.
     */
    private val selectedQRCodes = mutableListOf<QRCodeBean>()

    override val layoutId: Int get() {
        return R.layout.activity_manage_qrcode
    }

    /**
     * Injection must finish before mPresenter is touched. Setting the view is what lets the
     * presenter's callbacks reach showQrCodes, showQrCode and showQrError.
     */
    override fun initPresenter() {
        AppComponentImpl.provideBuilder()
                .baseModule(activityComponent)
                .appModule(RetailServiceModule())
                .build().inject(this)
        mPresenter.view = this
    }

    override fun initView() {
        initTopBar(rlHeaderMenu)
        adapter = QRCodeManageAdapter()
        rv_qrcode.layoutManager = LinearLayoutManager(this)
        rv_qrcode.adapter = adapter
        // Must come after the adapter is created, because the item listener is registered through
        // adapter?. and would be skipped silently if the adapter were null.
        initListeners()
    }

    private fun initListeners() {
        ivBackImg.setOnClickAction{finish()}
        // The header's right text doubles as state. The filter label opens the status dialog and
        // the finish label leaves select mode; initData and toggleFilterMode set it.
        tvRightPad.setOnClickAction {
            when {
                tvRightPad.text == getString(R.string.menu_filter) ->  showSearchDialog()
                tvRightPad.text == getString(R.string.finish) -> toggleFilterMode()
                else -> return@setOnClickAction
            }
        }
        adapter?.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.view_content -> {
                    // Tapping content only toggles selection in select mode. Items without
                    // codeContent cannot be selected, since there would be nothing to render.
                    if (adapter!!.isSelectMode()) {
                        if (adapter!!.getItem(position)!!.codeContent.isNullOrEmpty()) {
                            Toast.makeText(this, R.string.qrcode_no_content, Toast.LENGTH_SHORT).show()
                        } else {
                            adapter!!.data[position].selected =
                                    !(adapter!!.data[position].selected)
                            adapter!!.notifyItemChanged(position)
                        }
                    }
                }
                R.id.view_delete -> {
                    // Any status except "binded" can be deleted. For a bound code the toast names
                    // its tableCode, or uses an empty string when tableCode is null.
                    if (adapter!!.getItem(position)!!.codeStatus != "binded") {
                        selectedPosition = position
                        showDeleteConfirmDialog()
                    } else if (adapter!!.getItem(position)!!.codeStatus == "binded" && adapter!!.getItem(position)!!.tableCode != null) {
                        Toast.makeText(this, String.format(getString(R.string.qrcode_has_bean_binded_cannot_delete),
                                adapter!!.getItem(position)!!.tableCode), Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(this, String.format(getString(R.string.qrcode_has_bean_binded_cannot_delete),
                                ""), Toast.LENGTH_SHORT).show()
                    }
                }
                R.id.view_limit -> {
                    // Limiting is refused only for "unbinded" codes. It first asks the presenter
                    // for code info, and the result comes back in showQrCode.
                    if (adapter!!.getItem(position)!!.codeStatus != "unbinded") {
                        selectedPosition = position
                        mPresenter.loadCodeInfo(adapter!!.getItem(position)!!.codeId)
                    } else {
                        Toast.makeText(this, R.string.qrcode_can_not_limit, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            // Runs after every child click, so any open swipe menu is closed whichever action was
            // taken.
            adapter!!.closeAllItems()
        }
        btn_to_add_qrcode_display.setOnClickAction{
            toggleFilterMode()
        }
        btn_to_add_qrcode.setOnClickAction{
            // In select mode this button acts as display and previews the selected items that have
            // content. Otherwise it opens the create screen.
            if (adapter!!.isSelectMode()) {
                val filterData = adapter!!.data.filter {
                    it.selected && !it.codeContent.isNullOrEmpty()
                }
                if (filterData.isNotEmpty()) {
                    showSaveImagesDialog(filterData)
                } else {
                    Toast.makeText(this, R.string.please_select_display_qrcode, Toast.LENGTH_SHORT).show()
                }
            } else {
                startActivity<QRCodeCreateActivity>("title" to getString(R.string.add_qrcode))
            }
        }
    }

    /**
     * Created once and reused. saveImages later captures its bitmaps, so it must still exist when
     * the background task runs.
     */
    private var previewDialog : QRCodeDialog? = null

    private fun showSaveImagesDialog(data: List<QRCodeBean>?) {
        if (data.isNullOrEmpty()) {
            Toast.makeText(this, R.string.please_select_display_qrcode, Toast.LENGTH_SHORT).show()
            return
        }

        // The first call builds the dialog with this data; later calls only replace the data it
        // shows.
        if (previewDialog == null) {
            previewDialog = QRCodeDialog(this, data, object : QRCodeDialog.OnQRCodeSaveListener {
                override fun onSave(data: List<QRCodeBean>?) {
                    //保存一份数据，供权限回调后使用
                    selectedQRCodes.clear()
                    selectedQRCodes.addAll(data as MutableList<QRCodeBean>)
                    previewDialog?.dismiss()
                    // Only write access is checked, but both read and write are requested under
                    // request code 1. If access is missing, saving waits for the permission
                    // callback.
                    if (ContextCompat.checkSelfPermission(this@QRCodeManageActivity, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(arrayOf(
                                READ_EXTERNAL_STORAGE,
                                WRITE_EXTERNAL_STORAGE
                        ), 1)
                        previewDialog?.dismiss()
                    } else {
                        saveQRCodeImages(data)
                    }
                }


            })
        } else {
            previewDialog?.setQRCodeData(data)
        }
        if (!previewDialog?.isShowing!!) {
            previewDialog?.show()
        }
    }

    /**
     * Ignores requestCode and grantResults and rechecks write access directly. Any permission
     * result therefore starts the save as long as write access is now granted.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            saveQRCodeImages(selectedQRCodes)
        }
    }

    private fun saveQRCodeImages(codes: List<QRCodeBean>) {
        // Saving runs in the background through TaskScheduler, and onSuccess receives the Boolean
        // that saveImages returns.
        TaskScheduler.execute(object : Task<Any?>() {
            override fun doInBackground(): Any? {
                return saveImages()
            }

            override fun onSuccess(result: Any?) {
                showSaveResult(result as Boolean)
            }

            private fun saveImages(): Boolean {
                // Bitmaps are paired with codes by index, so codes must be in the same order as
                // the dialog's bitmaps and hold at least as many entries.
                val bitmaps = previewDialog!!.captureBitmaps()
                for (i in bitmaps.indices) {
                    val bitmap = bitmaps[i]
                    val qrCodeBean = codes[i]
                    // The file name is the stored bar name plus "_" plus the desktop string plus
                    // tableCode, or plus tableId when tableCode is null or empty. For bar name
                    // Cafe and tableCode A3, that gives Cafe_, then the desktop string, then A3
                    // and ".jpg".
                    val name = SharedPrefs.getString("SP_BARNAME") + "_" + if (qrCodeBean.tableCode == null || "" == qrCodeBean.tableCode) {
                        getString(R.string.desktop) + codes[i].tableId
                    } else {
                        getString(R.string.desktop) + qrCodeBean.tableCode
                    }
                    CommonUtils.saveBitmapToGallery(this@QRCodeManageActivity, bitmap, "$name.jpg")
                }
                return true
            }

            private fun showSaveResult(result: Boolean) {
                if (result) {
                    Toast.makeText(this@QRCodeManageActivity, R.string.save_success, Toast.LENGTH_SHORT).show()
                    // After a successful save the screen leaves select mode, so the full list
                    // comes back.
                    if (adapter!!.isSelectMode()) {
                        toggleFilterMode()
                    }
                }
            }
        })
    }

    private fun showDeleteConfirmDialog() {
        // Without a pending position there is no item to name in the message, so no dialog is
        // shown.
        if (selectedPosition == -1) {
            return
        }
        CommonDialog.Builder(this, 2)
                .setMessage(String.format(getString(R.string.delete_qrcode_confirm_title), adapter!!.getItem(selectedPosition)!!.codeNum))
                .setConfirmListener(object : CommonDialog.ConfirmListener {
                    override fun onConfirm(inputStr: String) {
                        // Reads the position when the user confirms, then clears it. The list is
                        // refreshed through the presenter's callback rather than here.
                        mPresenter.deleteCode(adapter!!.getItem(selectedPosition)!!.codeId)
                        selectedPosition = -1
                    }

                })
                .setCancelListener(object : CommonDialog.CancelListener {
                    override fun onCancel() {
                        selectedPosition = -1
                    }

                })
                .create()
                .show()
    }

    private var inputDialog: QRCodeStatusDialog? = null

    private fun showSearchDialog() {
        // Built once. The chosen status starts a new load and becomes searchKeyword.
        if (inputDialog == null) {
            inputDialog = QRCodeStatusDialog(this, object : QRCodeStatusDialog.OnStatusChosenListener {
                override fun onStatusChosen(status: String?) {
                    searchQRCodes(status!!)
                }
            })
        }
        if (!inputDialog?.isShowing!!) {
            inputDialog?.show()
        }
    }

    override fun initData() {
        super.initData()
        // The title comes from the "title" extra. The right text starts as the filter label, which
        // the header click handler checks against.
        tvTitlePad.text = intent.getStringExtra("title")
        tvRightPad.text = getString(R.string.menu_filter)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, for example on return from the create screen, using the last
        // status filter. It then leaves select mode if it was on.
        searchQRCodes(searchKeyword)
        if (adapter!!.isSelectMode()) {
            toggleFilterMode()
        }
    }

    private fun searchQRCodes(status: String?) {
        searchKeyword = status
        mPresenter.loadQRCodes(status)
    }

    private fun toggleFilterMode() {
        // Entering keeps only "binded" codes and preselects each one that has content. For
        // statuses binded with content, binded without content and unbinded, two items are listed
        // and only the first is selected. These are the same objects as in allQRCodes, so
        // selection flags stay on them.
        adapter!!.setSelectMode(!adapter!!.isSelectMode())
        if (adapter!!.isSelectMode()) {
            tvRightPad.text = getString(R.string.finish)
            btn_to_add_qrcode_display.visibility = View.GONE
            btn_to_add_qrcode.text = getString(R.string.display)
            val filterData = mutableListOf<QRCodeBean>()
            if (allQRCodes.size > 0) {
                for (it in allQRCodes) {
                    if (it.codeStatus.equals("binded")) {
                        it.selected = !it.codeContent.isNullOrEmpty()
                        filterData.add(it)
                    }
                }
            }
            adapter?.setNewData(filterData)
            adapter?.setSwipeEnabled(false)
            if (filterData.size == 0) {
                Toast.makeText(this, R.string.un_found_binded_qrcode, Toast.LENGTH_SHORT).show()
            }
        } else {
            // Leaving restores the full copy and turns swiping back on, so the delete and limit
            // actions are available again.
            adapter?.setNewData(allQRCodes)
            adapter?.setSwipeEnabled(true)
            tvRightPad.text = getString(R.string.menu_filter)
            btn_to_add_qrcode_display.visibility = View.VISIBLE
            btn_to_add_qrcode.setText(R.string.add_qrcode)
        }
    }

    /**
     * Replaces both what is shown and the allQRCodes copy that select mode is built from.
     */
    override fun showQrCodes(qrcodesJson:String?, qrcodes:List<QRCodeBean>) {
        adapter!!.setNewData(qrcodes)
        allQRCodes.clear()
        allQRCodes.addAll(qrcodes)
    }

    override fun showQrCode(qrcodeJson:String) {
        // Called after a limit request. A status containing "disable" gives the unlimit message,
        // and any other status, or a position out of range, gives the limit message. The list then
        // reloads with the current filter.
        if (selectedPosition < 0 || selectedPosition >= adapter!!.itemCount) {
            Toast.makeText(this, R.string.limit_success, Toast.LENGTH_SHORT).show()
        } else if (adapter!!.getItem(selectedPosition)!!.codeStatus.contains("disable")) {
            Toast.makeText(this, R.string.un_limit_success, Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, R.string.limit_success, Toast.LENGTH_SHORT).show()
        }
        searchQRCodes(searchKeyword)
    }

    override fun showQrError(qrcodeJson:String) {
        // Shows the delete message and reloads with the current filter.
        Toast.makeText(this, R.string.delete_success, Toast.LENGTH_SHORT).show()
        searchQRCodes(searchKeyword)
    }

}
