/*
 * Screen for creating a table or editing an existing one, each linked to a QR code picked from a
 * dialog. initData picks the mode from the optional "data" extra. Each onResume asks the presenter
 * for codes, and showQrCodes fills the code lists; in edit mode it first finds the table's current
 * code among all codes, then asks for the unbound ones. The save button checks the typed code and
 * the chosen codeId, then calls saveTable or createTable, and the presenter's callbacks show a
 * toast and close the screen.
 */
package com.braranor.umebiz.ui.setting

import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.protocol.OrderTableInfo
import com.braranor.baselibrary.data.protocol.QRCodeBean
import com.braranor.baselibrary.data.protocol.TableRequest
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.widgets.ChooseTableQRCodeDialog
import com.braranor.baselibrary.widgets.CommonItem
import com.braranor.umebiz.R
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.presenter.TablePresenter
import com.braranor.umebiz.view.QRCodeListView
import org.jetbrains.anko.startActivity

class EditTableActivity : BaseMvpActivity<TablePresenter>(), QRCodeListView {
    /**
     * True only when initData got a non-null "data" extra; it picks both the save call and which
     * codes onResume loads.
     */
    private var editing = false
    /**
     * Set either by picking in the dialog or, in edit mode, by matching a code whose tableCode
     * equals the table's code; save is refused while it is null or empty.
     */
    private var codeId: String? = null
    private var tableInfo: OrderTableInfo? = null

    private var qrCodeDialog: ChooseTableQRCodeDialog? = null
    /**
     * Passed to the dialog when it is built and pushed again through setItems on later opens, so
     * the dialog shows the latest unbound list.
     */
    private val unbindedCodes = arrayListOf<QRCodeBean>()
    private val boundCodes = arrayListOf<QRCodeBean>()
    /**
     * Set when the user leaves the empty dialog to create a code, so the next unbound list from
     * onResume reopens the dialog.
     */
    private var pendingDialog = false

    override val layoutId: Int get() {
        return R.layout.activity_add_table
    }

    override fun initPresenter() {
        AppComponentImpl.provideBuilder().baseModule(activityComponent).appModule(RetailServiceModule()).build().inject(this)
        mPresenter.view = this
    }

    override fun initView() {
        val view = findViewById<RelativeLayout>(R.id.rlHeaderMenu)
        initTopBar(view)
        initListeners()
    }

    private fun initListeners() {
        findViewById<ImageView>(R.id.ivBackImg)!!.setOnClickAction {
            finish()
        }

        findViewById<CommonItem>(R.id.ci_choose_qrcode)!!.setOnClickAction {
            showQrCodeDialog()
        }

        findViewById<Button>(R.id.btn_save)!!.setOnClickAction {//提交修改，空值判断，根据是否传递了data判断是新建还是修改
            // Blank or whitespace-only input is refused before the length and QR checks run.
            if (findViewById<EditText>(R.id.edit_table_code)!!.text != null && findViewById<EditText>(R.id.edit_table_code)!!.text.toString().trim().isNotEmpty()) {
                // The limit counts CommonUtils.byteLength of the untrimmed text, not its character
                // count.
                if (CommonUtils.byteLength(findViewById<EditText>(R.id.edit_table_code)!!.text.toString()) > 8) {
                    Toast.makeText(this, R.string.table_code_limit, Toast.LENGTH_SHORT).show()
                    return@setOnClickAction
                }

                if (!codeId.isNullOrEmpty()) {
                    if (editing) {
                        // tableInfo is non-null here because editing is only true after it was set
                        // in initData.
                        mPresenter.saveTable(tableInfo!!.tableId, TableRequest().apply {
                            codeId = this@EditTableActivity.codeId
                            tableCode = findViewById<EditText>(R.id.edit_table_code).text.toString()
                        })
                    } else {
                        mPresenter.createTable(TableRequest().apply {
                            codeId = this@EditTableActivity.codeId
                            // New tables take their partition from the launching intent; editing
                            // keeps the table's own partition by sending only tableId.
                            partitionId = intent.getStringExtra("partitionId")
                            tableCode = findViewById<EditText>(R.id.edit_table_code)!!.text.toString()
                        })
                    }
                } else {
                    Toast.makeText(this, R.string.please_choose_qrcode, Toast.LENGTH_SHORT).show()
                }
            } else {
                Toast.makeText(this, R.string.please_enter_table_number, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun showQrCodeDialog() {
        // The dialog is built once and reused; later calls only refresh its items before showing
        // it.
        if (qrCodeDialog == null) {
            qrCodeDialog = ChooseTableQRCodeDialog(this, unbindedCodes, object : ChooseTableQRCodeDialog.OnTableQRCodeChosenListener {
                override fun onItemChosen(position: Int, number: String) {
                    // The number given by the dialog becomes codeId, while the label reads codeNum
                    // from unbindedCodes at the same position, so the list must not change between
                    // showing and choosing.
                    codeId = number
                    findViewById<CommonItem>(R.id.ci_choose_qrcode).setNameForString(getString(R.string.title_number) + "${unbindedCodes[position].codeNum}")
                }

                override fun onEmptyClicked() {
                    pendingDialog = true
                    // Runs again on return: onResume reloads unbound codes and showQrCodes reopens
                    // the dialog because pendingDialog is set.
                    startActivity<QRCodeCreateActivity>("title" to getString(R.string.add_qrcode))
                }
            })
        } else {
            qrCodeDialog!!.setItems(unbindedCodes)
        }

        qrCodeDialog?.apply {
            if (!isShowing) {
                show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (editing) {//编辑时加载全部二维码，新建只加载未绑定的
            // An empty status asks for every code; showQrCodes handles that reply in its else
            // branch, which then asks for unbound codes.
            requestQrCodes("")
        } else {
            requestQrCodes("unbinded")
        }
    }

    private fun requestQrCodes(qrCodeStatus: String) {
        mPresenter.loadQRCodes(qrCodeStatus)
    }

    override fun initData() {
        super.initData()
        findViewById<TextView>(R.id.tvTitlePad)!!.text = intent.getStringExtra("title")
        if (intent.getSerializableExtra("data") != null) {
            // editing is set only inside this branch, so a missing extra leaves it false and the
            // screen in create mode.
            tableInfo = intent.getSerializableExtra("data") as OrderTableInfo//获取更新的表示，null为新建，否则是编辑
            editing = tableInfo != null
        }

        if (tableInfo == null) {
            findViewById<CommonItem>(R.id.ci_choose_qrcode).setName(R.string.please_choose_qrcode)
        } else {
            findViewById<EditText>(R.id.edit_table_code).apply {
                setText(tableInfo?.tableCode)
            }
            // If BaseApplication reports a take-out table, the code field is disabled so its code
            // cannot be changed.
            if (BaseApplication.context.isTakeOutTable(tableInfo?.tableCode!!)) {
                findViewById<EditText>(R.id.edit_table_code).isEnabled = false
            } else {
                findViewById<EditText>(R.id.edit_table_code).isEnabled = true
            }
        }
        findViewById<CommonItem>(R.id.ci_choose_qrcode).setLineVisible(false)
    }

    override fun showQrCode(message: String) {//修改成功
        Toast.makeText(this, R.string.modify_success, Toast.LENGTH_SHORT).show()
        // Both callbacks set the application's printCopies to 1 before closing the screen.
        BaseApplication.context.printCopies = 1
        finish()
    }

    override fun showQrError(message: String) {//添加成功
        Toast.makeText(this, R.string.add_success, Toast.LENGTH_SHORT).show()
        BaseApplication.context.printCopies = 1
        finish()
    }

    override fun showQrCodes(status: String, list: List<QRCodeBean>) {
        if (status == "unbinded") {
            unbindedCodes.clear()
            unbindedCodes.addAll(list)
            // The dialog reopens only after a fresh unbound list arrives, and the flag is cleared
            // either way.
            if (pendingDialog) {
                showQrCodeDialog()
            }
            pendingDialog = false
        } else {
            boundCodes.clear()
            boundCodes.addAll(list)
            if (tableInfo != null) {
                // Only the first code whose tableCode equals the table's code is used; with no
                // match, codeId keeps its earlier value.
                for (code in boundCodes) {
                    if (code!!.tableCode != null && code!!.tableCode.equals(tableInfo!!.tableCode)) {
                        codeId = code!!.codeId
                        findViewById<CommonItem>(R.id.ci_choose_qrcode).setNameForString(getString(R.string.title_number) + "${code.codeNum}")
                        break
                    }
                }
            }

            // Chains the unbound request after every bound reply, so edit mode loads both lists on
            // each resume.
            requestQrCodes("unbinded")
        }
    }

}
