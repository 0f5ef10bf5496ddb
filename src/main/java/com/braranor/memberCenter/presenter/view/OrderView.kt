/*
 * Order screen contract that declares only an empty-state callback.
 */
package com.braranor.memberCenter.presenter.view

import com.braranor.baselibrary.mvp.view.BaseView

interface OrderView : BaseView{
    fun showOrderEmpty()
}
