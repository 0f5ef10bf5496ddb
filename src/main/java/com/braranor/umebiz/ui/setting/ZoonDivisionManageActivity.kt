/*
 * Shows the table partitions in a RecyclerView and reloads them through ZonePresenter on every
 * resume, with results arriving in showAreas. Row taps are routed by child view id: the arrow
 * opens table management, the content opens the edit screen, and delete asks for confirmation
 * first. Partitions whose ext1 is "D" get a toast instead. The adapter must exist before listeners
 * are attached.
 */
package com.braranor.umebiz.ui.setting

import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.ZoonDivisionBean
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.umebiz.R
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.presenter.ZonePresenter
import com.braranor.umebiz.view.AreaView
import com.braranor.umebiz.ui.adapter.ZoonDivisionManagerAdapter
import kotlinx.android.synthetic.main.activity_manage_qrcode.*
import org.jetbrains.anko.startActivity

/**
 * 分区管理列表
 */
class ZoonDivisionManageActivity: BaseMvpActivity<ZonePresenter>(), AreaView{
    /**
     * Created in initView and null until then, which is why listener registration uses a safe
     * call.
     */
    private var adapter: ZoonDivisionManagerAdapter? = null
    override val layoutId: Int get() {
        return R.layout.activity_manage_qrcode
    }

    override fun initPresenter() {
        // Injection runs first so that mPresenter exists before its view is set on the next line.
        AppComponentImpl.provideBuilder().baseModule(activityComponent).appModule(RetailServiceModule()).build().inject(this)
        mPresenter.view = this
    }

    override fun initView() {
        initTopBar(rlHeaderMenu)
        adapter = ZoonDivisionManagerAdapter()
        rv_qrcode.layoutManager = LinearLayoutManager(this)
        rv_qrcode.adapter = adapter //adapter为适配器

        // Runs only after the adapter is assigned. If called earlier, the safe-call registration
        // would be skipped and rows would ignore taps.
        this.setupListeners()
    }

    private fun setupListeners() {
        ivBackImg.setOnClickAction {
            finish()
        }
        btn_to_add_qrcode.setOnClickAction {
            startActivity<AddZoonDivisionActivity>("title" to getString(R.string.add_table_partition))
        }

        adapter?.setOnItemChildClickListener { _, view, position ->
            val bean = (adapter!!.data[position] as ZoonDivisionBean)
            when (view.id) {
                R.id.iv_to_next ->{
                    // Passes only the partition id, while the edit screen below receives the whole
                    // bean.
                    startActivity<TableManageActivity>("title" to getString(R.string.table_manage), "data" to bean.partitionId)
                }
                // ext1 为 "D" 的分区不可编辑、删除
                R.id.view_content -> {
                    if (bean.ext1 != null && bean.ext1 == "D"){
                        Toast.makeText(this, R.string.edit_d_tip, Toast.LENGTH_SHORT ).show()
                    }else{
                        startActivity<AddZoonDivisionActivity>("title" to getString(R.string.edit_table_partition), "data" to bean)
                    }
                }
                R.id.view_delete -> {
                    if (bean.ext1 != null && bean.ext1 == "D"){
                        Toast.makeText(this, R.string.delete_d_tip, Toast.LENGTH_SHORT ).show()
                    }else{
                        this.showDeleteConfirm(bean)
                    }
                }
            }
        }
    }

    private fun showDeleteConfirm(b: ZoonDivisionBean) {
        var dialog = com.braranor.baselibrary.widgets.CommonDialog.Builder(this, 2)
        // The partition name fills the placeholder in the confirmation title.
        val msgTitle = String.format(getString(R.string.delete_pay_type_confirm_title), b.name)
        dialog.setMessage(msgTitle).setConfirmListener(object : CommonDialog.ConfirmListener{
            override fun onConfirm(inputMsg: String) {
                // Sends the id of the row that opened the dialog to the presenter.
                mPresenter.loadZoneDetail(b.partitionId)
            }
        }).create().show()
    }

    override fun onResume() {
        super.onResume()

        // Reloading here refreshes the list whenever the user returns from the add or edit screens
        // started above.
        mPresenter.loadZones()
    }

    override fun initData() {
        super.initData()
        tvTitlePad.text = intent.getStringExtra("title")
        // Hides the secondary button and relabels the remaining one for adding partitions.
        btn_to_add_qrcode_display.visibility = View.GONE
        btn_to_add_qrcode.text = getString(R.string.add_table_partition)
    }

    override fun showAreas(list: MutableList<ZoonDivisionBean>) {
        adapter?.setNewData(list)
    }

    override fun showError(t: String) {
        Toast.makeText(this, R.string.delete_success, Toast.LENGTH_SHORT).show()
        mPresenter.loadZones()
    }

}
