/*
 * Lets the user add a new printer or edit an existing one, depending on whether a printer id
 * arrives in the launching intent. In edit mode it asks the presenter for the printer's details.
 * Those come back through showPrinterDetail, which fills the form and the chosen notes, and the
 * screen also offers deletion. Notes are picked in NoteListActivity. The returned list replaces
 * the notes field, and refreshNoteNames then rebuilds the comma-joined names shown and ids sent.
 * Save checks the form in a fixed order, builds a PrinterInfo and calls modify or add, and the
 * presenter's showMessage then closes the screen.
 */
package com.braranor.invoicecenter.ui.activity

import android.content.Intent
import android.widget.Toast
import com.bigkoo.alertview.AlertView
import com.bigkoo.alertview.OnItemClickListener
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.NoteInfo
import com.braranor.baselibrary.data.protocol.PrinterDetailInfo
import com.braranor.baselibrary.data.protocol.PrinterInfo
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.widgets.HeaderBarForPad
import com.braranor.baselibrary.widgets.SimpleDialog
import com.braranor.invoicecenter.R
import com.braranor.invoicecenter.component.InvoiceComponentImpl
import com.braranor.invoicecenter.component.InvoiceModule
import com.braranor.invoicecenter.module.PrinterPresenter
import com.braranor.invoicecenter.presenter.view.PrinterDetailView
import kotlinx.android.synthetic.main.activity_modify_printer.*
import org.jetbrains.anko.startActivityForResult

class ModifyPrinterActivity : BaseMvpActivity<PrinterPresenter>(), PrinterDetailView {
    
    /**
     * Notes currently chosen for printing. noteNames and noteNameIds are derived from this list,
     * so refreshNoteNames must run after every change to it.
     */
    private val notes: MutableList<NoteInfo> = mutableListOf()
    /**
     * Stays empty unless the intent carries an id. A non-blank value switches the screen to edit
     * mode and makes save call modify instead of add.
     */
    private var printId: String = ""
    /**
     * Set only by the type dialog or the loaded details. Save refuses to go on while it is empty,
     * and the same holds for paperSize.
     */
    private var printerType: String = ""
    private var paperSize: String = ""
    private var noteNames = StringBuilder()
    private var noteNameIds = StringBuilder()

    override fun initPresenter() {
        InvoiceComponentImpl.builder().setBaseComponent(activityComponent).setModule(InvoiceModule()).build().inject(this)
        mPresenter.view = this
    }

    override val layoutId: Int
        get() = R.layout.activity_modify_printer

    override fun initView() {

        initTopBar(headerBar)

        // 传入打印机 id 时为修改模式
        if (intent.hasExtra("KEY_STAFF_ID")) {
            printId = intent.getStringExtra("KEY_STAFF_ID")
        }
        // Tested with isNotBlank, so an extra that is present but blank still leaves the screen in
        // add mode.
        if (printId.isNotBlank()) {
            btAddPrinter.text = getString(R.string.save)
            headerBar.setTitle(getString(R.string.modify_printer))
            // The result comes back through showPrinterDetail, which fills the form fields.
            mPresenter.loadPrinterDetail(printId)
            headerBar.setRightTextAndListener(getString(R.string.delete_str), object : HeaderBarForPad.OnRightClickListener {
                override fun onClick() {
                    SimpleDialog.Builder(this@ModifyPrinterActivity, SimpleDialog.DIALOG_TYPE_MESSAGE)
                            .setMessage(getString(R.string.sure_delete_printer))
                            .setClickListener(object : SimpleDialog.OnInputConfirmListener {
                                override fun onConfirm(inputStr: String) {
                                    // Deletion runs only after the user confirms, and the dialog's
                                    // input string is ignored.
                                    mPresenter.deletePrinter(printId)
                                }
                            }).build().show()
                }
            })
        }

        mmvChoosePrintTicket.setOnClickAction {
            // Passes the current selection so the list screen can preselect it. The reply is
            // handled in onActivityResult.
            startActivityForResult<NoteListActivity>(126, "KEY_NOTE2" to notes)
        }
        mmvPrinterType.setOnClickAction { showPrinterTypeDialog() }
        mmvPrinterPaper.setOnClickAction { showPaperSizeDialog() }
        btAddPrinter.setOnClickAction {
            val printName = mmvPrinterName.getRightEtValue()
            val ip = mmvPrinterIp.getRightEtValue()
            // Checks run top to bottom, and only the first failing one shows its toast. For
            // example, with no notes chosen and an empty name, only the note prompt appears. The
            // IPv4 format is checked last, after all the emptiness checks.
            when {
                noteNameIds.isEmpty() -> {
                    Toast.makeText(this, getString(R.string.choose_want_print), Toast.LENGTH_SHORT).show()
                }
                printName.isEmpty() -> {
                    Toast.makeText(this, getString(R.string.input_printer_name), Toast.LENGTH_SHORT).show()
                }
                ip.isEmpty() -> {
                    Toast.makeText(this, getString(R.string.input_printer_ip_add), Toast.LENGTH_SHORT).show()
                }
                printerType.isEmpty() -> {
                    Toast.makeText(this, getString(R.string.pls_choose_printer_type), Toast.LENGTH_SHORT).show()
                }
                paperSize.isEmpty() -> {
                    Toast.makeText(this, getString(R.string.pls_choose_printer_pape), Toast.LENGTH_SHORT).show()
                }
                !CommonUtils.isIpv4Address(ip) -> {
                    Toast.makeText(this, getString(R.string.input_good_printer_ip), Toast.LENGTH_SHORT).show()
                }
                else -> {
                    val printerInfo = PrinterInfo().apply {
                        printId = this@ModifyPrinterActivity.printId
                        // The connection type is fixed to Socket for every printer saved from this
                        // screen.
                        connectType = "Socket"
                        this.printName = printName
                        printIp = ip
                        paperSize = this@ModifyPrinterActivity.paperSize
                        deviceBrand = this@ModifyPrinterActivity.printerType
                        // Comma-joined ids, for example "3,7" for two chosen notes.
                        noteIds = this@ModifyPrinterActivity.noteNameIds.toString()
                    }
                    if (printId.isNotBlank()) {
                        mPresenter.modifyPrinter(printerInfo)
                    } else {
                        mPresenter.addPrinter(printerInfo)
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the result code is checked, not request code 126. The value 225 is what
        // NoteListActivity sets on save.
        if (resultCode == 225) {
            // Clearing first makes the returned list replace the previous selection rather than
            // extend it.
            notes.clear()
            notes.addAll(data?.getSerializableExtra("KEY_NOTE") as List<NoteInfo>)
            refreshNoteNames()
            mmvChoosePrintTicket.setRightValue(noteNames.toString())
        }
    }

    override fun showMessage(tipString: String) {
        Toast.makeText(this, tipString, Toast.LENGTH_SHORT).show()
        // Every message from the presenter closes the screen after the toast.
        finish()
    }

    override fun showPrinterDetail(printerInfo: PrinterDetailInfo) {
        // The note selection is touched only when the detail carries a list. A null list leaves
        // the current selection as it was.
        printerInfo.noteInfoVoList?.let {
            notes.addAll(it)
            refreshNoteNames()
            mmvChoosePrintTicket.setRightValue(noteNames.toString())
        }
        mmvPrinterName.setRightEtValue(printerInfo.printName)
        // Stored in the fields as well as shown, so save sends the loaded values unless the user
        // picks new ones.
        printerType = printerInfo.deviceBrand
        paperSize = printerInfo.paperSize
        mmvPrinterType.setRightValue(printerType)
        mmvPrinterPaper.setRightValue(paperSize)
        mmvPrinterIp.setRightEtValue(printerInfo.printIp)
    }

    /**
     * Prefixes each name and id with a comma, then drops the first character. For example, notes
     * (A, 3) and (B, 7) give ",A,B" and ",3,7", which are trimmed to "A,B" and "3,7". With no
     * notes, both builders stay empty.
     */
    private fun refreshNoteNames() {
        noteNames.clear()
        noteNameIds.clear()
        notes.forEach {
            noteNames.append(",${it.noteName}")
            noteNameIds.append(",${it.noteId}")
        }
        // Only the names are tested, because both builders get one entry per note.
        if (noteNames.isNotEmpty()) {
            noteNames = StringBuilder(noteNames.substring(1))
            noteNameIds = StringBuilder(noteNameIds.substring(1))
        }
    }

    private fun showPrinterTypeDialog() {
        // Action sheet built from printer_type. Only positions 0 and 1 are accepted, and the
        // chosen string is both stored and displayed.
        AlertView(null, null, getString(R.string.cancel), null, resources.getStringArray(R.array.printer_type), this,
                AlertView.Style.ActionSheet, OnItemClickListener { o, position ->
            if (position in 0..1) {
                printerType = resources.getStringArray(R.array.printer_type)[position]
                mmvPrinterType.setRightValue(printerType)
            }
        }).show()
    }

    private fun showPaperSizeDialog() {
        // Action sheet built from printer_paper_size, with the same rule: only positions 0 and 1
        // change the stored and displayed value.
        AlertView(null, null, getString(R.string.cancel), null, resources.getStringArray(R.array.printer_paper_size), this,
                AlertView.Style.ActionSheet, OnItemClickListener { o, position ->
            if (position in 0..1) {
                paperSize = resources.getStringArray(R.array.printer_paper_size)[position]
                mmvPrinterPaper.setRightValue(paperSize)
            }
        }).show()
    }
}
