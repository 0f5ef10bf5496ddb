/*
 * Declares a view whose only input is a list of categories.
 */
package com.braranor.umebiz.ui.goodManage.view

import com.braranor.baselibrary.data.protocol.CategoryBean
import com.braranor.baselibrary.mvp.view.BaseView

interface CategoryView:BaseView {
    fun showCategories(data: List<CategoryBean>)
}
