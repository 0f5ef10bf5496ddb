/*
 * Shows the shop's printers as a list and routes each row, and the two add buttons, to the
 * matching printer settings screen. The presenter loads the printer list on every resume and after
 * each delete, and hands it back through showPrintInfos. That method sorts the list by device type
 * and makes sure the cash-table row and the kitchen row are always present before giving it to the
 * adapter. The add buttons derive the next free device type from the adapter's last row. After a
 * delete succeeds, the list reloads and a PrinterChangeEvent is posted on the EventBus.
 */
package com.braranor.umebiz.ui.setting

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.PrintInfoVo
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.umebiz.R
import com.braranor.umebiz.data.events.PrinterChangeEvent
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.presenter.PrintOrderPresenter
import com.braranor.umebiz.view.PrintInfoView
import com.braranor.umebiz.ui.adapter.PrinterAdapter
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import java.util.Collections

class PrinterLocationSettingActivity : BaseMvpActivity<PrintOrderPresenter>(), PrintInfoView {

    companion object {
        /**
         * Device type codes of the two built-in rows. showPrintInfos always adds these rows, and
         * the delete handler refuses to remove them.
         */
        val cashTableType = 1
        val kitchenTableType = 2
    }

    /**
     * Injection must run before the presenter is used. Setting the presenter's view routes the
     * showPrintInfos and onPrinterOrderDeleted callbacks back to this activity.
     */
    override fun initPresenter() {
        AppComponentImpl.provideBuilder()
                .baseModule(activityComponent)
                .appModule(RetailServiceModule())
                .build().inject(this)
        mPresenter
                .view = this

    }
    var adapter: PrinterAdapter? = null
        private set

    override fun initView() {
        val header = findViewById(R.id.rlHeaderMenu) as RelativeLayout
        initTopBar(header)

        val toLabel = findViewById(R.id.btn_to_label) as Button
        toLabel.visibility = View.VISIBLE

        // The adapter is created before initClickListeners, because every listener there
        // dereferences it with !!.
        adapter = PrinterAdapter()
        (findViewById(R.id.recycler_view) as RecyclerView).layoutManager = LinearLayoutManager(this)
        (findViewById(R.id.recycler_view) as RecyclerView).adapter = adapter
        initClickListeners()
    }

    private fun initClickListeners() {
        val backButton = findViewById(R.id.ivBackImg) as ImageView
        backButton.setOnClickAction {
            finish()
        }

        val addKitchenPrint = findViewById(R.id.btn_to) as Button
        addKitchenPrint.setOnClickAction {
            // The list is sorted ascending by device type, so the last row holds the highest type,
            // and the new printer gets that plus one. For example, types 1, 2, 5 pass 6.
            if (adapter!!.getItemCount() >= 2) {
                val info = adapter!!.getItem(adapter!!.getItemCount()-1) as PrintInfoVo
                startActivity<KitchenPrinter1Activity>("key_data" to info.deviceType+1)
            } else if(adapter!!.getItemCount() == 0) {
                Toast.makeText(this, R.string.loading, Toast.LENGTH_SHORT).show()
                mPresenter.loadPrintInfos()
            } else {
                startActivity<KitchenPrinter1Activity>("key_data" to adapter!!.getItemCount()+1)
            }
        }
        val addLabelPrint = findViewById(R.id.btn_to_label) as Button
        addLabelPrint.setOnClickAction {
            // This uses the same next-type rule as the kitchen button. There is no empty-list
            // branch, so zero rows pass 1 and one row passes 2.
            if (adapter!!.getItemCount() >= 2) {
                val info = adapter!!.getItem(adapter!!.getItemCount()-1) as PrintInfoVo
                startActivity<LabelPrinterActivity>(
                        "title" to getString(R.string.new_label_print_info),
                        "data" to info.deviceType+1
                )
            } else {
                startActivity<LabelPrinterActivity>(
                        "title" to getString(R.string.new_label_print_info),
                        "data" to adapter!!.getItemCount()+1
                )
            }
        }
        adapter!!.setOnItemChildClickListener{ _, view, i ->
            when(view.getId()) {
                R.id.view_delete ->{
                    adapter!!.closeAll()
                    // Types 1 and 2 are the built-in rows and only get a toast. Any other row is
                    // deleted by its managerId, and the !! throws if that id is null.
                    if((adapter!!.getItem(i) as PrintInfoVo).deviceType == cashTableType || (adapter!!.getItem(i) as PrintInfoVo).deviceType == kitchenTableType) {
                        Toast.makeText(this, R.string.delete_un_support, Toast.LENGTH_SHORT).show()
                    } else {
                        mPresenter.deletePrinterOrder(adapter?.getItem(i)?.managerId!!)
                    }
                }
                com.braranor.provide.R.id.view_content ->{
                    val info = adapter!!.getItem(i)
                    // Rows are routed by device type: 1 opens the cash-table screen and 2 opens
                    // the main kitchen screen. Other types go to the label or kitchen printer
                    // editor, which receive the type under "data" and "key_data" respectively.
                    if (info != null && info.deviceType == cashTableType) {
                        startActivity<CashTablePrinterActivity>("title" to info.printBillsName)
                    } else if (info != null && info.deviceType == kitchenTableType) {
                        startActivity<KitchenMainPrinterActivity>("title" to info.printBillsName)
                    } else if (info?.labelList != null && (info?.labelList?.size)?:-1 > 2 || !info?.advisory.isNullOrEmpty()) {
                        // more than two labels or an advisory text: open the label printer settings
                        startActivity<LabelPrinterActivity>("title" to info?.deviceName, "data" to info?.deviceType)
                    } else {
                        startActivity<KitchenPrinter1Activity>("title" to info?.deviceName, "key_data" to info?.deviceType)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the list after returning from any of the printer
        // editors opened here.
        mPresenter.loadPrintInfos()
    }

    override fun initData() {
        (findViewById(R.id.tvTitlePad) as TextView).setText(getString(R.string.manage_printer_setting))
        (findViewById(R.id.btn_to) as Button).setText(getString(R.string.new_kitchen_print))
    }

    /**
     * A null or empty result is replaced by just the two built-in rows. Otherwise the list is
     * sorted, and any missing built-in row is inserted at position 0 or 1. For example, types [5,
     * 1] sort to [1, 5], then kitchen is inserted at index 1, giving [1, 2, 5].
     */
    override fun showPrintInfos(results: MutableList<PrintInfoVo>) {
        // The assignment does not copy, so the in-place sort below also reorders the caller's list.
        var finalList = results
        if (results.isNullOrEmpty()) {
            finalList = mutableListOf()
            val cashprint = PrintInfoVo()
            cashprint.printBillsName = getString(R.string.setting_cash_table)
            cashprint.deviceType = cashTableType
            finalList.add(cashprint)

            val kitchenPrint = PrintInfoVo()
            kitchenPrint.printBillsName = getString(R.string.setting_kitchen_table)
            kitchenPrint.deviceType = kitchenTableType
            finalList.add(kitchenPrint)
        } else {
            // ascending by device type
            Collections.sort(finalList) { o1, o2 ->
                if (o1.deviceType > o2.deviceType) {
                    1
                } else if (o1.deviceType < o2.deviceType) {
                    -1
                } else {
                    0
                }
            }
            var hasCashType = false
            var hasKitchenPrintType = false
            // This scans results, which is the same list as finalList, so it sees the sorted rows.
            results.forEach {
                if (it.deviceType == cashTableType) {
                    hasCashType = true
                }
                if (it.deviceType == kitchenTableType) {
                    hasKitchenPrintType = true
                }
            }
            if (!hasCashType) {
                val cashprint = PrintInfoVo()
                cashprint.printBillsName = getString(R.string.setting_cash_table)
                cashprint.deviceType = cashTableType
                // The cash row is inserted first, so that the kitchen row's index 1 lands right
                // after it.
                finalList.add(0, cashprint)
            }
            if (!hasKitchenPrintType) {
                val kitchenPrint = PrintInfoVo()
                kitchenPrint.printBillsName = getString(R.string.setting_kitchen_table)
                kitchenPrint.deviceType = kitchenTableType
                finalList.add(1, kitchenPrint)
            }
        }
        adapter!!.setNewData(finalList)
    }

    override fun onPrinterOrderDeleted() {
        Toast.makeText(this, R.string.delete_success, Toast.LENGTH_SHORT).show()
        // The list is reloaded so the deleted row disappears, and the event lets other subscribers
        // react to the changed printer set.
        mPresenter.loadPrintInfos()
        EventBus.getDefault().post(PrinterChangeEvent())
    }

    override val layoutId: Int get() {
        return R.layout.activity_printer_ip_list
    }
}
