/*
 * A printer menu screen that inflates its own layout in onCreate, sets the title and the labels of
 * two items, and finishes on the back icon. Tapping the first item opens PrinterIPListActivity;
 * tapping the second opens PrinterLocationSettingActivity.
 */
package com.braranor.umebiz.ui.setting

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.ui.activity.BaseActivity
import com.braranor.baselibrary.widgets.CommonItem
import com.braranor.umebiz.R
import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity

class ManagePrinterActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manage_printer)
        initTopBar(find(R.id.rlHeaderMenu))
        find<ImageView>(R.id.ivBackImg).setOnClickAction {
            finish()
        }
        setupLabels()
        setupClicks()
    }

    fun setupLabels() {
        find<TextView>(R.id.tvTitlePad).text = getString(R.string.printer_manage)
        find<CommonItem>(R.id.ci_1).setName(R.string.manage_printer_ip)
        find<CommonItem>(R.id.ci_2).setName(R.string.manage_printer_setting)
    }

    private fun setupClicks() {
        // Both targets are started without extras.
        find<CommonItem>(R.id.ci_1).setOnClickAction {
            startActivity<PrinterIPListActivity>()
        }
        find<CommonItem>(R.id.ci_2).setOnClickAction {
            startActivity<PrinterLocationSettingActivity>()
        }
    }
}
