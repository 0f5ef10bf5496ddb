/*
 * Menu foods contract with one callback taking a MenuFoodsInfo to display.
 */
package com.braranor.memberCenter.presenter.view

import com.braranor.baselibrary.data.protocol.MenuFoodsInfo
import com.braranor.baselibrary.mvp.view.BaseView

interface MenuFoodsView  : BaseView{
    fun showMenuFoods(menuFoods: MenuFoodsInfo)
}
