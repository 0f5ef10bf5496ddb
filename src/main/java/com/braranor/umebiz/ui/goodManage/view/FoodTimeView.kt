/*
 * Declares a view that shows a list of time menus and is told when one was deleted.
 */
package com.braranor.umebiz.ui.goodManage.view

import com.braranor.baselibrary.data.protocol.FoodTimeMenuBean
import com.braranor.baselibrary.mvp.view.BaseView

interface FoodTimeView : BaseView {
    fun showFoodTimeMenus(menus: List<FoodTimeMenuBean>)
    fun onTimeMenuDeleted()
}
