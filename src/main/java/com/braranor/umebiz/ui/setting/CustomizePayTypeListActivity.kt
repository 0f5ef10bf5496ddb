/*
 * Lists the custom payment types in a swipeable list and reloads them from the presenter on every
 * resume. Each loaded list is also copied into the application-wide customPayTypes. Tapping a
 * row's content opens AddPayTypeActivity with that row's bean for editing, and the bottom button
 * opens it empty to create a new type. The delete area asks for confirmation first, then sends a
 * CustomPayWayRequest that carries only the chosen customPayId. Each presenter callback shows a
 * toast and then queries the list again.
 */
package com.braranor.umebiz.ui.setting

import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.protocol.CustomPayTypeBean
import com.braranor.baselibrary.data.protocol.CustomPayWayRequest
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.umebiz.R
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.presenter.CustomPayTypePresenter
import com.braranor.umebiz.view.PayTypeView
import com.braranor.umebiz.ui.adapter.CustomPayTypeAdapter
import kotlinx.android.synthetic.main.activity_printer_ip_list.*
import org.jetbrains.anko.startActivity

class CustomizePayTypeListActivity : BaseMvpActivity<CustomPayTypePresenter>(), PayTypeView {
    private var payTypeAdapter: CustomPayTypeAdapter? = null
    /**
     * Holds the row whose delete area was tapped, from the click handler into the dialog; -1 means
     * none is pending. Both dialog listeners set it back to -1 so a stale position is not reused.
     */
    private var selectedPosition = 0

    override val layoutId: Int get() = R.layout.activity_printer_ip_list

    override fun initPresenter() {
        AppComponentImpl.provideBuilder()
                .baseModule(activityComponent)
                .appModule(RetailServiceModule())
                .build().inject(this)

        mPresenter.view = this
    }

    override fun onResume() {
        super.onResume()
        // Reloading here means that coming back from AddPayTypeActivity shows the saved changes
        // without any result handling.
        mPresenter.queryCustomPayTypes()
    }

    override fun initView() {
        initTopBar(rlHeaderMenu)
        payTypeAdapter = CustomPayTypeAdapter()
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = payTypeAdapter

        initListeners()
    }

    private fun initListeners() {
        ivBackImg.setOnClickAction { finish() }

        payTypeAdapter?.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.view_delete -> {
                    selectedPosition = position
                    showDeleteDialog()
                }

                R.id.view_content -> {
                    // Passes the bean at the tapped position as "data", along with the edit title.
                    startActivity<AddPayTypeActivity>("title" to getString(R.string.edit_custom_pay_type), "data" to payTypeAdapter!!.data[position])
                }
            }
        }

        btn_to.setOnClickAction {
            startActivity<AddPayTypeActivity>("title" to getString(R.string.new_custom_pay_type))
        }
    }

    private fun showDeleteDialog() {
        // Stops a dialog from opening when no row is pending.
        if (selectedPosition == -1) return

        val builder = CommonDialog.Builder(this, 2)
        // The row's payName fills the confirmation format string; if the adapter or item is
        // missing, the safe-call chain passes null instead.
        builder.setMessage(String.format(getString(R.string.delete_pay_type_confirm_title), payTypeAdapter?.getItem(selectedPosition)?.payName))
                .setConfirmListener(object : CommonDialog.ConfirmListener {
                    override fun onConfirm(inputStr: String) {
                        if (selectedPosition != -1) {
                            val request = CustomPayWayRequest()
                            // Only customPayId is filled in; this is the whole request that
                            // saveCustomPayWay receives for the delete.
                            request.customPayId = payTypeAdapter?.getItem(selectedPosition)?.customPayId
                            mPresenter.saveCustomPayWay(request)
                        }
                        // Closes the swiped-open row whether or not a request was sent.
                        payTypeAdapter?.closeAllItems()
                        selectedPosition = -1
                    }
                }).setCancelListener(object : CommonDialog.CancelListener {
                    override fun onCancel() {
                        payTypeAdapter?.closeAllItems()
                        selectedPosition = -1
                    }
                }).create().show()
    }

    override fun initData() {
        super.initData()
        tvTitlePad.text = intent.getStringExtra("title")

        btn_to.text = getString(R.string.new_custom_pay_type)
    }

    override fun showPayTypes(list: MutableList<CustomPayTypeBean>) {
        payTypeAdapter?.setNewData(list)
        // toMutableList stores a separate copy, so later changes to the adapter's list do not
        // reach the shared field.
        BaseApplication.context.customPayTypes = list.toMutableList()
    }

    override fun showLoading7() {
        showToast(R.string.delete_success)
    }

    override fun showError(data: String) {
        showToast(R.string.add_success)
    }

    /**
     * Shared by both callbacks: it shows the given message and then re-queries, so every callback
     * ends with a fresh list.
     */
    private fun showToast(resId: Int) {
        val toast = Toast.makeText(this, resId, Toast.LENGTH_SHORT)
        toast.show()

        mPresenter.queryCustomPayTypes()
    }
}
