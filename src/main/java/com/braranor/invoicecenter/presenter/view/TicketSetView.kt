/*
 * Used by TicketSetPresenter: showTicketSet receives the loaded settings and onSaveSuccess signals
 * a completed save.
 */
package com.braranor.invoicecenter.presenter.view

import com.braranor.baselibrary.data.protocol.TicketSetModel
import com.braranor.baselibrary.mvp.view.BaseView

interface TicketSetView : BaseView {
    fun showTicketSet(model: TicketSetModel)
    fun onSaveSuccess()
}
