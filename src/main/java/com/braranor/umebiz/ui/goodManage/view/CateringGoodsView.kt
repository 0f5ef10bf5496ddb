/*
 * Declares a view that is given a title, a catering goods list and message text.
 */
package com.braranor.umebiz.ui.goodManage.view

import com.braranor.baselibrary.data.protocol.CateringGoodInfo
import com.braranor.baselibrary.mvp.view.BaseView

interface CateringGoodsView : BaseView {
    fun showTitle(title: String)
    fun showCateringGoods(cateringGoods: List<CateringGoodInfo>)
    fun showMessage(message: String)
}
