/*
 * Declares a view that receives a title, a category list and message text to show.
 */
package com.braranor.umebiz.ui.goodManage.view

import com.braranor.baselibrary.data.protocol.CategoryBean
import com.braranor.baselibrary.mvp.view.BaseView

interface CategoryNoteView : BaseView {
    fun showTitle(title: String)
    fun showCategories(categories: List<CategoryBean>)
    fun showMessage(text: String)
}
