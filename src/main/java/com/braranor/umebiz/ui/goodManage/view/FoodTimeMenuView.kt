/*
 * Declares a view that is fed time menus and categories, is asked to load a product by its string
 * id, and is given separate hint, error and message text.
 */
package com.braranor.umebiz.ui.goodManage.view

import com.braranor.baselibrary.data.protocol.CategoryBean
import com.braranor.baselibrary.data.protocol.FoodTimeMenuBean
import com.braranor.baselibrary.mvp.view.BaseView

interface FoodTimeMenuView : BaseView {
    fun showFoodTimeMenus(menus: List<FoodTimeMenuBean>)
    fun showCategories(categories: List<CategoryBean>)
    fun loadProduct(id: String)
    fun showHint(msg: String)
    fun showError(msg: String)
    fun showMessage(msg: String)
}
