/*
 * Shows a read-only daily check summary from a CheckDataForCatering2 passed in the launching
 * intent under "data", titled by the "title" extra. onCreate sets the layout and back button, then
 * initData reads the extras, hides the exit checkbox when data is present, wires the print button
 * and attaches a CheckAdapter. updateSummary then fills the times, amounts and rows, but only if
 * data arrived. Printing opens a CheckListDialog with the payment totals, and its print button
 * calls back into that dialog.
 */
package com.braranor.umebiz.ui.report

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.beans.CheckDataForCatering2
import com.braranor.baselibrary.ui.activity.BaseActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.widgets.CheckListDialog
import com.braranor.baselibrary.widgets.SizeCheckBox
import com.braranor.umebiz.R
import com.braranor.umebiz.ui.adapter.CheckAdapter

class DailyCheck2Activity : BaseActivity() {
    private var adapter: CheckAdapter? = null

    private var checkData : CheckDataForCatering2? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_check3)
        initTopBar(findViewById(R.id.rlHeaderMenu))
        findViewById<ImageView>(R.id.ivBackImg).setOnClickAction {
            finish()
        }
        initData()
    }

    fun initData() {
        findViewById<TextView>(R.id.tvTitlePad).text = intent.getStringExtra("title")
        // The cast below throws if the extra is another Serializable type, so callers must pass a
        // CheckDataForCatering2.
        if(intent.getSerializableExtra("data")!=null) {
            checkData = intent.getSerializableExtra("data") as CheckDataForCatering2
            if (checkData!=null) {
                findViewById<SizeCheckBox>(R.id.cb_check_with_exit).visibility= View.INVISIBLE
            }
        }
        findViewById<Button>(R.id.btn_print).setOnClickAction {
                showPrintDialog()
        }
        adapter = CheckAdapter()
        findViewById<RecyclerView>(R.id.rv_check).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_check).adapter = adapter
        // Without data the list stays empty and the header keeps its layout defaults.
        if (checkData!=null) {
            updateSummary()
        }
    }

    /**
     * view_top is set in two blocks and the end-time block runs last, so it wins: beginTime=5000,
     * endTime=0, checkTime=9000 first shows the header with the begin time, then hides it again.
     */
    private fun updateSummary() {
        if (checkData?.beginTime==0L) {
            if (checkData?.createTime!=0L) {
                findViewById<View>(R.id.view_top).visibility = View.GONE
            }
        } else {
            findViewById<View>(R.id.view_top).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_begintime).text =
                CommonUtils.formatTimestamp(checkData?.beginTime)
        }
        if (checkData?.endTime==0L) {
            if (checkData?.checkTime!=0L) {
                findViewById<View>(R.id.view_top).visibility = View.GONE
            }
        } else {
            findViewById<View>(R.id.view_top).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_endtime).text =
                CommonUtils.formatTimestamp(checkData?.endTime)
        }
        // A null amount leaves the text null, which a TextView shows as empty.
        findViewById<TextView>(R.id.tv_all).text =
            checkData?.receiveAmount?.let { CommonUtils.formatCurrency(it) }
        findViewById<TextView>(R.id.tv_sale_submit).text = checkData?.handAomunt?.let { CommonUtils.formatCurrency(it) }
        adapter?.setNewData(checkData?.dayCheckShiftDetailList)
    }

    private fun showPrintDialog() {
        // The dialog is built fresh on each click; with no data every amount passed to it is null.
        val dialog = CheckListDialog(this,checkData?.cash,checkData?.card,checkData?.wallet,checkData?.yykAmount,checkData?.customPayList)
        dialog.setOnPrintBtnListtener(PrintClickListener(dialog))
        dialog.show()
    }

    /**
     * Nested, not inner, so it holds only the dialog and no activity reference; the clicked view
     * is ignored.
     */
    private class PrintClickListener(val dialog: CheckListDialog): CheckListDialog.PrintListener {
        override fun onPrint(view: View?) {
            dialog.print()
        }
    }

}
