/*
 * Declares the two callbacks a view gets after a time menu is saved or deleted.
 */
package com.braranor.umebiz.ui.goodManage.view

import com.braranor.baselibrary.mvp.view.BaseView

interface ActionView : BaseView {
    fun onTimeMenuSaved()
    fun onTimeMenuDeleted()
}
