/*
 * Lists printer devices and routes row taps to the presenter or to the edit screen. Devices are
 * fetched from the presenter on each onResume and again in onDeviceDeleted. showPrinterDevices
 * replaces the adapter's whole data set with the result. Tapping a row's delete view passes that
 * row's deviceId to the presenter's registerDevice. Tapping its content view opens
 * EditPrinterIPActivity with the row's PrinterDeviceBean, while the bottom button opens the same
 * screen with no data and the new-printer title.
 */
package com.braranor.umebiz.ui.setting

import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.umebiz.R
import com.braranor.umebiz.data.protocol.PrinterDeviceBean
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.presenter.PrinterDevicePresenter
import com.braranor.umebiz.view.PrinterDeviceView
import com.braranor.umebiz.ui.adapter.PrinterIpAdapter
import kotlinx.android.synthetic.main.activity_printer_ip_list.*
import org.jetbrains.anko.startActivity

class PrinterIPListActivity : BaseMvpActivity<PrinterDevicePresenter>(), PrinterDeviceView {

    /**
     * Created in initView before initListeners runs, since the click listeners are attached to it
     * there.
     */
    private var printerAdapter: PrinterIpAdapter? = null

    override val layoutId: Int get() {
        return R.layout.activity_printer_ip_list
    }

    override fun initPresenter() {
        AppComponentImpl
                .provideBuilder()
                .baseModule(activityComponent)
                .appModule(RetailServiceModule())
                .build()
                .inject(this)
        mPresenter.view = this
    }

    override fun initView() {
        initTopBar(rlHeaderMenu)
        printerAdapter = PrinterIpAdapter()
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = printerAdapter
        initListeners()
    }
    override fun initData() {
        tvTitlePad.text = getString(R.string.manage_printer_ip)
    }
    /**
     * Fetching on each resume lets changes made in EditPrinterIPActivity appear on return.
     */
    override fun onResume() {
        super.onResume()
        mPresenter.loadPrinterDevices()
    }

    private fun initListeners() {
        ivBackImg.setOnClickAction {
            finish()
        }
        // This handles child views of a row; the content view id comes from com.braranor.provide.R, not
        // this module's R.
        printerAdapter?.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.view_delete -> {
                    // deviceId stays null if the position has no item or the item has no deviceId;
                    // then no request is sent and openItem is not called.
                    var deviceId: String? = null
                    printerAdapter?.getItem(position)?.let {
                        deviceId = it.deviceId
                    }
                    deviceId?.let {
                        mPresenter.registerDevice(it)
                        printerAdapter?.openItem(position)
                    }
                }
                com.braranor.provide.R.id.view_content -> {
                    // If getItem returns null, the bean stays null and EditPrinterIPActivity still
                    // opens, with a null "data" extra.
                    var printerDevicedBean: PrinterDeviceBean? = null
                    printerAdapter?.let { adapter ->
                        adapter.getItem(position)?.let {
                            printerDevicedBean = it
                        }
                    }
                    startActivity<EditPrinterIPActivity>("title" to getString(R.string.edit_printer),
                            "data" to printerDevicedBean)
                }
                else -> {
                }
            }
        })
        btn_to.setOnClickAction {
            startActivity<EditPrinterIPActivity>("title" to getString(R.string.new_printer))
        }
    }

    /**
     * setNewData swaps in the full list, so each reload replaces the rows instead of adding to
     * them.
     */
    override fun showPrinterDevices(list: MutableList<PrinterDeviceBean>) {
        printerAdapter?.setNewData(list)
    }

    /**
     * Once the presenter reports the deletion, the list is fetched again instead of the row being
     * removed locally.
     */
    override fun onDeviceDeleted() {
        val toast = Toast.makeText(this, getString(R.string.delete_success), Toast.LENGTH_SHORT)
        toast.show();
        mPresenter.loadPrinterDevices()
    }
}
