/*
 * Declares a view whose only input is a list of catering goods.
 */
package com.braranor.umebiz.ui.goodManage.view

import com.braranor.baselibrary.data.protocol.CateringGoodInfo
import com.braranor.baselibrary.mvp.view.BaseView

interface CateringGoodsListView : BaseView {
    fun showCateringGoods(data: List<CateringGoodInfo>)
}
