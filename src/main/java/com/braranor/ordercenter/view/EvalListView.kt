package com.braranor.ordercenter.view

import com.braranor.baselibrary.data.beans.EvalListBean
import com.braranor.baselibrary.mvp.view.BaseView

/**
 * Start, result and error are separate callbacks. clearEvalList is abstract, so every implementer
 * must define it.
 */
interface EvalListView : BaseView {

    /**
     * 加载评价列表
     *
     * @param evalListBean 评价列表
     */
    fun showEvalList(evalListBean: EvalListBean)

    /**
     * 展示错误
     *
     * @param errorInfo 错误信息
     */
    fun showEvalError(errorInfo: String)

    /**
     * 开始评价加载
     *
     */
    fun showEvalStart()

    fun clearEvalList()


}
