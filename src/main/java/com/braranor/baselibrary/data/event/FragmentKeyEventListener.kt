package com.braranor.baselibrary.data.event

import android.view.KeyEvent

/**
 * #说明: 页面按键事件监听
 */
interface FragmentKeyEventListener {
    /**
     * @param event
     * @return 是否已处理
     */
    fun onFragmentKeyEvent(event: KeyEvent): Boolean
}
