/*
 * Shows a day-end shift summary in a five-column grid and lets the user print it or confirm the
 * day check. On start the presenter is asked for the shift info, and the answer arrives in
 * onShiftSaved, which stores it, fills the time range and builds a new grid adapter. Print posts
 * the stored ShiftInfo on the default EventBus after a confirm dialog. The check button asks the
 * presenter for the shift status, and onShiftRefreshed then posts the same info and closes the
 * screen. Both posts are skipped while shiftInfo is still null.
 */
package com.braranor.usercenter.ui.activity

import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.braranor.baselibrary.binding.onClick
import com.braranor.baselibrary.data.protocol.ShiftInfo
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.widgets.HeaderBarForPad
import com.braranor.baselibrary.widgets.SectionDecoration
import com.braranor.baselibrary.widgets.SimpleDialog
import com.braranor.baselibrary.widgets.SimpleDialog2
import com.braranor.usercenter.R
import com.braranor.usercenter.injection.component.UserCenterComponent
import com.braranor.usercenter.di.UserServiceProvider
import com.braranor.usercenter.presenter.ShiftPresenter2
import com.braranor.usercenter.callback.ShiftDetailCallback
import com.braranor.usercenter.ui.adapter.DayCheckAdapter
import kotlinx.android.synthetic.main.activity_day_check.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class DayCheckActivity : BaseMvpActivity<ShiftPresenter2>(), View.OnClickListener, ShiftDetailCallback {
    private lateinit var dayCheckAdapter: DayCheckAdapter
    /**
     * Stays null until onShiftSaved runs, so printing before data arrives does nothing.
     */
    private var shiftInfo: ShiftInfo? = null
    private var createdTime = ""
    override fun initPresenter() {
        // Injection fills mPresenter, so the view assignment below must come after it or the
        // presenter would call back into nothing.
        UserCenterComponent.builder()
          .setBaseComponent(activityComponent)
          .setUserCenterModule(UserServiceProvider())
          .build()
          .injectDayCheck(this)
        mPresenter.view = this
    }

    override val layoutId: Int = R.layout.activity_day_check
    override fun initView() {

        initTopBar(headerBar)
        // The adapter does not exist yet; it is created only when onShiftSaved answers this
        // request.
        mPresenter.loadShiftInfo()
        val dividerWidth= resources.getDimension(R.dimen.dp_0_5)
        rvDayCheck.layoutManager = GridLayoutManager(this,5)
        rvDayCheck.addItemDecoration(SectionDecoration(dividerWidth, dividerWidth, 0f, 0f))
        //注册菜单点击回调
        headerBar.setRightOnclick(object : HeaderBarForPad.OnRightClickListener {
            override fun onClick() {
                startActivity<DailyRecordActivity>()
            }

        })
        btPrint.onClick(this)
        btDoCheck.onClick(this)
    }
    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch.
        val  id=v?.id
     when(id){
         btPrint.id->{
             //打印确认框
             val msg=getString(R.string.sure_print_day_check)
             SimpleDialog.Builder(this,SimpleDialog.DIALOG_TYPE_MESSAGE).setMessage(
                 msg
             ).setClickListener(object : SimpleDialog.OnInputConfirmListener{
                 override fun onConfirm(inputStr: String) {
                     // Without shift info, confirming shows no toast and posts nothing.
                     shiftInfo?.let {
                        val message=getString(R.string.already_send_print_msg)
                         Toast.makeText(this@DayCheckActivity,message,Toast.LENGTH_SHORT).show()
                         EventBus.getDefault().post(it)
                     }
                 }

             }).build().show()
         }
         btDoCheck.id->{
             val msg=getString(R.string.sure_do_check)
             SimpleDialog.Builder(this,SimpleDialog.DIALOG_TYPE_MESSAGE).setMessage(
                 msg
             ).setClickListener(object : SimpleDialog.OnInputConfirmListener{
                 override fun onConfirm(inputStr: String) {
                     // Only a confirmed dialog sends the status request; the dialog's input string
                     // is ignored.
                     mPresenter.loadShiftStatus()
                 }

             }).build().show()
         }
     }
    }
    /**
     * 日结返回结果
     */
    override fun onShiftSaved(dayCheckInfo: ShiftInfo) {
        shiftInfo=dayCheckInfo
        // Both times are cut to their first 16 characters only when both are longer than 16; for
        // example a 19-character start with a 16-character end shows both whole.
        if (dayCheckInfo.startTime.length > 16 && dayCheckInfo.createdTime.length > 16) {
            tvTime.text = "${dayCheckInfo.startTime.substring(0, 16)} ${getString(R.string.to_str)} ${dayCheckInfo.createdTime.substring(0, 16)}"
        } else {
            tvTime.text = "${dayCheckInfo.startTime} ${getString(R.string.to_str)} ${dayCheckInfo.createdTime}"
        }
        createdTime = dayCheckInfo.createdTime
        // Each call builds a fresh adapter from the new info and replaces the old one below.
        dayCheckAdapter = DayCheckAdapter(DayCheckAdapter.buildEntities(dayCheckInfo,this))
        dayCheckAdapter.setOnItemClickListener { _, _, position ->
            when(position){
                1->{
                    //总现金
                    showWarnDialog(getString(R.string.total_cash_amount),getString(R.string.warn_desc1))
                }
                2->{
                    //销售金额
                    showWarnDialog(getString(R.string.sale_amount2),getString(R.string.warn_desc2))
                }
                3->{
                    //订单笔数
                    showWarnDialog(getString(R.string.sale_order_count),getString(R.string.warn_desc3))
                }
                4->{
                    //退货笔数
                    showWarnDialog(getString(R.string.return_count),getString(R.string.warn_desc6))
                }
                5->{
                    //退货金额
                    showWarnDialog(getString(R.string.return_amount),getString(R.string.warn_desc5))
                }
                6->{
                    //实收金额
                    showWarnDialog(getString(R.string.total_acture),getString(R.string.warn_desc4))
                }
            }
        }
        rvDayCheck.adapter = dayCheckAdapter

    }

    /**
     * Posts the stored info, if any, before closing the screen.
     */
    override fun onShiftRefreshed() {
        Toast.makeText(this, getString(R.string.check_success), Toast.LENGTH_SHORT).show()
        shiftInfo?.let { EventBus.getDefault().post(it) }
        finish()
    }

    /**
     * The dialog shows only its confirm button.
     */
    private fun showWarnDialog(title:String,msg:String){
        SimpleDialog2.SimpleDialogBuilder(this)
            .setTitle("$title").setMessage(msg).hideCancel().create().show()
    }
}
