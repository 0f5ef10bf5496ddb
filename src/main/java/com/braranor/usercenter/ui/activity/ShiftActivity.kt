/*
 * Shows a shift summary and lets the user print it or close the shift. The activity builds its
 * presenter through the user-center component and asks it for the current shift in initView.
 * Results come back through the ShiftEditCallback methods: onShiftChanged fills the summary views
 * and channel list, onShiftReset shows a success toast and asks for a status check, and
 * onShiftCleared moves to the login screen. The last shift received is kept so the print button
 * can post it on the EventBus, and every tappable view goes through one onClick dispatch.
 */
package com.braranor.usercenter.ui.activity

import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.braranor.baselibrary.binding.formatTwdRounded
import com.braranor.baselibrary.binding.onClick
import com.braranor.baselibrary.data.protocol.ShiftInfo
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.widgets.HeaderBarForPad
import com.braranor.baselibrary.widgets.SimpleDialog
import com.braranor.baselibrary.widgets.SimpleDialog2
import com.braranor.usercenter.R
import com.braranor.usercenter.injection.component.UserCenterComponent
import com.braranor.usercenter.di.UserServiceProvider
import com.braranor.usercenter.presenter.ShiftStatusPresenter
import com.braranor.usercenter.callback.ShiftEditCallback
import com.braranor.usercenter.ui.adapter.ChannelListAdapter

import kotlinx.android.synthetic.main.activity_change_shift.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class ShiftActivity : BaseMvpActivity<ShiftStatusPresenter>(),View.OnClickListener,
    ShiftEditCallback {
    private lateinit var channelListAdapter : ChannelListAdapter
    /**
     * Stays null until onShiftChanged first runs, and while it is null, confirming print does
     * nothing.
     */
    private var shiftInfo : ShiftInfo? = null

    override fun initPresenter() {
        // Builds the component from this activity's base component with a UserServiceProvider
        // module, then injects mPresenter into this activity.
        UserCenterComponent.builder().setBaseComponent(activityComponent)
            .setUserCenterModule(UserServiceProvider()).build().injectShift(this)
        // The view is set after injectShift, because mPresenter is only used once the component has
        // been built.
        mPresenter.view = this
    }

    override val layoutId: Int get() {
        return R.layout.activity_change_shift
    }

    override fun initView() {
        initTopBar(headerBar)

        // The loaded shift comes back through onShiftChanged, which fills the views and the
        // adapter set up below.
        mPresenter.loadCurrentShift()

        channelListAdapter = ChannelListAdapter()
        rvChannel.apply {
            layoutManager = LinearLayoutManager(this@ShiftActivity)
            adapter = channelListAdapter
        }

        // The record screen opens only when tvEndTime has text, which onShiftChanged sets from
        // createdTime, so while it is empty the tap is ignored.
        headerBar.setRightOnclick(object: HeaderBarForPad.OnRightClickListener { override fun onClick() {
            if (findViewById<TextView>(R.id.tvEndTime).text.toString().isNotEmpty())
                startActivity<ShiftRecordActivity>()
        } })

        // All of these views share the single onClick below, which picks a branch by view id.
        llTotalCash.onClick(this)
        btPrint.onClick(this)
        btDoShift.onClick(this)
        ivWarn1.onClick(this)
        tvTitle1.onClick(this)
        tvTitle2.onClick(this)
        tvTitle3.onClick(this)
        tvTitle4.onClick(this)
        tvTitle5.onClick(this)
        tvTitle6.onClick(this)
    }

    /**
     * Each row shows a count followed by the bi_str text, and an amount formatted by
     * formatTwdRounded. Row 1's amount adds cashChangeAmt to totalSaleAmt. Row 3's count is sales
     * minus returns, so 12 sales and 2 returns show 10, while its amount is taken straight from
     * totalActualAmt. Rows 8 and 9 both show cashChangeAmt.
     */
    override fun onShiftChanged(shiftInfo: ShiftInfo) {
        this.shiftInfo = shiftInfo
        findViewById<TextView>(R.id.tvStaffNo).text =
            "${getString(R.string.staff_no)}${shiftInfo.createdBy}"
        // Work time is the difference between startTime and createdTime, turned into text by
        // CommonUtils.getDateDiffText. The same two values are shown as the start and end times
        // just below.
        findViewById<TextView>(R.id.tvWorkTime).text = "${getString(R.string.work_time)}${CommonUtils.getDateDiffText(
            shiftInfo.startTime,
            shiftInfo.createdTime,
            this
        )}"
        tvStartTime.text = shiftInfo.startTime
        tvEndTime.text = shiftInfo.createdTime

        findViewById<TextView>(R.id.tvOrderCount1).text = "${shiftInfo.totalSaleNum}${getString(R.string.bi_str)}"
        findViewById<TextView>(R.id.tvOrderAmount1).text = (shiftInfo.totalSaleAmt+shiftInfo.cashChangeAmt).formatTwdRounded()

        findViewById<TextView>(R.id.tvOrderCount2).text = "${shiftInfo.totalReturnNum}${getString(R.string.bi_str)}"
        findViewById<TextView>(R.id.tvOrderAmount2).text = shiftInfo.totalReturnAmt.formatTwdRounded()

        findViewById<TextView>(R.id.tvOrderCount3).text = "${shiftInfo.totalSaleNum-shiftInfo.totalReturnNum}${getString(R.string.bi_str)}"
        findViewById<TextView>(R.id.tvOrderAmount3).text = shiftInfo.totalActualAmt.formatTwdRounded()

        findViewById<TextView>(R.id.tvOrderCount5).text = "${shiftInfo.totalCashNum}${getString(R.string.bi_str)}"
        findViewById<TextView>(R.id.tvOrderAmount5).text = shiftInfo.totalCashAmt.formatTwdRounded()

        findViewById<TextView>(R.id.tvOrderCount6).text = "${shiftInfo.cashReturnNum}${getString(R.string.bi_str)}"
        findViewById<TextView>(R.id.tvOrderAmount6).text = shiftInfo.cashReturnAmt.formatTwdRounded()

        findViewById<TextView>(R.id.tvOrderCount7).text = "${shiftInfo.actualCashNum}${getString(R.string.bi_str)}"
        findViewById<TextView>(R.id.tvOrderAmount7).text = shiftInfo.actualCashAmt.formatTwdRounded()

        findViewById<TextView>(R.id.tvOrderAmount8).text = shiftInfo.cashChangeAmt.formatTwdRounded()

        findViewById<TextView>(R.id.tvOrderAmount9).text = shiftInfo.cashChangeAmt.formatTwdRounded()

        // Replaces the channel rows, and with an empty list the llTotalCash toggle keeps the list
        // hidden.
        channelListAdapter.setNewData(shiftInfo.shiftDailyDetailBoList)
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            llTotalCash.id -> {
                // The channel list only opens when there is something to show
                rvChannel.visibility = if (rvChannel.visibility == View.GONE) {
                    if (channelListAdapter.itemCount > 0) View.VISIBLE else View.GONE
                } else View.GONE

                // Reads the visibility set just above, so the arrow shows the collapse icon only
                // while the list is actually open.
                ivArrow.setImageResource(if (rvChannel.visibility == View.VISIBLE)
                    R.mipmap.jiaoban_top else R.mipmap.jiaoban_x)
            }
            btPrint.id-> {
                SimpleDialog.Builder(this,SimpleDialog.DIALOG_TYPE_MESSAGE).setMessage(getString(R.string.sure_print_shift_check))
                    .setClickListener(object : SimpleDialog.OnInputConfirmListener{
                        override fun onConfirm(inputStr: String) {
                            // Nothing happens, not even the toast, if no shift has been loaded
                            // yet.
                            shiftInfo?.apply {
                                Toast.makeText(this@ShiftActivity,getString(R.string.already_send_print_msg),
                                    Toast.LENGTH_SHORT)
                                    .show()
                                // Sets the flag on the same instance the activity holds before
                                // posting it, so subscribers receive the object with isShift
                                // already true.
                                this.isShift = true
                                EventBus.getDefault().post(this)
                            }
                        }
                    }).build().show()
            }
            btDoShift.id -> {
                SimpleDialog.Builder(this,SimpleDialog.DIALOG_TYPE_MESSAGE).setMessage(getString(R.string.sure_do_shift))
                    .setClickListener(object : SimpleDialog.OnInputConfirmListener {
                        override fun onConfirm(inputStr: String) {
                            // Runs only after the user confirms, and the dialog's input string is
                            // ignored.
                            mPresenter.closeShift()
                        }
                    }).build().show()
            }
            // Each info view opens a message-only dialog. tvTitle1 and tvTitle5 share a title but
            // show different messages, as do tvTitle2 and tvTitle6.
            ivWarn1.id-> showWarnDialog(getString(R.string.total_cash_collection),getString(R.string.warn_desc7))
            tvTitle1.id-> showWarnDialog(getString(R.string.return_amount),getString(R.string.warn_desc11))
            tvTitle2.id-> showWarnDialog(getString(R.string.purchase_amount),getString(R.string.warn_desc10))
            tvTitle3.id-> showWarnDialog(getString(R.string.storage_amount),getString(R.string.warn_desc8))
            tvTitle4.id-> showWarnDialog(getString(R.string.total_cash_amount),getString(R.string.warn_desc13))
            tvTitle5.id-> showWarnDialog(getString(R.string.return_amount),getString(R.string.warn_desc9))
            tvTitle6.id-> showWarnDialog(getString(R.string.purchase_amount),getString(R.string.warn_desc14))
        }
    }

    /**
     * Builds a titled message dialog with its cancel option hidden.
     */
    private fun showWarnDialog(title: String, msg: String) {
        SimpleDialog2.SimpleDialogBuilder(this)
            .setTitle(title)
            .setMessage(msg)
            .hideCancel()
            .create().show()
    }

    override fun onShiftReset() {
        Toast.makeText(this,getString(R.string.shift_success), Toast.LENGTH_SHORT)
            .show()
        // The views are not updated here; the presenter is asked to check the shift status again
        // instead.
        mPresenter.checkShiftStatus()
    }

    override fun onShiftCleared() {
        // Calling finish removes this screen, so going back from login does not return to it.
        startActivity<LoginActivity>()
        finish()
    }
}
