/*
 * Declares one refresh hook that takes no data.
 */
package com.braranor.ordercenter.view

import com.braranor.baselibrary.mvp.view.BaseView

interface OrderRefreshView : BaseView {

    fun refreshOrderView()

}
