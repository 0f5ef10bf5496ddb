/*
 * Extends BaseView with a callback for one NewOptionVo and no-argument notices after an add and
 * after an update.
 */
package com.braranor.umebiz.view

import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.umebiz.data.protocol.NewOptionVo

interface OptionEditView : BaseView {
    fun showOption(option: NewOptionVo)
    fun onOptionAdded()
    fun onOptionUpdated()
}
