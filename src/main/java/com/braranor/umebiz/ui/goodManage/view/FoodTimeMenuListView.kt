/*
 * Declares a view for a time-menu list screen that is fed time menus, categories and a title, with
 * three separate text channels for hints, errors and plain messages.
 */
package com.braranor.umebiz.ui.goodManage.view

import com.braranor.baselibrary.data.protocol.CategoryBean
import com.braranor.baselibrary.data.protocol.FoodTimeMenuBean
import com.braranor.baselibrary.mvp.view.BaseView

interface FoodTimeMenuListView : BaseView {
    fun showFoodTimeMenus(menus: List<FoodTimeMenuBean>)
    fun showCategories(data: List<CategoryBean>)
    fun showTitle(title: String)
    fun showHint(msg: String)
    fun showError(msg: String)
    fun showMessage(msg: String)
}
