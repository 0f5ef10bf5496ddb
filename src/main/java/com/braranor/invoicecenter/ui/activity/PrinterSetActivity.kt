/*
 * Lists configured printers. The injected PrinterListPresenter loads them on every onResume and
 * calls back showPrinterList, which refills the adapter and passes the same list to PrintRouter.
 * Tapping a row or the add button opens ModifyPrinterActivity, and returning from it triggers a
 * reload.
 */
package com.braranor.invoicecenter.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.PrinterInfo
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.invoicecenter.R
import com.braranor.invoicecenter.component.InvoiceComponentImpl
import com.braranor.invoicecenter.component.InvoiceModule
import com.braranor.invoicecenter.module.PrinterListPresenter
import com.braranor.invoicecenter.presenter.view.PrinterView
import com.braranor.invoicecenter.print.service.PrintRouter
import com.braranor.invoicecenter.ui.adapter.PrinterAdapter
import kotlinx.android.synthetic.main.activity_printer_set.*
import org.jetbrains.anko.startActivity

class PrinterSetActivity : BaseMvpActivity<PrinterListPresenter>(),
    PrinterView {
    override fun initPresenter() {
        InvoiceComponentImpl.builder()
            .setBaseComponent(activityComponent)
            .setModule(InvoiceModule())
            .build().inject(this)
        // The view is assigned after inject, because mPresenter is populated by the injection call
        // above.
        mPresenter.view = this
    }

    override val layoutId: Int
        get() = R.layout.activity_printer_set

    private lateinit var printerAdapter: PrinterAdapter

    override fun initView() {
        initTopBar(headerBar)
        rvPrinter.layoutManager = LinearLayoutManager(this)
        printerAdapter = PrinterAdapter()
        // Tapping a row passes that item's printId under the key KEY_STAFF_ID, whereas the add
        // button below sends no extra.
        printerAdapter.setOnItemClickListener { adapter, view, position ->
            startActivity<ModifyPrinterActivity>(
                "KEY_STAFF_ID"
                    to printerAdapter.getItem(position)!!.printId
            )
        }
        rvPrinter.adapter = printerAdapter

        btAddPrinter.setOnClickAction {
            startActivity<ModifyPrinterActivity>()

        }
    }

    override fun onResume() {
        super.onResume()
        // Loading here rather than in initView refreshes the list each time the screen comes back,
        // such as after ModifyPrinterActivity closes.
        mPresenter.loadPrinters()
    }

    override fun showPrinterList(printerList: List<PrinterInfo>) {
        // setNewData replaces the adapter contents, and PrintRouter then receives the same list
        // that the screen shows.
        printerAdapter.setNewData(printerList)
        PrintRouter.updatePrinters(printerList)
    }
}
