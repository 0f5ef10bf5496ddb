package com.braranor.umebiz.ui.setting

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.AddZoonDivisionRequest
import com.braranor.baselibrary.data.protocol.ZoonDivisionBean
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.umebiz.R
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.presenter.ZoneDivisionEditPresenter
import com.braranor.umebiz.view.MessageView

/**
 * 添加/编辑区域，复用添加支付方式页面
 */
class AddZoonDivisionActivity : BaseMvpActivity<ZoneDivisionEditPresenter>(), MessageView {

    /**
     * Null means the screen adds a new region; set from the "data" extra, it switches saving to
     * update mode and changes the success toast.
     */
    private var zoonDivision: ZoonDivisionBean? = null

    override val layoutId: Int get() {
        return R.layout.activity_add_paytype
    }

    /**
     * The presenter only exists after inject(this), so the view is attached afterwards; this lets
     * presenter results come back through showMessage.
     */
    override fun initPresenter() {
        AppComponentImpl.provideBuilder()
            .baseModule(activityComponent)
            .appModule(RetailServiceModule())
            .build()
            .inject(this)
        mPresenter.view = this
    }

    override fun initView() {
        initTopBar(findViewById<RelativeLayout>(R.id.rlHeaderMenu))
        // The shared pay-type layout's cash-code row and both divider lines do not apply to
        // regions, so they are hidden and the name label and hint are reworded.
        val viewBringOutCashNeedCode = findViewById<RelativeLayout>(R.id.viewBringOutCashNeedCode)
        viewBringOutCashNeedCode.visibility = View.GONE
        val viewPaytypeLine = findViewById<View>(R.id.viewPaytypeLine)
        viewPaytypeLine.visibility = View.GONE
        val viewPaytypeLine1 = findViewById<View>(R.id.viewPaytypeLine1)
        viewPaytypeLine1.visibility = View.GONE
        val tvPayTypeName = findViewById<TextView>(R.id.tvPayTypeName)
        tvPayTypeName.setText(getString(R.string.table_partition_name))

        val etPayTypeName = findViewById<EditText>(R.id.etPayTypeName)
        etPayTypeName.setHint(R.string.table_partition_name_tip)
        initMonitor()
    }

    private fun initMonitor() {
        findViewById<ImageView>(R.id.ivBackImg).setOnClickAction {
            finish()
        }
        // Input is trimmed first, so a name of only spaces counts as empty, shows the hint as a
        // toast and sends no request.
        findViewById<Button>(R.id.btnSavePayType).setOnClickAction {
            val etPayTypeName = findViewById<EditText>(R.id.etPayTypeName)
            val payTypeName = etPayTypeName.text.toString().trim();
            if (payTypeName.isEmpty()) {
                Toast.makeText(
                    this@AddZoonDivisionActivity, R.string.table_partition_name_tip,
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickAction
            } else if (zoonDivision != null) {
                // Edit mode sends the new name together with the existing partitionId; add mode
                // sends the name alone.
                mPresenter.updateZoneDivision(AddZoonDivisionRequest(payTypeName,zoonDivision!!.partitionId))
            } else {
                mPresenter.addZoneDivision(AddZoonDivisionRequest(payTypeName))
            }
        }
    }

    override fun initData() {
        super.initData()

        // A missing "title" extra gives a null string, which leaves the title text empty.
        findViewById<TextView>(R.id.tvTitlePad).text = intent.getStringExtra("title")
        // Only when the "data" extra is present is the region read from it and its name prefilled
        // in the input.
        if (intent.getSerializableExtra("data") != null) {
            zoonDivision = (intent.getSerializableExtra("data")) as ZoonDivisionBean
            if (zoonDivision != null) {
                findViewById<EditText>(R.id.etPayTypeName).setText(zoonDivision!!.name)
            }
        }
    }

    /**
     * The message text is ignored; the toast depends only on the mode, and the screen closes after
     * either toast.
     */
    override fun showMessage(message: String) {
        if (zoonDivision != null)
            Toast.makeText(
                this@AddZoonDivisionActivity,
                R.string.modify_success,
                Toast.LENGTH_SHORT
            ).show()
        else
            Toast.makeText(this@AddZoonDivisionActivity, R.string.add_success, Toast.LENGTH_SHORT)
                .show()
        finish()
    }
}
