/*
 * Callbacks through which a view receives the selectable categories and, separately, the single
 * category that was chosen.
 */
package com.braranor.goodscenter.component

import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.goodscenter.data.protocol.ChooseCategoryBean

interface CategoryChooseView : BaseView {
    fun showChooseCategories(categories: List<ChooseCategoryBean>)
    fun showChosenCategory(category: ChooseCategoryBean)
}
