/*
 * Previews a ticket layout. onCreate reads the TicketSetModel passed in the intent.
 * applyFlagVisibility then shows or hides each receipt section according to that model's flags.
 */
package com.braranor.invoicecenter.ui.activity

import android.os.Bundle
import android.view.View
import com.braranor.baselibrary.data.protocol.TicketSetModel
import com.braranor.baselibrary.ui.activity.BaseActivity
import com.braranor.invoicecenter.R
import kotlinx.android.synthetic.main.activity_preview_ticket.*

class PreviewTicketActivity : BaseActivity() {
    // Set once in onCreate from the intent extra; applyFlagVisibility reads it and changes nothing
    // while it is null.
    private var ticketModel: TicketSetModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview_ticket)
        ticketModel = intent.getSerializableExtra("KEY_TICKET_MODEL") as TicketSetModel
        initTopBar(headerBar)
        // Runs after setContentView and the model read, because it touches both the inflated views
        // and this field.
        applyFlagVisibility()
    }

    fun applyFlagVisibility() {
        ticketModel?.run {
            // A flag shows its view only when it equals "on" exactly, so null, empty or any other
            // value hides it; for example "ON" gives GONE.
            ivLogo.visibility = if ("on" == braLogoFlag) View.VISIBLE else View.GONE
            tvShopName.visibility = if ("on" == braNameFlag) View.VISIBLE else View.GONE
            ivCodeBar.visibility = if ("on" == orderBarcodeFlag) View.VISIBLE else View.GONE
            tvOrderNo.visibility = if ("on" == orderNoFlag) View.VISIBLE else View.GONE
            tvOrderTime.visibility = if ("on" == orderTimeFlag) View.VISIBLE else View.GONE
            tvTelNo.visibility = if ("on" == braTelFlag) View.VISIBLE else View.GONE
            tvNetAdd.visibility = if ("on" == eshopUrlFlag) View.VISIBLE else View.GONE
            tvShopAdd.visibility = if ("on" == braAddrFlag) View.VISIBLE else View.GONE
            tvCashier.visibility = if ("on" == cashierFlag) View.VISIBLE else View.GONE
            tvGuider.visibility = if ("on" == saleEmpFlag) View.VISIBLE else View.GONE
            tvBuyerName.visibility = if ("on" == memNameFlag) View.VISIBLE else View.GONE
            tvBuyerTel.visibility = if ("on" == memMobileFlag) View.VISIBLE else View.GONE
            tvBuyerInt.visibility = if ("on" == memIntegralFlag) View.VISIBLE else View.GONE
            tvRemark.visibility = if ("on" == remarkFlag) View.VISIBLE else View.GONE
            tvFoot.visibility = if ("on" == footerFlag) View.VISIBLE else View.GONE
            // The divider appears only when all three member flags are "on"; with name and mobile
            // on but integral off, it stays hidden.
            tvLine.visibility =
                if ("on" == memNameFlag && "on" == memMobileFlag && "on" == memIntegralFlag) View.VISIBLE else View.GONE
            // The footer text is assigned even when footerFlag has hidden the view.
            tvFoot.text = footerContent
        }
    }
}
