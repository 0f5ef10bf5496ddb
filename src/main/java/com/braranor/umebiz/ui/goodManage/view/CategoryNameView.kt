/*
 * Declares a view that shows a title, a category list and free-text messages.
 */
package com.braranor.umebiz.ui.goodManage.view

import com.braranor.baselibrary.data.protocol.CategoryBean
import com.braranor.baselibrary.mvp.view.BaseView

interface CategoryNameView : BaseView {
    fun showTitle(title: String)
    fun showCategories(categories: List<CategoryBean>)
    fun showMessage(message: String)
}
