/*
 * Declares what a catering category screen is handed to display: a title, a list of catering goods
 * and a list of categories.
 */
package com.braranor.umebiz.ui.goodManage.view

import com.braranor.baselibrary.data.protocol.CategoryBean
import com.braranor.baselibrary.data.protocol.CateringGoodInfo
import com.braranor.baselibrary.mvp.view.BaseView

interface CategoryCateringView : BaseView {
    fun showTitle(title: String)
    fun showCateringGoods(cateringGoods: List<CateringGoodInfo>)
    fun showCategories(categories: List<CategoryBean>)
}
