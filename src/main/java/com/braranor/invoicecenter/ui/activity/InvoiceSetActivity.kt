/*
 * Shows the invoice settings screen. After the layout and top bar are set, initData labels two
 * rows and makes each one open its own activity: one opens the invoice login screen and the other
 * the default invoice details setup. The back icon closes the screen.
 */
package com.braranor.invoicecenter.ui.activity

import android.os.Bundle
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.ui.activity.BaseActivity
import com.braranor.invoicecenter.R
import kotlinx.android.synthetic.main.activity_print_setting.*
import org.jetbrains.anko.startActivity

/**
 * @Description 发票设置(开票信息)
 */
class InvoiceSetActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_print_setting)
        initTopBar(rlHeaderMenu)

        // initData must run after setContentView, since it reads views from
        // activity_print_setting.
        initData()
    }

    fun initData(){
        ivBackImg.setOnClickAction { finish() }
        tvTitlePad.text = getString(R.string.invoice_set)

        cmvTicketModel.setName(R.string.invoice_login)
        cmvPrinterSet.setName(R.string.invoice_default_msg)

        cmvTicketModel.setOnClickAction {
            startActivity<InvoiceLoginActivity>()
        }
        cmvPrinterSet.setOnClickAction {
            startActivity<WriteInvoiceDefaultSetActivity>()
        }
    }
}
