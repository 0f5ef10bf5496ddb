/*
 * Shows and edits the ticket print settings held in a TicketSetModel. The presenter loads the
 * model and hands it back through showTicketSet. That method stores the loaded instance in
 * PrinterInstance, keeps a serialized deep copy in ticketModel, and pushes every field into a
 * counter, a row of switches and a footer text box. The header's right button and the save button
 * both copy the views back into that copy first, then either open PreviewTicketActivity with it or
 * pass it to the presenter. After a successful save the settings are loaded again, so
 * PrinterInstance and the copy are rebuilt from the stored data.
 */
package com.braranor.invoicecenter.ui.activity

import android.text.Editable
import com.braranor.baselibrary.binding.onClick as onClickAction
import com.braranor.baselibrary.data.protocol.TicketSetModel
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.widgets.HeaderBarForPad
import com.braranor.invoicecenter.R
import com.braranor.invoicecenter.component.InvoiceComponentImpl
import com.braranor.invoicecenter.component.InvoiceModule
import com.braranor.invoicecenter.module.TicketSetPresenter
import com.braranor.invoicecenter.presenter.view.TicketSetView
import com.braranor.invoicecenter.print.service.PrinterInstance
import kotlinx.android.synthetic.main.activity_ticket_setting.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

class TicketModelSetActivity : BaseMvpActivity<TicketSetPresenter>(), TicketSetView {
    /**
     * Editing copy of the loaded settings; it stays null until showTicketSet runs, and while it is
     * null the preview and save actions do nothing.
     */
    private var ticketModel: TicketSetModel? = null

    override fun initPresenter() {
        InvoiceComponentImpl.builder()
                .setBaseComponent(activityComponent)
                .setModule(InvoiceModule())
                .build()
                .inject(this)
        // Must follow the injection above; the presenter reports back through this TicketSetView,
        // for example via showTicketSet and onSaveSuccess.
        mPresenter.view = this
    }

    override val layoutId: Int get() = R.layout.activity_ticket_setting

    override fun initView() {
        initTopBar(headerBar)
        headerBar.setRightOnclick(object : HeaderBarForPad.OnRightClickListener {
            override fun onClick() {
                // The views are read into the copy before it is passed on, so the preview shows
                // unsaved edits; nothing is stored here.
                fillModelFromViews()
                // Returns without opening the preview when no settings have been loaded yet.
                val model = ticketModel ?: return
                // The model travels as an extra under KEY_TICKET_MODEL, so TicketSetModel must be
                // Serializable or this cast throws.
                startActivity<PreviewTicketActivity>("KEY_TICKET_MODEL" to model as Serializable)
            }

        })
        btSave.onClickAction {
            // Inside run, this is the same object that fillModelFromViews updates, so the
            // presenter receives the edited copy; a click before loading does nothing.
            ticketModel?.run {
                // Changes the editing copy in place; PrinterInstance is refreshed by the reload
                // after a successful save.
                fillModelFromViews()
                mPresenter.saveTicketSet(this)
            }
        }
    }

    override fun initData() {
        // The loaded settings arrive through showTicketSet.
        mPresenter.loadTicketSet()
    }

    override fun showTicketSet(ticketSetModel: TicketSetModel) {
        // PrinterInstance keeps the loaded instance; ticketModel holds a separate copy for editing.
        PrinterInstance.ticketSetModel = ticketSetModel
        ticketModel = copyOf(ticketSetModel)
        btNumControl.setCurrentNumber(ticketSetModel.printCount)
        // A switch shows on only when its flag equals "on"; any other value, null included, shows
        // as off.
        cmvShopName.setRightSwitchBtnStatus(ticketSetModel.braNameFlag == "on")
        cmvShopLogo.setRightSwitchBtnStatus(ticketSetModel.braLogoFlag == "on")
        cmvOrderCode.setRightSwitchBtnStatus(ticketSetModel.orderBarcodeFlag == "on")
        cmvOrderNo.setRightSwitchBtnStatus(ticketSetModel.orderNoFlag == "on")
        cmvOrderTime.setRightSwitchBtnStatus(ticketSetModel.orderTimeFlag == "on")
        cmvShopAdd.setRightSwitchBtnStatus(ticketSetModel.braAddrFlag == "on")
        cmvShopTel.setRightSwitchBtnStatus(ticketSetModel.braTelFlag == "on")
        cmvShopNetAdd.setRightSwitchBtnStatus(ticketSetModel.eshopUrlFlag == "on")
        cmvCashier.setRightSwitchBtnStatus(ticketSetModel.cashierFlag == "on")
        cmvGuider.setRightSwitchBtnStatus(ticketSetModel.saleEmpFlag == "on")
        cmvBuyerName.setRightSwitchBtnStatus(ticketSetModel.memNameFlag == "on")
        cmvTelNo.setRightSwitchBtnStatus(ticketSetModel.memMobileFlag == "on")
        cmvIntegral.setRightSwitchBtnStatus(ticketSetModel.memIntegralFlag == "on")
        cmvRemark.setRightSwitchBtnStatus(ticketSetModel.remarkFlag == "on")
        cmvPageFoot.setRightSwitchBtnStatus(ticketSetModel.footerFlag == "on")
        cmvPageFootMsg.text = Editable.Factory.getInstance().newEditable(ticketSetModel.footerContent)
    }

    /**
     * Writes the state of each view back into ticketModel, mapping each switch to "on" or "off". A
     * flag loaded as anything else, say "yes", therefore comes back as "off". Does nothing while
     * ticketModel is null.
     */
    private fun fillModelFromViews() {
        ticketModel?.run {
            printCount = btNumControl.number
            braNameFlag = if (cmvShopName.getRightSwitchBtnStatus()) "on" else "off"
            braLogoFlag = if (cmvShopLogo.getRightSwitchBtnStatus()) "on" else "off"
            orderBarcodeFlag = if (cmvOrderCode.getRightSwitchBtnStatus()) "on" else "off"
            orderNoFlag = if (cmvOrderNo.getRightSwitchBtnStatus()) "on" else "off"
            orderTimeFlag = if (cmvOrderTime.getRightSwitchBtnStatus()) "on" else "off"
            braAddrFlag = if (cmvShopAdd.getRightSwitchBtnStatus()) "on" else "off"
            braTelFlag = if (cmvShopTel.getRightSwitchBtnStatus()) "on" else "off"
            eshopUrlFlag = if (cmvShopNetAdd.getRightSwitchBtnStatus()) "on" else "off"
            cashierFlag = if (cmvCashier.getRightSwitchBtnStatus()) "on" else "off"
            saleEmpFlag = if (cmvGuider.getRightSwitchBtnStatus()) "on" else "off"
            memNameFlag = if (cmvBuyerName.getRightSwitchBtnStatus()) "on" else "off"
            memMobileFlag = if (cmvTelNo.getRightSwitchBtnStatus()) "on" else "off"
            memIntegralFlag = if (cmvIntegral.getRightSwitchBtnStatus()) "on" else "off"
            remarkFlag = if (cmvRemark.getRightSwitchBtnStatus()) "on" else "off"
            footerFlag = if (cmvPageFoot.getRightSwitchBtnStatus()) "on" else "off"
            footerContent = cmvPageFootMsg.text.toString()
        }
    }

    /**
     * Makes a deep copy by Java serialization: the model is written to an in-memory byte array and
     * read back as a new object graph, so edits to the copy never reach the instance held by
     * PrinterInstance. Each object the model refers to must be serializable as well, or
     * writeObject throws.
     */
    private fun copyOf(model: TicketSetModel): TicketSetModel {
        val bytes = ByteArrayOutputStream().also { buffer ->
            ObjectOutputStream(buffer).use { it.writeObject(model as Serializable) }
        }.toByteArray()
        return ObjectInputStream(ByteArrayInputStream(bytes)).use { it.readObject() as TicketSetModel }
    }

    override fun onSaveSuccess() {
        toast(getString(R.string.modify_success))
        // Reloading runs showTicketSet again, which refreshes PrinterInstance and replaces the
        // editing copy with a fresh one.
        mPresenter.loadTicketSet()
    }
}
