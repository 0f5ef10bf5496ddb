package com.braranor.baselibrary.ui.base

import android.view.View
import com.trello.rxlifecycle.components.support.RxFragment

/**
 * fragment 基类
 */

abstract class BaseFragment : RxFragment() {

    /**
     * Looks a view up in this fragment's view; subclasses that keep a cache override this and
     * [clearViewCache].
     */
    open fun findCachedView(viewId: Int): View? = view?.findViewById(viewId)

    open fun clearViewCache() {}
}
