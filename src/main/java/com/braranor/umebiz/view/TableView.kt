/*
 * Extends BaseView with an OrderTableInfo list callback and three string callbacks, for a message,
 * an error code and error content.
 */
package com.braranor.umebiz.view

import com.braranor.baselibrary.data.protocol.OrderTableInfo
import com.braranor.baselibrary.mvp.view.BaseView

interface TableView : BaseView {
    fun showOrderTables(data: List<OrderTableInfo>)
    fun showTableMessage(content:String)
    fun showTableError(errCode:String)
    fun showError(content:String)
}
