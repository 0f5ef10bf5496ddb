/*
 * Lists, adds and deletes user-defined payment methods. `initPresenter` injects the presenter and
 * registers this activity as its callback. `initData` asks the presenter for the list, and the
 * presenter answers through `onDefinedPayListLoaded`. That callback rebuilds the adapter and
 * refreshes the app-wide copy in `BaseApplication.context.definedPayInfos`. Adding starts from the
 * header's right button, and deleting starts from an item's child view. When the presenter reports
 * a message through `onPayTextLoaded`, the message is shown and the list is loaded again, so both
 * the screen and the shared copy are refreshed.
 */
package com.braranor.usercenter.ui.activity

import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.protocol.DefinedPayInfo
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.ToastUtils
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.baselibrary.widgets.HeaderBarForPad
import com.braranor.usercenter.R
import com.braranor.usercenter.callback.DefinedPayCallback
import com.braranor.usercenter.injection.component.UserCenterComponent
import com.braranor.usercenter.di.UserServiceProvider
import com.braranor.usercenter.presenter.PayInfoPresenter
import com.braranor.usercenter.ui.adapter.ManagePayWayAdapter
import kotlinx.android.synthetic.main.activity_pay_way.*

class ManagePayWayActivity : BaseMvpActivity<PayInfoPresenter>(), DefinedPayCallback{
    // Built anew on each list load, so the click listener always reads the current data.
    private lateinit var managePayWayAdapter: ManagePayWayAdapter
    // Holds the channel of the last tapped item until the delete confirmation uses it.
    private var selectedChannel = ""
    private var selectedName = ""

    override fun initPresenter() {
        UserCenterComponent.builder()
                .setBaseComponent(activityComponent)
                .setUserCenterModule(UserServiceProvider())
                .build()
                .injectManagePayWay(this)
        // Must follow injection, because `mPresenter` only exists once `injectManagePayWay` has
        // run.
        mPresenter.view = this
    }

    override val layoutId: Int get() {
        return R.layout.activity_pay_way
    }

    override fun initView() {
        initTopBar(headerBar)
        headerBar.setRightOnclick(object : HeaderBarForPad.OnRightClickListener{
            override fun onClick() {
                CommonDialog.Builder(this@ManagePayWayActivity, 3)
                        .setTitle(getString(R.string.pay_way_defined_way))
                        .setHint(getString(R.string.input_added_pay_name))
                        .setConfirmNoDismissListener(object : CommonDialog.ConfirmNoDismissListener{
                            override fun onConfirmNoDismiss(inputStr: String, dialog: CommonDialog) {
                                // An input wider than 20 keeps the dialog open with a toast,
                                // because this listener type does not dismiss on confirm. An
                                // accepted name needs the explicit dismiss below.
                                if (CommonUtils.getCharWidth(inputStr) > 20) {
                                    ToastUtils.showCenterToast(getString(R.string.pay_name_too_long))
                                } else {
                                    // A new entry is sent with an empty channel and only the typed
                                    // name.
                                    mPresenter.addPayInfo(DefinedPayInfo("", inputStr))
                                    dialog.dismiss()
                                }
                            }
                        })
                        .create()
                        .show()
            }
        })
        rvPayWay.layoutManager = LinearLayoutManager(this)
    }

    override fun initData() {
        mPresenter.loadPayInfos()
    }

    override fun onDefinedPayListLoaded(staffList: List<DefinedPayInfo>) {
        managePayWayAdapter = ManagePayWayAdapter(staffList)
        managePayWayAdapter.setOnItemChildClickListener { _, _, position ->
            selectedChannel = managePayWayAdapter.getItem(position)?.payChannel ?: ""
            selectedName = managePayWayAdapter.getItem(position)?.payName ?: ""
            showDeleteConfirm()
        }
        rvPayWay.adapter = managePayWayAdapter
        // Replaced with a fresh list on every load, so entries from an earlier load do not linger,
        // and an empty result leaves it empty.
        BaseApplication.context.definedPayInfos = arrayListOf()
        if (!staffList.isNullOrEmpty()) {
            BaseApplication.context.definedPayInfos!!.addAll(staffList)
        }
    }

    override fun onPayTextLoaded(string: String) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show()
        // Reloads so the list and the shared copy reflect the change that produced this message.
        mPresenter.loadPayInfos()
    }

    private fun showDeleteConfirm() {
        CommonDialog.Builder(this, 2)
                .setMessage(getString(R.string.sure_delete_pay_way))
                .setConfirmListener(object : CommonDialog.ConfirmListener{
                    override fun onConfirm(inputStr: String) {
                        // Deletes by the channel captured when the item was tapped, not by
                        // position.
                        mPresenter.deletePayInfo(selectedChannel)
                    }
                })
                .create()
                .show()
    }

}
