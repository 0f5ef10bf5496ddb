/*
 * Print-settings menu that opens the ticket-template and printer screens. When BaseApplication
 * reports isN5Ready, it also shows a switch whose state is kept in SharedPrefs under
 * SP_N5_USE_OUT_PRINTER. The switch listener writes that preference, and onWindowFocusChanged
 * reads it back into the switch.
 */
package com.braranor.invoicecenter.ui.activity

import android.os.Bundle
import android.view.View
import com.braranor.baselibrary.binding.logD
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.ui.activity.BaseActivity
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.invoicecenter.R
import kotlinx.android.synthetic.main.activity_print_setting.*
import org.jetbrains.anko.startActivity

class PrinteSetActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_print_setting)
        initTopBar(rlHeaderMenu)
        tvTitlePad.text = getString(R.string.print_setting)

        ivBackImg.setOnClickAction {
            finish()
        }

        cmvTicketModel.setOnClickAction {
            startActivity<TicketModelSetActivity>()
        }

        cmvPrinterSet.setOnClickAction {
            startActivity<PrinterSetActivity>()
        }

        refreshN5Visibility()
    }

    /**
     * The row is hidden, not removed, when the N5 is not ready, so the switch listener is attached
     * either way.
     */
    fun refreshN5Visibility() {
        cmvN5PrinterSet.visibility =
            if (BaseApplication.context.isN5Ready) View.VISIBLE else View.GONE
        cmvN5PrinterSet.setSwitchListener(
        ) { button, isChecked ->
            SharedPrefs.putBoolean("SP_N5_USE_OUT_PRINTER", isChecked)
            this@PrinteSetActivity.logD("11===" + isChecked)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        this.logD("22===" + SharedPrefs.getBoolean("SP_N5_USE_OUT_PRINTER"));
        // Re-syncing on every focus change keeps the switch matching the stored value after the
        // user returns from another screen.
        cmvN5PrinterSet.setRightSwitchBtnStatus(SharedPrefs.getBoolean("SP_N5_USE_OUT_PRINTER"))
    }
}
