/*
 * Declares a view that is given a title, a catering goods list and a category list.
 */
package com.braranor.umebiz.ui.goodManage.view

import com.braranor.baselibrary.data.protocol.CategoryBean
import com.braranor.baselibrary.data.protocol.CateringGoodInfo
import com.braranor.baselibrary.mvp.view.BaseView

interface GoodsStringView:BaseView {
    fun showTitle(title: String)
    fun showCateringGoods(data: List<CateringGoodInfo>)
    fun showCategories(data: List<CategoryBean>)
}
