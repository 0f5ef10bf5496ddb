/*
 * Extends BaseView with one callback that receives a result string.
 */
package com.braranor.umebiz.view

import com.braranor.baselibrary.mvp.view.BaseView

interface StringResultView : BaseView {
    fun showResult(result:String)
}
