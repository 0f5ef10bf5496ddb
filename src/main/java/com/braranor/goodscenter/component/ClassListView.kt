/*
 * Callbacks for a view showing one ClassListBean, with its own loading indicator and empty state.
 */
package com.braranor.goodscenter.component

import com.braranor.baselibrary.mvp.view.BaseView
import com.braranor.goodscenter.data.protocol.ClassListBean

interface ClassListView : BaseView {
    fun showClassList(classList: ClassListBean)
    fun showClassLoading()
    fun hideClassLoading()
    fun showClassEmpty()
}
