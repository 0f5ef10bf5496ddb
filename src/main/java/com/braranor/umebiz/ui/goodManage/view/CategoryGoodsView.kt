/*
 * Declares a view that is given a category list and a catering goods list to display.
 */
package com.braranor.umebiz.ui.goodManage.view

import com.braranor.baselibrary.data.protocol.CategoryBean
import com.braranor.baselibrary.data.protocol.CateringGoodInfo
import com.braranor.baselibrary.mvp.view.BaseView

interface CategoryGoodsView : BaseView {
    fun showCategories(categories: List<CategoryBean>)
    fun showCateringGoods(cateringGoods: List<CateringGoodInfo>)
}
