package com.braranor.baselibrary.data.event

/**
 * #说明: 监测推送服务状态结果
 */
data class CheckPushResultEvent(
    var aa:Int = 0
)
