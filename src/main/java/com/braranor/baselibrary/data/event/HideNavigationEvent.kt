package com.braranor.baselibrary.data.event

/**
 * #说明: 操作时隐藏导航栏
 */

data class HideNavigationEvent(
    val isHide: Boolean = true
)
