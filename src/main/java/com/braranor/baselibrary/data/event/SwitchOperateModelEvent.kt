package com.braranor.baselibrary.data.event

/**
 * 切换操作模式
 */
data class SwitchOperateModelEvent(val eatFirst: Boolean) {

}
