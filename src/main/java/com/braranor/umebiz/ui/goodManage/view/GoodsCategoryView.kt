/*
 * Declares a view that is given categories and catering goods, each as a whole list.
 */
package com.braranor.umebiz.ui.goodManage.view

import com.braranor.baselibrary.data.protocol.CategoryBean
import com.braranor.baselibrary.data.protocol.CateringGoodInfo
import com.braranor.baselibrary.mvp.view.BaseView

interface GoodsCategoryView : BaseView {
    fun showCategories(categories: List<CategoryBean>)
    fun showCateringGoods(cateringGoods: List<CateringGoodInfo>)
}
