/*
 * Shows the summary of one shift, passed in as a ShiftInfo under the intent extra "KEY_SHIFT".
 * onCreate inflates the layout and sets up the header bar. initData then fills the labels with
 * sale, return and cash counts and amounts, and loads the shift's per-channel rows into a
 * RecyclerView. Tapping the cash total row expands or collapses that list. The print button asks
 * for confirmation, then posts the same ShiftInfo, marked as a shift, on the default EventBus.
 */
package com.braranor.usercenter.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.braranor.baselibrary.binding.formatTwdRounded
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.ShiftInfo
import com.braranor.baselibrary.ui.activity.BaseActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.widgets.HeaderBarForPad
import com.braranor.baselibrary.widgets.SimpleDialog
import com.braranor.usercenter.R
import com.braranor.usercenter.ui.adapter.ChannelListAdapter

import kotlinx.android.synthetic.main.activity_shift_detail.*

import org.greenrobot.eventbus.EventBus

class ShiftDetailActivity : BaseActivity() {
    private lateinit var channelListAdapter: ChannelListAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shift_detail)
        val headerBarForPad = findViewById<HeaderBarForPad>(R.id.headerBar)
        initTopBar(headerBarForPad)
        // initData must run after setContentView, because the synthetic view properties it uses
        // resolve against the inflated layout.
        initData()
    }

    private fun initData() {
        // The adapter is created before any data is set, because the llTotalCash toggle later
        // reads its itemCount.
        channelListAdapter = ChannelListAdapter()
        rvChannel.layoutManager =
            LinearLayoutManager(this)
        rvChannel.adapter = channelListAdapter
        val shiftInfo = intent.getSerializableExtra("KEY_SHIFT") as ShiftInfo
        if (shiftInfo != null) {
            tvStaffNo.text = getString(R.string.staff_no) + shiftInfo.createdBy
            // Work time is the span from startTime to createdTime, turned into text by
            // CommonUtils.getDateDiffText; createdTime also fills the end time label.
            tvWorkTime.text = (getString(R.string.work_time)
                    + CommonUtils.getDateDiffText(
                shiftInfo.startTime, shiftInfo.createdTime, this
            ))
            tvStartTime.text = shiftInfo.startTime
            tvEndTime.text = shiftInfo.createdTime
            tvOrderCount1.text = shiftInfo.totalSaleNum.toString() + getString(R.string.bi_str)
            tvOrderAmount1.text = (shiftInfo.totalSaleAmt.formatTwdRounded())
            tvOrderCount2.text = shiftInfo.totalReturnNum.toString() + getString(R.string.bi_str)
            tvOrderAmount2.text = (shiftInfo.totalReturnAmt.formatTwdRounded())
            // The net count is sales minus returns, so 10 sales and 2 returns show 8 followed by
            // the bi_str suffix. The net amount is read from totalActualAmt rather than computed
            // here.
            tvOrderCount3.text = (shiftInfo.totalSaleNum - shiftInfo.totalReturnNum).toString() + getString(R.string.bi_str)
            tvOrderAmount3.text = (shiftInfo.totalActualAmt.formatTwdRounded())
            tvOrderCount5.text = shiftInfo.totalCashNum.toString() + getString(R.string.bi_str)
            tvOrderAmount5.text = (shiftInfo.totalCashAmt.formatTwdRounded())

            tvOrderCount6.text = shiftInfo.cashReturnNum.toString() + getString(R.string.bi_str)
            tvOrderAmount6.text = (shiftInfo.cashReturnAmt.formatTwdRounded())

            tvOrderCount7.text = shiftInfo.actualCashNum.toString() + getString(R.string.bi_str)
            tvOrderAmount7.text = (shiftInfo.actualCashAmt.formatTwdRounded())

            tvOrderAmount8.text = (shiftInfo.cashChangeAmt.formatTwdRounded())

            tvOrderAmount9.text = (shiftInfo.cashChangeAmt.formatTwdRounded())

            channelListAdapter.setNewData(shiftInfo.shiftDailyDetailBoList)
            // Expands or collapses the channel list and flips the arrow icon
            llTotalCash.setOnClickAction {
                // The list opens only when it is hidden and the adapter holds rows. With zero
                // rows, every tap leaves it GONE and the arrow shows the collapsed icon.
                rvChannel.visibility =
                    if (rvChannel.visibility == View.GONE && channelListAdapter.itemCount > 0) View.VISIBLE else View.GONE
                if (rvChannel.visibility == View.VISIBLE) {
                    ivArrow.setImageResource(R.mipmap.jiaoban_top)
                } else {
                    ivArrow.setImageResource(R.mipmap.jiaoban_x)
                }
            }
        }

        btPrint.setOnClickAction {
            SimpleDialog.Builder(this, SimpleDialog.DIALOG_TYPE_MESSAGE)
                .setMessage(getString(R.string.sure_print_shift_check))
                .setClickListener(object : SimpleDialog.OnInputConfirmListener {
                    override fun onConfirm(inputStr: String) {
                        // This runs only after the user confirms; the dialog's input string is not
                        // used.
                        shiftInfo?.let {
                            Toast.makeText(
                                this@ShiftDetailActivity,
                                getString(R.string.already_send_print_msg),
                                Toast.LENGTH_SHORT
                            ).show()
                            // The flag is set on the same instance before posting, so subscribers
                            // receive it with isShift already true.
                            shiftInfo.isShift = true
                            EventBus.getDefault().post(shiftInfo)
                        }

                    }

                }).build().show()
        }

    }
}
